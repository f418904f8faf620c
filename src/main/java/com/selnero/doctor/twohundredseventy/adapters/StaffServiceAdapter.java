/*
 * Lists staff members with a name, a profile photo loaded through Util.loadImage, and a check box
 * marking whether each is associated. Each StaffListModel's "YES"/"NO" is_associated string sets
 * its isChecked flag on bind. Toggling the box writes both values back and adds or removes the
 * staff id in selectedStrings, which getSelectedString returns. Each bind of a checked row also
 * adds its id if it is missing, so ids of rows marked "YES" are collected as those rows are bound.
 * The touch-listener methods intercept nothing and do nothing.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.StaffListModel;
import com.selnero.doctor.twohundredseventy.fragments.Dashboard;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class StaffServiceAdapter extends RecyclerView.Adapter<StaffServiceAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener {
    ArrayList<StaffListModel> data;

    private Context mContext;
    Dashboard context;
    TextView textView;


    /**
     * Staff ids parsed from strings, kept in the order they were first added and returned directly
     * by getSelectedString.
     */
    ArrayList<Integer> selectedStrings = new ArrayList<>();


    public StaffServiceAdapter(Context context, ArrayList<StaffListModel> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlmain;
        public final View mView;
        CheckBox checkbox;
        public TextView name;
        public CircleImageView img1;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            rlmain = (RelativeLayout) view.findViewById(R.id.a);
            name = (TextView) view.findViewById(R.id.name);
            img1 = (CircleImageView) view.findViewById(R.id.img1);
            checkbox = (CheckBox) view.findViewById(R.id.chkbox);

            int position = getAdapterPosition();

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.appointmentservicestafflistrow, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.name.setText(data.get(position).getName());

        Util.loadImage(holder.img1, data.get(position).getProfile_photo(), R.drawable.appointment_service);
        // is_associated decides the tick: isChecked is recomputed from it on every bind,
        // overwriting any earlier value. "YES" in any case counts as ticked.
        if (data.get(position).getIs_associated().equalsIgnoreCase("YES")) {
            data.get(position).setIsChecked(true);
        } else
            data.get(position).setIsChecked(false);
        // The old listener is cleared before setChecked, so setting the bound value cannot fire
        // the previous row's listener and change that row's data.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked((data.get(position).getIsChecked()));
        // The contains check prevents duplicates, so id "12", bound twice while ticked, appears
        // once. An id that is not numeric makes Integer.valueOf throw.
        if (holder.checkbox.isChecked() && !selectedStrings.contains(Integer.valueOf(data.get(position).getStaff_id()))) {
            selectedStrings.add(Integer.valueOf(data.get(position).getStaff_id()));
        }
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.get(position).setIsChecked(isChecked);

                holder.checkbox.setChecked(isChecked);
                if (isChecked) {
                    data.get(position).setIs_associated("YES");
                    selectedStrings.add(Integer.valueOf(data.get(position).getStaff_id()));
                } else {
                    data.get(position).setIs_associated("NO");
                    // Passing an Integer calls remove(Object), so this removes by value, not by
                    // index: id 3 removes the element 3, not the fourth entry.
                    selectedStrings.remove(Integer.valueOf(data.get(position).getStaff_id()));
                }
                // Rebinds every row. Rebinding adds no id that is already selected.
                notifyDataSetChanged();

            }
        });


    }


    public ArrayList<Integer> getSelectedString() {
        return selectedStrings;
    }

    @Override
    public int getItemCount() {
        return data.size();

    }
}
