/*
 * Lists hospital branches by their branch text inside a location chooser and narrows them by a
 * typed query. Tapping a row saves that entry's id and name to shared preferences, then asks the
 * host DrawerActivity to close its location dialog, so the adapter must be built with a
 * DrawerActivity context. The source and displayed lists start as the same object, and filtering
 * only swaps the displayed reference.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.datamodels.HospitalBranchmodel;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class HospitalSelectLocationAdapter extends RecyclerView.Adapter<HospitalSelectLocationAdapter.ViewHolder> implements Filterable {
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Rows currently shown; each filter result replaces this reference.
     */
    private ArrayList<HospitalBranchmodel> data;
    /**
     * Full list the filter searches; filtering never reassigns it.
     */
    private ArrayList<HospitalBranchmodel>mArrayList;

    public HospitalSelectLocationAdapter(Context context, ArrayList<HospitalBranchmodel> data) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<HospitalBranchmodel> result;
                // An empty query brings back the whole source list.
                if(charString.isEmpty()){
                    result = mArrayList;
                }else {
                    ArrayList<HospitalBranchmodel> filteredList = new ArrayList<>();
                    for (HospitalBranchmodel androidVersion : mArrayList) {
                        // The query is lowercased on every pass; the test is a case-insensitive
                        // substring match on the branch text, so "north" keeps "North Wing".
                        charString=charString.toLowerCase();
                        if (androidVersion.getBranch().toLowerCase().contains(charString)) {
                            filteredList.add(androidVersion);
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
                // Runs on the UI thread after performFiltering, swapping the displayed list and
                // rebinding all rows.
                data = (ArrayList<HospitalBranchmodel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hospital_select_location_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows show getBranch, while a tap stores getId and getName, so the saved name can differ
        // from the text the user saw.
        holder.address.setText(data.get(position).getBranch());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deptimg;
        TextView address;
        LinearLayout lloption;
        CardView crdmain;

        public ViewHolder(View itemView) {
            super(itemView);

            deptimg = (ImageView) itemView.findViewById(R.id.deptimg);
            address = (TextView) itemView.findViewById(R.id.address);
            crdmain = (CardView) itemView.findViewById(R.id.crdmain);

            // Gives the card a touch ripple before the click listener is attached.
            Util.applyRippleEffect(crdmain);

            crdmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Uses the private preferences file "hospital_branch_id"; code reading the
                    // chosen branch must use the same file name and the keys "branch_id" and
                    // "name".
                    SharedPreferences sharedPref = context.getSharedPreferences(

                            "hospital_branch_id", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor2 = sharedPref.edit();
                    editor2.putString("branch_id",data.get(getAdapterPosition()).getId());
                    editor2.putString("name",data.get(getAdapterPosition()).getName());
                    // commit writes synchronously, so both values are stored before
                    // close_location_dialog is called.
                    editor2.commit();

                    ((DrawerActivity)context).close_location_dialog();

                }
            });


        }
    }
}
