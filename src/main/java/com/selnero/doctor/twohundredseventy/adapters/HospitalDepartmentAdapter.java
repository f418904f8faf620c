/*
 * Displays departments as a list of cards. Each card shows a name tinted by its color index, an
 * image, and a background that reflects whether it is selected, and the list narrows by a typed
 * query. The constructor stores the given list both as the displayed list and as the source the
 * filter searches, and the filter replaces only the displayed reference before rebinding. Tapping
 * a card drives the host StaffManagement screen: it saves state, filters doctors by the department
 * name, marks the item selected and asks the host to scroll back. The adapter must therefore be
 * built with a StaffManagement context.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.StaffManagement;
import com.selnero.doctor.twohundredseventy.datamodels.DepartmentListModel;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class HospitalDepartmentAdapter extends RecyclerView.Adapter<HospitalDepartmentAdapter.ViewHolder> implements Filterable {
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Rows currently shown; publishResults reassigns this field, so getItemCount and binding
     * always follow the last filter result.
     */
    private ArrayList<DepartmentListModel> data;
    /**
     * Unfiltered source list that every query searches; it starts as the very same list object as
     * data.
     */
    private ArrayList<DepartmentListModel> mArrayList;

    public HospitalDepartmentAdapter(Context context, ArrayList<DepartmentListModel> data) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Filter getFilter() {
        // Filter runs performFiltering on a worker thread and publishResults on the UI thread, so
        // the list swap and notifyDataSetChanged happen on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<DepartmentListModel> result;
                // An empty query hands back the whole source list itself instead of building a
                // copy.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<DepartmentListModel> filteredList = new ArrayList<>();
                    for (DepartmentListModel androidVersion : mArrayList) {
                        // Case-insensitive substring match on the name: a query of "card" keeps
                        // "Cardiology" and "Pediatric Cardiac" but not "Neurology".
                        if (androidVersion.getName().toLowerCase().contains(charString.toLowerCase())) {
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
                data = (ArrayList<DepartmentListModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hospital_dept_item2, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        holder.deptname.setText(data.get(position).getName());

        // Department color index (0-based) picks the name's text color
        int type = data.get(position).getColor()+1;


        // Adding one turns the index into a case label: color 0 gives 1 (red) and color 9 gives
        // 10. An index outside 0..9 matches no case, no color is set, and the text keeps whatever
        // color the view already had.
        switch (type) {
            case 1:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 2:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.yellow));

                break;


            case 3:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.green_color));
                break;

            case 4:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.colorFAB2));
                break;
            case 5:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.purple));
                break;
            case 6:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.colorAccentSetting));
                break;
            case 7:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case 8:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.cyan));
                break;
            case 9:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                break;
            case 10:
                holder.deptname.setTextColor(context.getResources().getColor(R.color.timeline_azure));
                break;



        }


        Util.loadImage(holder.deptimg, data.get(position).getImage(), R.drawable.profileplaceholder);

        // Both branches set the card color because holders are recycled, so each bind must
        // overwrite the previous row's background.
        if(data.get(position).is_selected()){
            holder.crdimg.setCardBackgroundColor(context.getResources().getColor(R.color.title_text_color));

        }else {

            holder.crdimg.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // The handler reads the item at the position captured when this row was bound.
        holder.crdmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StaffManagement)context).savestate();
                // The global is set before filterDoctor is called, so it holds 5 throughout that
                // call.
                AppGlobals.filtercategory=5;
                // Any exception from filterDoctor is caught and ignored, so the selection and
                // scroll steps below still run.
                try {
                    ((StaffManagement)context).filterDoctor(data.get(position).getName());
                }catch (Exception e){

                }

                // Marks the tapped department and rebinds every row so its card switches to the
                // highlight color.
                data.get(position).setIs_selected(true);
                notifyDataSetChanged();

                ((StaffManagement)context).scrolltostate();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up each row's views once when the holder is created, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deptimg;
        TextView deptname;
        LinearLayout lloption;

        RelativeLayout crdmain;
        CardView crdimg;

        public ViewHolder(View itemView) {
            super(itemView);

            deptimg = (ImageView) itemView.findViewById(R.id.deptimg);
            deptname = (TextView) itemView.findViewById(R.id.deptname);
            crdmain = (RelativeLayout) itemView.findViewById(R.id.crdmain);
            crdimg = (CardView) itemView.findViewById(R.id.crdimg);

        }
    }


}
