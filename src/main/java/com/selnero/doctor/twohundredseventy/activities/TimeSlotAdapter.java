/*
 * Binds a list of FeedItem time slots to rows of the doctor_shudule_time layout for a ListView.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag, then styles each row
 * by the slot's status. An "AVAILABLE" slot gets black text and an unchecked icon. Any other slot
 * gets red text, a checked icon, and a highlight card when it is marked "SELECTED".
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.FeedItem;

import java.util.List;

public class TimeSlotAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutinflater;
    private List<FeedItem> feedItemList;

    int positions;

    public TimeSlotAdapter(Context context, List<FeedItem> customizedListView) {
        this.context = context;
        layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        feedItemList = customizedListView;
    }

    @Override
    public int getCount() {
        return feedItemList.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns the position index, the same value getItemId gives, not the FeedItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final FeedItem feedItem = feedItemList.get(position);
        ViewHolder listViewHolder;
        // A new row is inflated only when no recycled view is passed in. Its child lookups are
        // cached in a ViewHolder, so reused rows skip findViewById.
        if (convertView == null) {
            listViewHolder = new ViewHolder();
            // Inflating without a parent drops the layout's root params, so full-width,
            // wrap-content list params are set by hand.
            convertView = layoutinflater.inflate(R.layout.doctor_shudule_time, null, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

            listViewHolder.time = (TextView) convertView.findViewById(R.id.time_slot);
            listViewHolder.status = (ImageView) convertView.findViewById(R.id.status);
            listViewHolder.show_selected = (CardView) convertView.findViewById(R.id.show_select);

            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }

        listViewHolder.time.setText(feedItem.getSlot());
        String slot_status = feedItem.getStatus();
        String slot = feedItem.getSet_selected_slot();
        // getStatus must not be null. For any status other than "AVAILABLE", getSet_selected_slot
        // must not be null either, since equals is called on both.
        if (slot_status.equals("AVAILABLE")) {
            listViewHolder.show_selected.setVisibility(View.GONE);
            listViewHolder.time.setTextColor(Color.BLACK);
            listViewHolder.status.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
        } else {

             // The highlight card's visibility is set in every branch because a recycled row may
             // still show it from an earlier slot.
             if (slot.equals("SELECTED")) {
                listViewHolder.show_selected.setVisibility(View.VISIBLE);
            } else
                listViewHolder.show_selected.setVisibility(View.GONE);

            listViewHolder.time.setTextColor(Color.RED);
            listViewHolder.status.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
        }
        return convertView;
    }


    /**
     * Holds the three child views of one row, stored in the row's tag.
     */
    public static class ViewHolder {
        TextView time;
        ImageView status;
        CardView show_selected;

    }


}
