/*
 * Binds each prescription category row to a title and a nested GeneratePrescriptionSubAdapter,
 * which is chosen by the row's category id. The prescription_size value decides whether the small
 * or the large title view shows. The caller's list is edited in place: a long press on a title
 * removes that row and saves the rest offline through Util, and a bind of an empty row posts a
 * Handler task that removes it. getItemCount also closes the fragment's zoom dialog once when the
 * list runs empty.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.VaccineSubList;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Outer list of prescription categories. Each row hosts a nested list, and a row whose content
 * list is empty is removed from data once layout has finished.
 */
public class GeneratePrescriptionAdapter extends RecyclerView.Adapter<GeneratePrescriptionAdapter.ViewHolder> {

    /**
     * Same list object the caller passed in, also held as mArrayList, so every removal made here
     * is seen by the caller.
     */
    private ArrayList<TabDataModal> data;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Holds only the sub-adapter made by the latest bind; each bind that finds content replaces
     * it.
     */
    private GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter;
    private ArrayList<TabDataModal> pres_sub_gen_list = new ArrayList<>();
    private ArrayList<TabDataModal> mArrayList;
    ArrayList<ArrayList> tag_arraylist_list = new ArrayList<>();

    RecyclerView main_recyclerview;
    TabCanvasActivity tabCanvasActivity;
    TabPrescriptionFragment tabPrescriptionFragment;
    String prescription_size;
    /**
     * Set on every bind: true when the row just bound has no content for its category, otherwise
     * false. A long-press removal clears it.
     */
    boolean is_notify = false;
    /**
     * Replaced on each bind that posts a removal task.
     */
    Handler handler;
    Runnable runnable;

    /**
     * Only one host is kept. When tabCanvasActivity is non-null, the fragment argument is dropped
     * and tabPrescriptionFragment stays null, which turns off the dialog closing in getItemCount
     * and gives the sub-adapters a null fragment.
     */
    public GeneratePrescriptionAdapter(Context context, ArrayList<TabDataModal> data , TabPrescriptionFragment tabPrescriptionFragment, TabCanvasActivity tabCanvasActivity, RecyclerView main_recylerview, String prescription_size) {
        this.data = data;
        mArrayList = data;
        this.context = context;
        this.prescription_size = prescription_size;
        main_recyclerview = main_recylerview;
        layoutInflater = LayoutInflater.from(context);
        if(tabCanvasActivity != null){
            this.tabCanvasActivity = tabCanvasActivity;
        } else if(tabPrescriptionFragment != null){
            this.tabPrescriptionFragment = tabPrescriptionFragment;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView category_title;
        TextView category_title_large;
        RecyclerView pres_sub_gen_recycle;

        public ViewHolder(View itemView) {
            super(itemView);
            category_title = itemView.findViewById(R.id.category_title);
            category_title_large = itemView.findViewById(R.id.category_title_large);
            pres_sub_gen_recycle = itemView.findViewById(R.id.pres_sub_gen_list);
            // Each nested list gets its own vertical LinearLayoutManager, since a RecyclerView
            // lays out nothing without one.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            pres_sub_gen_recycle.setLayoutManager(layoutManager);
        }
    }

    @Override
    public GeneratePrescriptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.generate_prescription_item, parent, false);
        // Forces full width and content height, replacing whatever params the inflated root had.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GeneratePrescriptionAdapter.ViewHolder viewHolder = new GeneratePrescriptionAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GeneratePrescriptionAdapter.ViewHolder holder, final int position) {

        // Any size other than "small", compared ignoring case, uses the large title, and the other
        // title view is hidden so only one shows.
        if(prescription_size.equalsIgnoreCase("small")){
            holder.category_title_large.setVisibility(View.GONE);
            holder.category_title.setVisibility(View.VISIBLE);
            holder.category_title.setText(data.get(position).getPres_catg_name());
            // A long press removes this row, refreshes the whole list and saves the remaining rows
            // offline. Returning false leaves the event unconsumed, so other long-click handling
            // can still run.
            holder.category_title.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    data.remove(position);
                    notifyDataSetChanged();
                    is_notify = false;
                    Util.tab_save_prescription_offline_data(data , context);
                    return false;
                }
            });


        } else {
            holder.category_title_large.setVisibility(View.VISIBLE);
            holder.category_title.setVisibility(View.GONE);
            holder.category_title_large.setText(data.get(position).getPres_catg_name());
            // Same removal, refresh and offline save as the small title.
            holder.category_title_large.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    data.remove(position);
                    notifyDataSetChanged();
                    is_notify = false;
                    Util.tab_save_prescription_offline_data(data , context);
                    return false;
                }
            });

        }

        String category_id = data.get(position).getPres_catg_id();
        String sub_category_id = data.get(position).getPres_sub_catg_id();
        // Kept as the object rather than the index, so the deferred removal below still finds this
        // row after other rows shift.
        final TabDataModal row = data.get(position);
        // The category id picks which of the row's lists must be non-empty: "3" the JSON array
        // list, "5" the vaccine list, "7" the health list, and any other id the template list. The
        // mode label handed to the sub-adapter follows the same split.
        if(category_id.equalsIgnoreCase("3")) {
            ArrayList<TabDataModal> templateList = data.get(position).getTemplate_array_list();
            ArrayList<TabDataModal> healthList = data.get(position).getHealth_array_list();
            ArrayList<VaccineSubList> vaccine_list = data.get(position).getVaccine_list();
            if(data.get(position).getArrayList().size() == 0){
                // The row is removed from data once layout has finished, and the refresh below
                // takes it off screen.
                is_notify = true;
            }else{
                // The sub-adapter receives all of the row's lists plus this adapter, the outer
                // RecyclerView and the row position.
                generatePrescriptionSubAdapter = new GeneratePrescriptionSubAdapter(context, healthList, data.get(position).getArrayList(), templateList, tabPrescriptionFragment, vaccine_list, "Medicine", position, prescription_size, main_recyclerview, this, category_id, sub_category_id);
                holder.pres_sub_gen_recycle.setAdapter(generatePrescriptionSubAdapter);
                is_notify = false;
            }

        } else if(category_id.equalsIgnoreCase("5")){
            ArrayList<TabDataModal> templateList = data.get(position).getTemplate_array_list();
            ArrayList<JSONArray> jsonList = data.get(position).getArrayList();
            ArrayList<TabDataModal> healthList = data.get(position).getHealth_array_list();
            if(data.get(position).getVaccine_list().size() == 0){
                is_notify = true;
            }else {
                generatePrescriptionSubAdapter = new GeneratePrescriptionSubAdapter(context, healthList, jsonList, templateList, tabPrescriptionFragment, data.get(position).getVaccine_list(), "Vaccine", position, prescription_size, main_recyclerview, this, category_id, sub_category_id);
                holder.pres_sub_gen_recycle.setAdapter(generatePrescriptionSubAdapter);
                is_notify = false;
            }
        }else if(category_id.equalsIgnoreCase("7")){
            ArrayList<VaccineSubList> vaccine_list = data.get(position).getVaccine_list();
            ArrayList<TabDataModal> templateList = data.get(position).getTemplate_array_list();
            ArrayList<JSONArray> jsonList = data.get(position).getArrayList();
            if(data.get(position).getHealth_array_list().size() == 0){
                is_notify = true;
            } else {
                generatePrescriptionSubAdapter = new GeneratePrescriptionSubAdapter(context, data.get(position).getHealth_array_list(), jsonList, templateList, tabPrescriptionFragment, vaccine_list, "Health", position, prescription_size, main_recyclerview, this, category_id, sub_category_id);
                holder.pres_sub_gen_recycle.setAdapter(generatePrescriptionSubAdapter);
                is_notify = false;
            }
        } else {
            ArrayList<JSONArray> jsonList = data.get(position).getArrayList();
            ArrayList<TabDataModal> healthList = data.get(position).getHealth_array_list();
            ArrayList<VaccineSubList> vaccine_list = data.get(position).getVaccine_list();
            if(data.get(position).getTemplate_array_list().size() == 0){
                is_notify = true;
            }else{
                generatePrescriptionSubAdapter = new GeneratePrescriptionSubAdapter(context, healthList, jsonList, data.get(position).getTemplate_array_list(), tabPrescriptionFragment, vaccine_list, "Other", position, prescription_size, main_recyclerview, this, category_id, sub_category_id);
                holder.pres_sub_gen_recycle.setAdapter(generatePrescriptionSubAdapter);
                is_notify = false;
            }
        }
        // Empty category found: refresh once the RecyclerView is no longer laying out
        if (is_notify) {
            // A Handler made without arguments uses the calling thread's looper, which is the main
            // thread during binding, so the task runs after the current bind returns.
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Removing rows and notifying while layout is in progress makes RecyclerView
                    // throw, so while layout is still computing, the task re-posts itself and
                    // tries again on a later turn of the loop.
                    if(!main_recyclerview.isComputingLayout()) {
                        // Example: rows A, B, C where B's category content is empty. Once layout
                        // ends, B is removed by object, the list becomes A, C and the refresh
                        // shows two rows.
                        data.remove(row);
                        notifyDataSetChanged();
                    } else {
                        handler.post(this);
                    }
                }
            };
            handler.post(runnable);
        }

    }

    @Override
    public int getItemCount() {
        int size = data.size();
        // Acts only with a fragment host and only while AppGlobals.close_data_dialog is 0. Setting
        // the flag to 1 keeps later empty counts from closing the zoom dialog again.
        if(size == 0 && AppGlobals.close_data_dialog == 0 && tabPrescriptionFragment != null) {
            AppGlobals.close_data_dialog = 1;
            tabPrescriptionFragment.close_zoom_dialog();
        }
        return data.size();
    }

    @Override
    public int getItemViewType(int position){
        return position;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

}
