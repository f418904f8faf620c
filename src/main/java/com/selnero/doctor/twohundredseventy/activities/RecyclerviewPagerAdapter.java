/*
 * Pager adapter that shows one card per FeedItem with a doctor's photo, name, education, service,
 * experience and price. Each page is inflated fresh in instantiateItem and removed in destroyItem.
 * isViewFromObject and destroyItem both cast the page object to CardView, so the root of
 * doctor_details_list must be a CardView.
 */
package com.selnero.doctor.twohundredseventy.activities;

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
import com.selnero.doctor.twohundredseventy.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecyclerviewPagerAdapter extends PagerAdapter{

    Context mContext;
    private List<FeedItem> feedItemList;
    private LayoutInflater mLayoutInflater;

    public RecyclerviewPagerAdapter(Context context, List<FeedItem> customizedListView) {
        this.mContext = context;
        this.feedItemList=customizedListView;
    }

    @Override
    public int getCount() {
        // The page count is the size of the list passed to the constructor; a null list throws
        // here.
        return feedItemList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((CardView)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then added to the pager at index 0; the inflater is looked up
        // again for every page.
        View itemView = mLayoutInflater.inflate(R.layout.doctor_details_list, null);

        final FeedItem feedItem = feedItemList.get(position);
        CircleImageView doctor_profile = (CircleImageView) itemView.findViewById(R.id.doctor_image);
        TextView doctor_name = (TextView) itemView.findViewById(R.id.doctor_name);
        TextView doctor_education = (TextView) itemView.findViewById(R.id.doctor_education);
        TextView doctor_service = (TextView) itemView.findViewById(R.id.doctor_service);
        TextView exp_year = (TextView) itemView.findViewById(R.id.exp_year_count);
        TextView exp_month = (TextView) itemView.findViewById(R.id.exp_month_count);
        TextView price = (TextView) itemView.findViewById(R.id.price);

        String image = feedItem.getProfile_photo();
        Util.loadImage(doctor_profile, image, R.drawable.placeholder);
        doctor_name.setText(feedItem.getDoctor_name());
        doctor_education.setText(feedItem.getEducation());
        doctor_service.setText(feedItem.getService_name());
        exp_year.setText(feedItem.getYear());
        exp_month.setText(feedItem.getMonth());
        // The price is shown with " /-" appended, so 500 becomes "500 /-".
        price.setText(feedItem.getService_amount()+" /-");


        ((ViewPager) container).addView(itemView, 0);


        // The inflated view itself is the page key, which isViewFromObject compares by identity.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((CardView)object);

    }
}
