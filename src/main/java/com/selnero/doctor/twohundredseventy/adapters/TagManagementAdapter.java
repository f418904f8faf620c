/*
 * Shows illness tags as selectable chips in a RecyclerView, with text filtering by tag name and a
 * selection state mirrored into AppGlobals.selected_list. A tap toggles a tag's is_selected flag
 * between "YES" and "NO" unless from equals "activity". The full rebind that follows then adds or
 * removes the tag's id in the global list. The filter swaps the displayed list while mArrayList
 * keeps the full set, and both hold the same model objects, so selection flags survive filtering.
 * showPopupWindow opens a per-tag popup menu and restores the chip background when the menu
 * closes.
 */
package com.selnero.doctor.twohundredseventy.adapters;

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
import com.selnero.doctor.twohundredseventy.datamodels.IllnessTagsModel;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;

public class TagManagementAdapter extends RecyclerView.Adapter<TagManagementAdapter.ViewHolder> implements Filterable {
    String from;
    private ArrayList<IllnessTagsModel> data;
    /**
     * mArrayList is the unfiltered source the filter searches. data is what the rows show, and
     * each filter result replaces it.
     */
    private ArrayList<IllnessTagsModel> mArrayList;
    private LayoutInflater layoutInflater;
    private Context context;

    // data is passed into the constructor
    public TagManagementAdapter(Context context, ArrayList<IllnessTagsModel> data, String from) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        this.from = from;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Highlights the chip while the popup is open. pos picks the model whose selection decides
     * which background comes back on dismiss.
     */
    void showPopupWindow(final View view, final int pos, RelativeLayout rlbg) {

        PopupMenu popup = new PopupMenu(context, view);
        // force the popup menu to show its item icons
        try {
            // Reflection finds the popup's internal field named mPopup and calls
            // setForceShowIcon(true) on the object it holds. If any step throws, the trace is
            // printed and the menu still shows, only without icons.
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

        rlbg.setBackground(context.getResources().getDrawable(R.drawable.label_selected_bg));
        try {
            // Only the delete item stays visible because the edit item is hidden. A missing item
            // is swallowed by the empty catch, so the menu still opens.
            Menu m = popup.getMenu();
            m.findItem(R.id.action_tag_delete);
            MenuItem target1 = m.findItem(R.id.action_tag_edit);
            target1.setVisible(false);
        } catch (Exception e) {
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(final MenuItem item) {
                switch (item.getItemId()) {


                    case R.id.action_tag_delete:

                        if (from.equalsIgnoreCase("activity")) {


                        }
                        break;
                }
                return true;
            }
        });
        popup.show();
        // Selection is read once, just after showing, so the dismiss listener restores the
        // background the tag had when the popup opened.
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
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // result starts as the current rows, so if reading the query throws, the displayed
                // list stays as it was.
                ArrayList<IllnessTagsModel> result = data;
                try {
                    String charString = charSequence.toString();
                    // An empty query restores the whole list. Otherwise matching is a
                    // case-insensitive substring test: query "fl" keeps a tag named "Flu" because
                    // "flu" contains "fl".
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        ArrayList<IllnessTagsModel> filteredList = new ArrayList<>();
                        for (IllnessTagsModel tagsModel : mArrayList) {
                            if (tagsModel.getTag_name().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(tagsModel);
                            }
                        }
                        result = filteredList;
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the displayed list with the filter's result and redraws every row.
                // Positions from before the swap no longer apply.
                data = (ArrayList<IllnessTagsModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.tag_new_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the tag at this position to the view and keeps the global selection in sync
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Binding doubles as syncing. A selected tag's id is added to AppGlobals.selected_list at
        // most once, because contains is checked first. An unselected tag's id is removed. As a
        // result the global list reflects every row that has been bound.
        if (data.get(position).getIs_selected().equalsIgnoreCase("YES")) {
            holder.rlbg.setBackground(context.getResources().getDrawable(R.drawable.label_selected_bg));
            if (!AppGlobals.selected_list.contains(data.get(position).getId()))
                AppGlobals.selected_list.add(data.get(position).getId());

        } else {
            holder.rlbg.setBackground(context.getResources().getDrawable(R.drawable.label_bg_new));
            if (AppGlobals.selected_list.contains(data.get(position).getId()))
                AppGlobals.selected_list.remove(data.get(position).getId());
        }
        holder.txttags.setText(data.get(position).getTag_name());
        // An empty cycle or course time shows the n_a string instead of a blank field.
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

        // mutate() gives this chip its own drawable state, so the stroke does not spread to other
        // views sharing the same background. The cast expects the current drawable to be a
        // GradientDrawable.
        GradientDrawable gd = (GradientDrawable) holder.rlbg.getBackground().mutate().getCurrent();
        Random rnd = new Random();
        // A new opaque random colour is picked on every bind, so a chip's 3-pixel border changes
        // whenever it is rebound, including after each selection toggle.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        gd.setStroke(3, color);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txttags, txtcycle, txtduration;
        RelativeLayout rlbg;
        ImageView checked;

        public ViewHolder(View v) {
            super(v);
            txttags = v.findViewById(R.id.txttags);
            txtcycle = v.findViewById(R.id.txtcycle);
            txtduration = v.findViewById(R.id.txtduration);
            rlbg = v.findViewById(R.id.rlbg);
            checked = v.findViewById(R.id.checked);
            Util.applyRippleEffect(rlbg);
            rlbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The whole list is refreshed rather than one item, so onBindViewHolder runs
                    // again and updates both the background and the global selection list.
                    if (!from.equalsIgnoreCase("activity")) {
                        if (data.get(getAdapterPosition()).getIs_selected().equalsIgnoreCase("YES")) {
                            data.get(getAdapterPosition()).setIs_selected("NO");
                        } else {
                            data.get(getAdapterPosition()).setIs_selected("YES");
                        }
                        TagManagementAdapter.this.notifyDataSetChanged();
                    }

                }
            });

        }

    }

}
