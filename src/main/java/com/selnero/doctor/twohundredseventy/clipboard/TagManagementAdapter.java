/*
 * Shows illness tags in a RecyclerView list, each row with the tag name, cycle time and course
 * time, or a not-available text when either time is empty. The from string picks the host screen:
 * "activity" and "folder" cast the context to Tags_Activity or NewDocumentMain, and any other
 * value casts it to LiveModeActivity. The host is called back on delete, on pick and on an empty
 * search result. A tag's is_selected flag ("YES" or not) sets both the row background and the
 * shared AppGlobals.selected_list, which each bind brings into step. The filter swaps the shown
 * list and keeps the full list for later searches.
 */
package com.selnero.doctor.twohundredseventy.clipboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.NewDocumentMain;
import com.selnero.doctor.twohundredseventy.activities.Tags_Activity;
import com.selnero.doctor.twohundredseventy.datamodels.IllnessTagsModel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;

public class TagManagementAdapter extends RecyclerView.Adapter<TagManagementAdapter.ViewHolder> implements Filterable {

    private LayoutInflater layoutInflater;
    /**
     * The list the rows come from. The filter replaces it with a matching subset, so every
     * position in this class indexes this list, not the full one.
     */
    private ArrayList<IllnessTagsModel> data;
    /**
     * The full, unfiltered list. It starts as the same object as data and is never reassigned, so
     * every search scans all tags again.
     */
    private ArrayList<IllnessTagsModel> mArrayList;
    private Context context;
    /**
     * Host mode: "activity", "folder" or anything else. It is compared ignoring case before each
     * cast of context.
     */
    String from;

    public TagManagementAdapter(Context context, ArrayList<IllnessTagsModel> data, String from) {
        this.data = data;
        mArrayList = data;
        this.context = context;
        this.from = from;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Opens a long-press menu for the row at pos, where delete is the only visible action. pos
     * indexes data, so while a search is active it points into the filtered list.
     */
    void showPopupWindow(View view, final int pos, final RelativeLayout rlbg) {
        PopupMenu popup = new PopupMenu(context, view);
        try {
            // Finds the PopupMenu's private mPopup helper by reflection and calls its
            // setForceShowIcon(true) so menu icons are drawn. If any step of this lookup fails,
            // the stack trace is printed and the menu still opens without forced icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popup.getMenuInflater().inflate(R.menu.tab_tags_menu, popup.getMenu());
        // The row stays highlighted while the popup is open. The dismiss listener below puts back
        // the row's own background, selected or not.
        rlbg.setBackground(context.getResources().getDrawable(R.drawable.label_selected_bg));

        try {
            Menu menu = popup.getMenu();
            final MenuItem item = menu.findItem(R.id.action_tag_delete);
            MenuItem edit = menu.findItem(R.id.action_tag_edit);

            // The edit entry is hidden in every mode. If the menu lacks that id, the resulting
            // exception is ignored and the menu is shown as inflated.
            edit.setVisible(false);
        } catch (Exception e) {
        }


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_tag_delete) {
                    // Delete is routed by host mode, and the tag id goes to that screen's
                    // delete_tag.
                    if (from.equalsIgnoreCase("activity")) {
                        ((Tags_Activity) context).delete_tag(data.get(pos).getId());
                    } else if (from.equalsIgnoreCase("folder")) {
                        ((NewDocumentMain) context).delete_tag(data.get(pos).getId());
                    } else {
                        ((LiveModeActivity) context).delete_tag(data.get(pos).getId());
                    }
                }
                // Returns true for every item, so each click counts as handled even when it is not
                // delete.
                return true;
            }
        });
        popup.show();
        // The selection state is read once, when the popup opens. On dismiss the row gets the
        // background for that state, not for any change made while the menu was open.
        final boolean selected = data.get(pos).getIs_selected().equalsIgnoreCase("YES");
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                rlbg.setBackground(context.getResources().getDrawable(selected ? R.drawable.label_selected_bg : R.drawable.label_bg_new));
            }
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            //Invoked in a worker thread to filter the data according to the constraint.
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                // Starts from the shown list, so if an exception occurs below, the filter
                // publishes what is already on screen.
                ArrayList<IllnessTagsModel> result = data;
                try {
                    String charString = charSequence.toString();
                    // An empty query restores the full list. Otherwise each tag whose name
                    // contains the query, ignoring case, is kept: "flu" keeps "Influenza" but not
                    // "Fever".
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        ArrayList<IllnessTagsModel> filteredList = new ArrayList<>();
                        for (IllnessTagsModel androidVersion : mArrayList) {

                            if (androidVersion.getTag_name().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(androidVersion);
                            }
                        }
                        result = filteredList;
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, ex + "", Toast.LENGTH_SHORT).show();
                }

                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            //Invoked in the UI thread to publish the filtering results in the user interface.
            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // Swaps in the result and redraws. A later empty query brings back mArrayList,
                // because that field is never replaced.
                data = (ArrayList<IllnessTagsModel>) filterResults.values;
                notifyDataSetChanged();
                // Only the activity and folder hosts are told whether the result is empty; any
                // other host gets no callback.
                if (from.equalsIgnoreCase("activity")) {
                    if (data.size() > 0) {
                        ((Tags_Activity) context).no_data(false);
                    } else {
                        ((Tags_Activity) context).no_data(true);
                    }
                } else if (from.equalsIgnoreCase("folder")) {
                    if (data.size() > 0) {
                        ((NewDocumentMain) context).no_data(false);
                    } else {
                        ((NewDocumentMain) context).no_data(true);
                    }
                }
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(context).inflate(R.layout.tag_new_item, parent, false);
        ViewHolder v = new ViewHolder(v1);
        return v;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Mirrors the flag into AppGlobals.selected_list. A selected tag's id is added once, and
        // an unselected tag's id is taken out, so after each bind the shared list matches what the
        // rows show.
        if (data.get(position).getIs_selected().equalsIgnoreCase("YES")) {
            holder.rlbg.setBackground(context.getResources().getDrawable(R.drawable.label_selected_bg));
            if (!AppGlobals.selected_list.contains(data.get(position).getId())) {
                AppGlobals.selected_list.add(data.get(position).getId());
            }
        } else {
            holder.rlbg.setBackground(context.getResources().getDrawable(R.drawable.label_bg_new));
            if (AppGlobals.selected_list.contains(data.get(position).getId())) {
                AppGlobals.selected_list.remove(data.get(position).getId());
            }
        }

        holder.txttags.setText(data.get(position).getTag_name());
        // An empty cycle or course time shows the n_a string instead of a blank.
        if (data.get(position).getCycle_time().equalsIgnoreCase("")) {
            holder.txtcycle.setText(context.getString(R.string.n_a));
        } else {
            holder.txtcycle.setText(data.get(position).getCycle_time());
        }

        if (data.get(position).getCourse_time().equalsIgnoreCase("")) {
            holder.txtduration.setText(context.getString(R.string.n_a));
        } else {
            holder.txtduration.setText(data.get(position).getCourse_time());
        }

        // Random stroke color around each tag
        GradientDrawable gd = (GradientDrawable) holder.rlbg.getBackground().mutate().getCurrent();
        // The background was mutated just above, so the stroke change stays on this row and does
        // not affect other rows using the same drawable. A new Random on each bind means the
        // 3-pixel stroke color changes every time the row is rebound, for example after a
        // selection toggle.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

        gd.setStroke(3, color);

        holder.rlbg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // position is the one captured at bind time, and the popup uses it to index data.
                showPopupWindow(view, position, holder.rlbg);
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the shown list, which may be filtered.
        return data.size();
    }

    /**
     * Holds one row's views and its tap handler. The tap uses getAdapterPosition, the holder's
     * current place in data.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txttags, txtcycle, txtduration;
        ImageView checked;
        RelativeLayout rlbg;

        public ViewHolder(View v) {
            super(v);
            txttags = (TextView) v.findViewById(R.id.txttags);
            txtcycle = (TextView) v.findViewById(R.id.txtcycle);
            txtduration = (TextView) v.findViewById(R.id.txtduration);
            rlbg = (RelativeLayout) v.findViewById(R.id.rlbg);
            checked = (ImageView) v.findViewById(R.id.checked);

            rlbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In activity mode a tap hands the tag to the host. In the other modes it
                    // flips is_selected between "YES" and "NO" and redraws. The redraw rebinds the
                    // rows, which updates the background and AppGlobals.selected_list.
                    if (from.equalsIgnoreCase("activity")) {
                        ((Tags_Activity) context).setTags(data.get(getAdapterPosition()));
                    } else if (from.equalsIgnoreCase("folder")) {
                        if (data.get(getAdapterPosition()).getIs_selected().equalsIgnoreCase("YES")) {
                            data.get(getAdapterPosition()).setIs_selected("NO");
                        } else {
                            data.get(getAdapterPosition()).setIs_selected("YES");
                        }
                        notifyDataSetChanged();
                    } else {
                        if (data.get(getAdapterPosition()).getIs_selected().equalsIgnoreCase("YES")) {
                            data.get(getAdapterPosition()).setIs_selected("NO");
                        } else {
                            data.get(getAdapterPosition()).setIs_selected("YES");
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }


}
