/*
 * Shows a list of TabDataModal vital records in a RecyclerView, with one row per record inflated
 * from tab_general_vitals_list. Each ViewHolder looks up the icon and the three text views once
 * per row, and onBindViewHolder fills them from the record at that position. It writes NA for any
 * name, value or unit that is empty or the text null.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.List;

public class TabGeneralVitalsAdapter extends RecyclerView.Adapter<TabGeneralVitalsAdapter.ViewHolder> {

    private List<TabDataModal> data;
    private LayoutInflater layoutInflater;
    private Context context;


    /**
     * Keeps the caller's list itself, so getItemCount and list() reflect later changes to it. Per
     * the RecyclerView contract, the caller must still notify the adapter after such changes.
     */
    public TabGeneralVitalsAdapter(Context context, List<TabDataModal> data) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.tab_general_vitals_list, parent, false);
        // Replaces the layout params produced by inflation with WRAP_CONTENT in both directions,
        // so the row's size follows its content rather than any size set on the layout's root.
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Passes R.drawable.user_placeholder to Util.loadImage alongside the record's icon value.
        Util.loadImage(holder.vital_icon, data.get(position).getVital_icon(), R.drawable.user_placeholder);
        String vitals_name = data.get(position).getVital_name();
        String vitals_value = data.get(position).getVital_value();
        String vitals_unit = data.get(position).getVital_unit();
        // Each of the three values must be non-null because equalsIgnoreCase is called on it. An
        // empty string, or the text null in any letter case such as NULL, is shown as NA; any
        // other value, such as 98.6, is shown as given.
        if (!vitals_name.equalsIgnoreCase("") && !vitals_name.equalsIgnoreCase("null")) {
            holder.vital_name.setText(vitals_name);
        } else {
            holder.vital_name.setText("NA");
        }
        if (!vitals_value.equalsIgnoreCase("") && !vitals_value.equalsIgnoreCase("null")) {
            holder.vital_value.setText(vitals_value);
        } else {
            holder.vital_value.setText("NA");
        }
        if (!vitals_unit.equalsIgnoreCase("") && !vitals_unit.equalsIgnoreCase("null")) {
            holder.vital_unit.setText(vitals_unit);
        } else {
            holder.vital_unit.setText("NA");
        }

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the same list the adapter binds from, not a copy.
     */
    public List<TabDataModal> list() {
        return data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView vital_name,vital_value,vital_unit;
        ImageView vital_icon;


        public ViewHolder(View v) {
            super(v);

            vital_name = (TextView) v.findViewById(R.id.vital_name);
            vital_value = (TextView) v.findViewById(R.id.vital_value);
            vital_unit = (TextView) v.findViewById(R.id.vital_unit);
            vital_icon=(ImageView)v.findViewById(R.id.vital_icon);

        }

    }
}
