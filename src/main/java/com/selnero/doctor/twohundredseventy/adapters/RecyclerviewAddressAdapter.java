/*
 * Pages through a list of FeedItem locations in a ViewPager, one page each showing place and
 * address. instantiateItem inflates a page, adds it to the pager and returns the view itself as
 * the page key, so isViewFromObject compares identity and destroyItem removes that same view.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.FeedItem;

import java.util.List;

public class RecyclerviewAddressAdapter extends PagerAdapter {

    private LayoutInflater mLayoutInflater;
    Context mContext;
    private List<FeedItem> feedItemList;

    public RecyclerviewAddressAdapter(Context mContext, List<FeedItem> feedItemList) {
        this.mContext =mContext;
        this.feedItemList = feedItemList;
    }
    @Override
    public int getCount() {
        // The page count is read from the list's current size each time the pager asks.
        return feedItemList.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {

        return (v == ((CardView) obj));
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the pager attaches it at index 0 just before it is returned.
        View view = mLayoutInflater.inflate(R.layout.doctor_location_list, null);
        FeedItem feedItem =  feedItemList.get(position);
        TextView place = (TextView) view.findViewById(R.id.place);
        TextView address = (TextView) view.findViewById(R.id.address);
        place.setText(feedItem.getPlace());
        address.setText(feedItem.getAddress());
        ((ViewPager) container).addView(view, 0);
        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        ((ViewPager) container).removeView((CardView) obj);
    }

}
