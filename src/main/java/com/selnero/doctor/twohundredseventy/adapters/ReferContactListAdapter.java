/*
 * Shows a list of contacts, each a map holding "Name", "Phone" and "is_selected", as rows with a
 * check box the user can tick. The tick state lives in the maps themselves. Binding reads
 * "is_selected" into the box, and both the box's listener and a tap on the row write "true" or
 * "false" back. getSelectedContacts later walks the same list and turns each ticked map into a
 * TabDataModal with its name and phone. Every map needs an "is_selected" value, because binding
 * and collecting both call equalsIgnoreCase on it.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.tabmodule.TabDataModal;

import java.util.ArrayList;
import java.util.Map;

public class ReferContactListAdapter extends RecyclerView.Adapter<ReferContactListAdapter.ViewHolder> {

    /**
     * Held by reference to the caller's list, so ticks made here change the caller's maps
     * directly.
     */
    ArrayList<Map<String, String>> arrayListMap;
    private Context context;
    private LayoutInflater layoutInflater;

    //constructor
    public ReferContactListAdapter(Context context, ArrayList<Map<String, String>> arrayListMap) {
        this.arrayListMap = arrayListMap;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(
                R.layout.contact_list_item, parent, false);

        // Replaces the params from inflation, so each row fills the parent's width and is only as
        // tall as its content.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        v.setLayoutParams(layoutParams);

        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ReferContactListAdapter.ViewHolder holder, final int position) {

        //so that old values are not carried while scrolling
        holder.checkBox.setOnCheckedChangeListener(null);

        //Set data
        holder.name.setText(arrayListMap.get(position).get("Name"));
        holder.mobile.setText(arrayListMap.get(position).get("Phone"));

        // Any value other than "true" (ignoring case) shows the box unticked; a map lacking the
        // key makes this call throw.
        if (arrayListMap.get(position).get("is_selected").equalsIgnoreCase("true")) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean is_checked) {

                // Changing the value in DataList
                if (is_checked) {
                    arrayListMap.get(position).put("is_selected", "true");
                } else {
                    arrayListMap.get(position).put("is_selected", "false");
                }
            }
        });

        // Tapping anywhere on the row flips the box and writes the map. The setChecked call also
        // fires the listener above, which writes the same value again, so both paths agree.
        holder.contact_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                    arrayListMap.get(position).put("is_selected", "false");
                } else {
                    holder.checkBox.setChecked(true);
                    arrayListMap.get(position).put("is_selected", "true");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayListMap.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mobile;
        TextView name;
        CheckBox checkBox;
        RelativeLayout contact_select;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.ccontName);
            mobile = (TextView) itemView.findViewById(R.id.ccontNo);
            checkBox = (CheckBox) itemView.findViewById(R.id.contact_check);
            contact_select = (RelativeLayout) itemView.findViewById(R.id.contact_select);
        }
    }

    /**
     * Builds a new list on each call, in list order. For example, maps whose "is_selected" is
     * "true", "false" and "TRUE" yield two models, for the first and third contacts. Only name and
     * phone are carried over.
     */
    public ArrayList<TabDataModal> getSelectedContacts() {

        ArrayList<TabDataModal> selected_contacts_list = new ArrayList<>();
        for (int i = 0; i < arrayListMap.size(); ++i) {
            if (arrayListMap.get(i).get("is_selected").equalsIgnoreCase("true")) {
                TabDataModal tabDataModal = new TabDataModal();
                tabDataModal.setPatient_name(arrayListMap.get(i).get("Name"));
                tabDataModal.setParent_mobile(arrayListMap.get(i).get("Phone"));
                selected_contacts_list.add(tabDataModal);
            }
        }
        return selected_contacts_list;
    }
}
