/*
 * Shows quick-access tiles in a RecyclerView: each item's type string picks the icon, its name is
 * the label, and a selected value of "YES" tints the row. A tap marks that row as the only
 * selected item through selectedItem, then calls the TabActivity method that matches the type, so
 * the context passed in must be a TabActivity for those casts. getFilter narrows what is shown by
 * a case-insensitive substring match on names. It does this by swapping data, while mArrayList
 * keeps the list given to the constructor, and both start as that same list object.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.QuickAccessModel;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.Random;

public class TabQuickAccessAdapter extends RecyclerView.Adapter<TabQuickAccessAdapter.ViewHolder> implements Filterable {
    /**
     * List currently shown and indexed by position; the filter replaces it with either mArrayList
     * itself or a new sub-list.
     */
    private ArrayList<QuickAccessModel> data;
    /**
     * Full list that every filter pass searches; never reassigned after construction.
     */
    private ArrayList<QuickAccessModel> mArrayList;
    private LayoutInflater layoutInflater;
    private Context context;

    public TabQuickAccessAdapter(Context context, ArrayList<QuickAccessModel> data) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(context).
                inflate(R.layout.tab_quick_access_item, parent, false);
        final ViewHolder holder=new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // The selected value is compared to "YES" ignoring case, so any other value, including the
        // "NO" written by selectedItem, gives a fully transparent background; a null value would
        // throw here.
        if (data.get(position).getSelected().equalsIgnoreCase("YES"))
        {
            holder.rlMain.setBackgroundColor(Color.parseColor("#99fabebe"));
        }
        else
        {
            holder.rlMain.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // A colour is drawn at random from the array on every bind, so a card's border colour can
        // change whenever it is rebound, for example after the notifyDataSetChanged in
        // selectedItem; with 7 colours nextInt returns an index from 0 to 6, and an empty array
        // would make nextInt throw.
        int[] androidColors = context.getResources().getIntArray(R.array.timeline_rainbow);
        int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
        holder.border_cardview.setCardBackgroundColor(randomAndroidColor);

        // Types are matched ignoring case against fixed strings; a type that matches none sets
        // neither icon nor text, so a recycled holder keeps whatever the previous item put there.
        if(data.get(position).getType().equalsIgnoreCase("Add"))
        {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.clipboard_add_patient));
            holder.text.setText(data.get(position).getName());
        }
        else if (data.get(position).getType().equalsIgnoreCase("Folder"))
        {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.document_dashboard));
            holder.text.setText(data.get(position).getName());
        }
        else if (data.get(position).getType().equalsIgnoreCase("Appointment"))
        {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.appointment_dashboard));
            holder.text.setText(data.get(position).getName());
        }
        else if (data.get(position).getType().equalsIgnoreCase("Vaccination"))
        {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.children));
            holder.text.setText(data.get(position).getName());
        }
        else if (data.get(position).getType().equalsIgnoreCase("patient_list"))
        {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.tab_patients_icon));
            holder.text.setText(data.get(position).getName());
        }
        else if(data.get(position).getType().equalsIgnoreCase("upload"))
        {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.clipboard_upload));
            holder.text.setText(data.get(position).getName());
        }
        else if(data.get(position).getType().equalsIgnoreCase("exit"))
        {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.clipboard_exit));
            holder.text.setText(data.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so positions always index data and not mArrayList.
        return data.size();
    }

    /**
     * Finds the row's views and attaches its click listener once, when the holder is created
     * rather than on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView text;
        RelativeLayout rlMain;
        ImageView img1;
        CardView border_cardview;
        public ViewHolder(View v) {
            super(v);
            text = (TextView)v.findViewById(R.id.text);
            rlMain=(RelativeLayout)v.findViewById(R.id.rlmain);
            img1=(ImageView)v.findViewById(R.id.img1);
            border_cardview=(CardView)v.findViewById(R.id.border_cardview);
            Util.applyRippleEffect(rlMain);
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so after the list changes the click
                    // resolves to the row's current index; NO_POSITION, returned while an update
                    // is still pending, is ignored.
                    int position= ViewHolder.this.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if(data.get(position).getType().equalsIgnoreCase("Add"))
                    {
                        // AppGlobals.show_patient_dialog lets add_patient run only while it is
                        // false; it is set to true here and this adapter never sets it back, so
                        // later taps on "Add" only update the selection.
                        if(!AppGlobals.show_patient_dialog)
                        {
                            AppGlobals.show_patient_dialog=true;
                            ((TabActivity)context).add_patient();
                        }
                        // The row is marked selected even when the dialog is not opened.
                        selectedItem(position);
                    }
                    else if(data.get(position).getType().equalsIgnoreCase("Folder"))
                    {
                        // The other types select the row first and then hand the activity a list
                        // key, for example "Folder" becomes "MEDICAL_RECORD" and "patient_list"
                        // becomes "CUSTOMER".
                        selectedItem(position);
                        ((TabActivity)context).getTabPatientList("MEDICAL_RECORD");
                    }
                    else if(data.get(position).getType().equalsIgnoreCase("Appointment"))
                    {
                        selectedItem(position);
                        ((TabActivity)context).getTabPatientList("APPOINTMENT");
                    }
                    else if(data.get(position).getType().equalsIgnoreCase("Vaccination"))
                    {
                        selectedItem(position);
                        ((TabActivity)context).getTabPatientList("CHILDREN");
                    }
                    else if(data.get(position).getType().equalsIgnoreCase("patient_list"))
                    {
                        selectedItem(position);
                        ((TabActivity)context).getTabPatientList("CUSTOMER");
                    }
                    else if(data.get(position).getType().equalsIgnoreCase("upload"))
                    {
                        selectedItem(position);
                        ((TabActivity)context).Upload_Files();
                    }
                    else if(data.get(position).getType().equalsIgnoreCase("exit"))
                    {
                        selectedItem(position);
                        ((TabActivity)context).closeActivity();
                    }
                }
            });
        }
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null query would throw here.
                String charString = charSequence.toString();
                ArrayList<QuickAccessModel> result;
                // An empty query returns the original list object itself rather than a copy.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<QuickAccessModel> filteredList = new  ArrayList<>();

                    for (QuickAccessModel patientModel : mArrayList) {

                        // Both sides are lower-cased, so the query "app" keeps an item named
                        // "Appointment".
                        if (patientModel.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(patientModel);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter delivers results on the UI thread, where data is replaced and every row
                // is rebound; mArrayList is left as it was.
                data = (ArrayList<QuickAccessModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Writes "YES" to the item at position and "NO" to every other item in data, then rebinds all
     * rows; items hidden by the current filter are not touched and keep their previous flag.
     */
    public void selectedItem(int position)
    {
        for(int i=0;i<data.size();i++)
        {
            if(i==position)
            {
                data.get(position).setSelected("YES");
            }
            else
            {
                data.get(i).setSelected("NO");
            }
        }
        notifyDataSetChanged();
    }
}
