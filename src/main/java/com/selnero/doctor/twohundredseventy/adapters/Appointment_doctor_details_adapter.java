/*
 * Pager adapter that inflates one card per FeedItem when the pager asks for it and adds the card
 * to the ViewPager itself. Each page is keyed by its own view. instantiateItem fills in the photo,
 * with user_placeholder passed to Util.loadImage, plus the doctor's name and service. destroyItem
 * removes that same view again.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.FeedItem;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.List;

/**
 * Pager of the staff list's doctors: one card per FeedItem with the doctor's photo, name and service.
 */
public class Appointment_doctor_details_adapter extends PagerAdapter {

    Context mContext;
    private List<FeedItem> feedItemList;

    public Appointment_doctor_details_adapter(Context mContext, List<FeedItem> feedItemList) {
        this.mContext = mContext;
        this.feedItemList = feedItemList;
    }

    @Override
    public int getCount() {
        // The count comes from the list each time it is asked, so a change to the list has to be
        // followed by notifyDataSetChanged for the pager to see it.
        return feedItemList.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Identity is enough here because instantiateItem returns the inflated view as the page's
        // key.
        return v == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without attaching it, because it is added to the pager explicitly
        // below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.appointment_doctor_details_item, container, false);
        FeedItem feedItem = feedItemList.get(position);
        Util.loadImage((ImageView) view.findViewById(R.id.doctor_image), feedItem.getProfile_photo(), R.drawable.user_placeholder);
        ((TextView) view.findViewById(R.id.doctor_name)).setText(feedItem.getDoctor_name());
        ((TextView) view.findViewById(R.id.doctor_service)).setText(feedItem.getService_name());
        ((ViewPager) container).addView(view, 0);
        // Returning the view as the key is what lets isViewFromObject and destroyItem work on the
        // same object.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        ((ViewPager) container).removeView((CardView) obj);
    }
}
