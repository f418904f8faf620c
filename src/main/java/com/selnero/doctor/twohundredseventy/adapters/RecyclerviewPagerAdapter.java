/*
 * Pages through doctor service offers in a ViewPager, one FeedItem per page with photo, name,
 * education, service, experience, validity and price. instantiateItem inflates and fills a page,
 * adds it to the pager and returns the view as its key; isViewFromObject matches by identity and
 * destroyItem removes the same view. Numeric fields arrive as strings and are parsed only to
 * choose singular or plural labels.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.FeedItem;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecyclerviewPagerAdapter extends PagerAdapter {

    private LayoutInflater mLayoutInflater;
    Context mContext;
    private List<FeedItem> feedItemList;

    public RecyclerviewPagerAdapter(Context mContext, List<FeedItem> feedItemList) {
        this.mContext =mContext;
        this.feedItemList = feedItemList;
    }
    @Override
    public int getCount() {
        return feedItemList.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {

        return (v == ((CardView) obj));
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.doctor_details_list, null);
        FeedItem feedItem =  feedItemList.get(position);
        LinearLayout show_fee_layout = (LinearLayout) view.findViewById(R.id.show_fee_layout);
        CircleImageView doctor_profile = (CircleImageView) view.findViewById(R.id.doctor_image);
        TextView doctor_name = (TextView) view.findViewById(R.id.doctor_name);
        TextView  show_validity = (TextView) view.findViewById(R.id.show_validity);
        TextView doctor_education = (TextView) view.findViewById(R.id.doctor_education);
        TextView doctor_service = (TextView) view.findViewById(R.id.doctor_service);
        TextView exp_year = (TextView) view.findViewById(R.id.exp_year_count);
        TextView exp_month = (TextView) view.findViewById(R.id.exp_month_count);
        TextView exp_month_text = (TextView) view.findViewById(R.id.exp_month_text);
        TextView exp_year_text = (TextView) view.findViewById(R.id.exp_year_text);
        TextView price = (TextView) view.findViewById(R.id.price);
        TextView priceText = (TextView) view.findViewById(R.id.price_text);

        String image = feedItem.getProfile_photo();
        Util.loadImage(doctor_profile,image,R.drawable.user_placeholder);

        // Experience years arrive as text; parseInt throws NumberFormatException on non-numeric,
        // empty or null text. A value above 1 picks the plural label: "3" gives years, while "1"
        // and "0" both give year.
        if (Integer.parseInt(feedItem.getYear())>1)
        {
            exp_year_text.setText(mContext.getResources().getString(R.string.years));
        }else {
            exp_year_text.setText(mContext.getResources().getString(R.string.year));
        }
        // Months follow the same rule: "2" uses months, while "1" or "0" uses month.
        if (Integer.parseInt(feedItem.getMonth())>1)
        {
            exp_month_text.setText(mContext.getResources().getString(R.string.months));
        }else {
            exp_month_text.setText(mContext.getResources().getString(R.string.month));
        }
        String default_show_fees = feedItem.getShow_fees();
        // Only "NO", in any letter case, hides the fee section; any other value, including an
        // empty string, shows it.
        if (default_show_fees.equalsIgnoreCase("NO")) {
            show_fee_layout.setVisibility(View.GONE);
        } else {
            show_fee_layout.setVisibility(View.VISIBLE);
        }
        // Validity is parsed only to pick the word, and the raw text is displayed: "7" shows 7
        // with the days string, "1" shows 1 with the day string.
        if (Integer.parseInt(feedItem.getService_validity_time())>1)
        {
            show_validity.setText(feedItem.getService_validity_time()+" "+mContext.getString(R.string.days));
        }else {
            show_validity.setText(feedItem.getService_validity_time()+" "+mContext.getString(R.string.day));
        }
        doctor_name.setText(feedItem.getDoctor_name());
        doctor_education.setText(feedItem.getEducation());
        doctor_service.setText(feedItem.getService_name());
        exp_year.setText(feedItem.getYear());
        exp_month.setText(feedItem.getMonth());
        // The amount is shown as given, followed by " /-", so "500" becomes "500 /-".
        price.setText(feedItem.getService_amount()+" /-");

        ((ViewPager) container).addView(view, 0);
        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        ((ViewPager) container).removeView((CardView) obj);
    }

}
