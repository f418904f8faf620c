/*
 * Shows health tags from TabDataModal records as a filterable RecyclerView list and routes tag
 * edits and deletes to TabPrescriptionFragment. The constructor keeps the full list in mArrayList
 * and the shown list in data, and both start as the same object. getFilter builds a new shown list
 * from mArrayList for a text query, then on the main thread stores it in data and in the
 * fragment's tab_health_tag_array_list. Each bound row gets its tag title, a random outline
 * colour, and a long-press menu whose delete and edit items call back into the fragment with the
 * row's tag id or position.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class TabHealthTagAdapter extends RecyclerView.Adapter<TabHealthTagAdapter.ViewHolder> implements Filterable {

    /**
     * mArrayList is the unfiltered source the filter searches. data is the list rows are bound
     * from, and each filter result replaces it.
     */
    private ArrayList<TabDataModal> data,mArrayList;
    private LayoutInflater layoutInflater;
    private Context context;
    String step_id;
    TabCategoryStepsAdapter tabCategoryStepsAdapter;
    TabPrescriptionFragment tabPrescriptionFragment;
    int step_position;
    Dialog tag_update_dialog;

    /**
     * Both fields take the caller's list, so until a filter runs, the caller, data and mArrayList
     * all share one list object.
     */
    public TabHealthTagAdapter(Context context, ArrayList<TabDataModal> data, TabPrescriptionFragment tabPrescriptionFragment) {
        this.data = data;
        this.mArrayList = data;
        this.tabPrescriptionFragment=tabPrescriptionFragment;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // This starts as the currently shown list, so if anything below throws, the filter
                // publishes what is already on screen.
                ArrayList<TabDataModal> result = data;
                try {
                    String charString = charSequence.toString();
                    // An empty query restores the full list held in mArrayList.
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        // The query is trimmed and split on runs of whitespace.
                        String splitStr[] = charString.trim().split("\\s+");
                        ArrayList<TabDataModal> filteredList = new ArrayList<>();

                        // Words are taken in order. Every tag whose title contains the first word,
                        // ignoring case, is added. For a later word, a matching tag is added only
                        // while no tag already in the result contains that word, so at most one
                        // tag is added per later word and none is ever added twice. With tags
                        // fever, fern and cold, the query co fe yields cold and then fever; fern
                        // is left out because fever already contains fe.
                        for (int i = 0; i < splitStr.length; i++) {
                            for (TabDataModal patientModel : mArrayList) {
                                if (patientModel.getTag_title().toLowerCase().contains(splitStr[i].toLowerCase())) {
                                    boolean is_find = false;
                                    if (i > 0) {
                                        Iterator<TabDataModal> iterator = filteredList.iterator();
                                        while (iterator.hasNext()) {
                                            TabDataModal patientModel2 = iterator.next();
                                            if (patientModel2.getTag_title().toLowerCase().contains(splitStr[i].toLowerCase())) {
                                                is_find = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!is_find) {
                                        filteredList.add(patientModel);
                                    }
                                }
                            }
                        }

                        result = filteredList;

                    }
                } catch (Exception e) {
                    // Any exception, for example from a record whose tag title is null, is shown
                    // as a short Toast with the exception text, and result remains the current
                    // list.
                    Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result is assigned here, on the main thread, and notifyDataSetChanged then
                // redraws every row.
                data = (ArrayList<TabDataModal>) filterResults.values;
                // The fragment receives the same list object as data, so both see one filtered
                // list. Positions later passed to the fragment index into this list.
                tabPrescriptionFragment.tab_health_tag_array_list = (ArrayList<TabDataModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.tab_steps_tag_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.txttags.setText(data.get(position).getTag_title());

        // getCurrent returns the drawable active for the view's current state, so the cast
        // requires the rlbg background to resolve to a GradientDrawable.
        GradientDrawable gd = (GradientDrawable) holder.rlbg.getBackground().getCurrent();
        Random rnd = new Random();
        // A new Random on each bind picks every RGB channel from 0 to 255 at full opacity. A tag's
        // outline colour therefore changes whenever its row is rebound, for example after
        // scrolling or filtering.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        // setStroke takes its width in pixels, so the outline is 2 pixels wide whatever the screen
        // density.
        gd.setStroke(2, color);
        holder.rlbg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.rlbg);
                // Inflating the Popup using xml file
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.tab_tags_menu, popup.getMenu());
                popup.getMenu();
                // registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int Id = item.getItemId();
                        if (Id == R.id.action_tag_delete) {
                            // Sends the row's tag id with the operation DELETE and empty strings
                            // for the other two arguments. The position is the one captured when
                            // the row was bound, so it indexes the shown, possibly filtered, list.
                            tabPrescriptionFragment.tab_mange_tag("", data.get(position).getTag_id(), "", "DELETE");

                        } else if (Id == R.id.action_tag_edit) {
                            // Hands the fragment the shown list and the bound position with mode
                            // UPDATE, so the record edited is the one in the list currently on
                            // screen.
                            tabPrescriptionFragment.add_health_tag_dialog("UPDATE", position, data, null);
                        }
                        // Returning true marks the click as handled for every menu item, including
                        // ones matched by neither branch.
                        return true;
                    }
                });

                popup.show(); //showing popup menu

                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts the shown list, so after a filter this is the number of matches, not the size of
        // the full list.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txttags,txttags_selected;
        CardView rlbg_selected;
        RelativeLayout rlbg;


        public ViewHolder(View v) {
            super(v);
            txttags = (TextView) v.findViewById(R.id.txttags);
            txttags_selected = (TextView) v.findViewById(R.id.txttags_selected);
            rlbg = (RelativeLayout) v.findViewById(R.id.rlbg);
            rlbg_selected = (CardView) v.findViewById(R.id.rlbg_selected);

        }

    }
}
