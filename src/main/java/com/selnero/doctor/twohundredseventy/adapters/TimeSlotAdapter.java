/*
 * Renders a list of FeedItem time slots for an AbsListView, one inflated doctor_shudule_time row
 * per item. getView takes the item at the position and reuses a recycled row through the
 * ViewHolder stored in its tag. It fills in the slot time and queue number, then colours the three
 * text fields from the item's status and selection flag. The list reference is kept as passed, not
 * copied, so later edits to it appear once the owning list view refreshes.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.FeedItem;

import java.util.List;

public class TimeSlotAdapter extends BaseAdapter {
    private Context context;
    private List<FeedItem> feedItemList;
    private LayoutInflater layoutinflater;


    /**
     * The LayoutInflater is fetched once from the context's system service. A null list would make
     * getCount throw.
     */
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
        // Returns the boxed position, not the FeedItem; code that needs the item must read
        // feedItemList by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only matches its item while the list order
        // stays the same.
        return position;
    }
    /**
     * Caches the four child views of one row, so findViewById runs only when a row is first
     * inflated.
     */
    public static class ViewHolder {
        TextView time,token_no;
        TextView time_slot_text;
        CardView show_selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder listViewHolder;
        FeedItem feedItem = feedItemList.get(position);
        if (convertView == null) {
            listViewHolder = new ViewHolder();
            // Inflating with a null parent drops any layout params on the XML root, so the next
            // line sets full width and wrapped height for the list.
            convertView = layoutinflater.inflate(R.layout.doctor_shudule_time, null, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            listViewHolder.time = (TextView) convertView.findViewById(R.id.time_slot);
            listViewHolder.token_no = (TextView) convertView.findViewById(R.id.token_no);
            listViewHolder.time_slot_text = (TextView) convertView.findViewById(R.id.time_slot_text);
            listViewHolder.show_selected = (CardView) convertView.findViewById(R.id.show_select);
            // Storing the holder in the tag lets the else branch recover it when the list hands
            // back a recycled row.
            convertView.setTag(listViewHolder);
        }
        else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }
        listViewHolder.time.setText(feedItem.getSlot());
        listViewHolder.token_no.setText(feedItem.getQueue_number());
        // Both the status and the selection flag must be non-null, since equals is called on each.
        String slot_status=feedItem.getStatus();
        String slot=feedItem.getSet_selected_slot();
        // AVAILABLE and BLOCKED render the same way: lightnluecolor when SELECTED, black
        // otherwise. Every branch resets all three text colours and hides show_selected, so a
        // recycled row never keeps the colours of the item it last showed.
        if (slot_status.equals("AVAILABLE")){
            if (slot.equals("SELECTED")) {
                listViewHolder.time.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                listViewHolder.token_no.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                listViewHolder.time_slot_text.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                listViewHolder.show_selected.setVisibility(View.GONE);
            }
            else {
                listViewHolder.show_selected.setVisibility(View.GONE);
                listViewHolder.time.setTextColor(context.getResources().getColor(R.color.black));
                listViewHolder.token_no.setTextColor(context.getResources().getColor(R.color.black));
                listViewHolder.time_slot_text.setTextColor(context.getResources().getColor(R.color.black));
            }
        }else if (slot_status.equals("BLOCKED")){
            if (slot.equals("SELECTED")) {
                listViewHolder.time.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                listViewHolder.token_no.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                listViewHolder.time_slot_text.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                listViewHolder.show_selected.setVisibility(View.GONE);
            }
            else{
                listViewHolder.show_selected.setVisibility(View.GONE);
                listViewHolder.time.setTextColor(context.getResources().getColor(R.color.black));
                listViewHolder.token_no.setTextColor(context.getResources().getColor(R.color.black));
                listViewHolder.time_slot_text.setTextColor(context.getResources().getColor(R.color.black));
            }
        }else {
            if (slot.equals("SELECTED")){
                listViewHolder.time.setTextColor(context.getResources().getColor(R.color.lightgreencolor));
                listViewHolder.token_no.setTextColor(context.getResources().getColor(R.color.lightgreencolor));
                listViewHolder.time_slot_text.setTextColor(context.getResources().getColor(R.color.lightgreencolor));
                listViewHolder.show_selected.setVisibility(View.GONE);
            }
            else{
                listViewHolder.show_selected.setVisibility(View.GONE);
                listViewHolder.time.setTextColor(context.getResources().getColor(R.color.red));
                listViewHolder.token_no.setTextColor(context.getResources().getColor(R.color.red));
                listViewHolder.time_slot_text.setTextColor(context.getResources().getColor(R.color.red));
            }

        }
        return convertView;
    }
}
