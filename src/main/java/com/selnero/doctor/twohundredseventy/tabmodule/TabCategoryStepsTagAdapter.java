/*
 * Shows the tags of one step as selectable chips, filtered by typed words, and sends edit and
 * delete back to the owning TabCategoryStepsAdapter. data is the displayed list and mArrayList the
 * full list: a filter replaces data with a new list and leaves the full list unchanged. A tap
 * toggles a tag's selected state in its TabDataModal. A long press opens a popup whose delete
 * calls tab_manage_step_tag at once and whose edit opens a dialog that calls it with the new
 * title. The update button does not close that dialog itself; cancel_dialog closes it from
 * outside.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.Random;

public class TabCategoryStepsTagAdapter extends RecyclerView.Adapter<TabCategoryStepsTagAdapter.ViewHolder> implements Filterable {
    /**
     * The list being shown. It starts as the constructor's list and, after a filter, holds only
     * the matching tags.
     */
    public ArrayList<TabDataModal> data;
    private ArrayList<TabDataModal> mArrayList;
    private Context context;
    private LayoutInflater layoutInflater;
    TabCategoryStepsAdapter tabCategoryStepsAdapter;
    /**
     * Identify the step these tags belong to; both are passed unchanged to every
     * tab_manage_step_tag call.
     */
    String step_id;
    int step_position;
    /**
     * The last edit dialog opened, which cancel_dialog closes.
     */
    Dialog tag_update_dialog;
    /**
     * Set when an edit dialog opens, and used by that dialog's buttons to hide the keyboard again.
     */
    InputMethodManager imm;

    public TabCategoryStepsTagAdapter(Context context, ArrayList<TabDataModal> data, TabCategoryStepsAdapter tabCategoryStepsAdapter,String step_id,int step_position) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        this.step_id = step_id;
        this.step_position = step_position;
        this.layoutInflater = LayoutInflater.from(context);
        this.tabCategoryStepsAdapter = tabCategoryStepsAdapter;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<TabDataModal> result = data;
                try {
                    // performFiltering runs on a worker thread, and publishResults assigns data
                    // on the UI thread.
                    String charString = charSequence.toString();
                    // An empty query restores the full list instead of substring-matching against
                    // it.
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        // The query is trimmed and split on runs of whitespace, and each word is
                        // matched case-insensitively as a substring of the tag title.
                        String[] splitStr = charString.trim().split("\\s+");
                        ArrayList<TabDataModal> filteredList = new ArrayList<>();
                        for (int i = 0; i < splitStr.length; i++) {
                            for (TabDataModal tab_data : mArrayList) {
                                if (tab_data.getTag_title().toLowerCase().contains(splitStr[i].toLowerCase())) {
                                    // later words only add a tag when no already matched tag contains that word
                                    boolean isPresent = false;
                                    // For query "pain fever" with tags "pain relief", "fever" and
                                    // "fever pain": the first word adds "pain relief" and "fever
                                    // pain". For "fever", "fever pain" is already present, so
                                    // nothing is added. A later word therefore adds at most one
                                    // tag, because the first one it adds blocks the rest, and no
                                    // tag appears twice.
                                    if (i > 0) {
                                        for (TabDataModal pt : filteredList) {
                                            if (pt.getTag_title().toLowerCase().contains(splitStr[i].toLowerCase())) {
                                                isPresent = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!isPresent) {
                                        filteredList.add(tab_data);
                                    }
                                }
                            }
                        }
                        result = filteredList;
                    }
                }catch (Exception e){
                    Toast.makeText(context,""+e,Toast.LENGTH_SHORT).show();
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only data is replaced; mArrayList keeps the full list for the next query.
                data = (ArrayList<TabDataModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(context).inflate(R.layout.tab_steps_tag_layout, parent, false);
        ViewHolder holder = new ViewHolder(item_view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txttags;
        private TextView txttags_selected;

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


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both the plain chip and the selected chip get the title; the end of the bind decides
        // which one shows.
        holder.txttags.setText(data.get(position).getTag_title());
        holder.txttags_selected.setText(data.get(position).getTag_title());
        // mutate gives this row its own drawable state, so setting the stroke does not recolour
        // other rows that share the background resource. The cast expects the current drawable to
        // be a GradientDrawable.
        GradientDrawable gd = (GradientDrawable)  holder.rlbg.getBackground().mutate().getCurrent();
        // The border colour is opaque and random on each bind, so it changes whenever the row is
        // rebound.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        gd.setStroke(2, color);
        holder.rlbg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.rlbg);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.tab_tags_menu, popup.getMenu());
                popup.getMenu();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.action_tag_delete) {
                            // Sends DELETE with an empty title. position is the value captured at
                            // this bind, so the tag id comes from the row as it was bound.
                            tabCategoryStepsAdapter.tab_manage_step_tag(step_id,"DELETE","",data.get(position).getTag_id(), position,step_position);

                        }

                        if (item.getItemId() == R.id.action_tag_edit) {

                            tag_update_dialog = new Dialog(context);
                            tag_update_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            tag_update_dialog.setContentView(R.layout.tab_update_tag);
                            RelativeLayout close_dialog = (RelativeLayout) tag_update_dialog.findViewById(R.id.close_dialog);
                            final EditText update_step_tags = (EditText) tag_update_dialog.findViewById(R.id.update_step_tags);
                            final TextView update_tag = (TextView) tag_update_dialog.findViewById(R.id.update_tag);
                            // The field starts with the chip's current text and the cursor at its
                            // end.
                            update_step_tags.setText(holder.txttags.getText().toString());
                            update_step_tags.setSelection(holder.txttags.getText().toString().length());
                            update_tag.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String updated_string = update_step_tags.getText().toString();
                                    // An empty title only shows an error on the field, and nothing
                                    // is sent.
                                    if (updated_string.equalsIgnoreCase("")) {
                                        update_step_tags.setError("Please enter tag name");
                                    } else {
                                        // imm was set when the dialog opened, before this button
                                        // can be tapped, and toggling it here hides the keyboard
                                        // that was forced open.
                                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                        tabCategoryStepsAdapter.tab_manage_step_tag(step_id,"UPDATE",updated_string,data.get(position).getTag_id(), position,step_position);
                                    }
                                }
                            });

                            close_dialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The context must be a TabActivity for this cast to work. The
                                    // keyboard is toggled only while it is shown, so closing the
                                    // dialog does not open it.
                                    if (Util.isKeyboardVisible((TabActivity)context)) {
                                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                        tag_update_dialog.cancel();
                                    } else {
                                        tag_update_dialog.cancel();
                                    }
                                }
                            });

                            tag_update_dialog.show();
                            // The input manager is fetched after show and the keyboard is forced
                            // open for typing; the window is then made transparent and full
                            // screen.
                            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            tag_update_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            tag_update_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        }
                        return true;
                    }
                });
                popup.show();
                return true;
            }
        });
        holder.rlbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap swaps to the selected chip and records YES in the model, so the state
                // survives rebinding.
                holder.rlbg.setVisibility(View.GONE);
                holder.rlbg_selected.setVisibility(View.VISIBLE);
                data.get(position).setTag_selected("YES");
            }
        });
        holder.rlbg_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rlbg.setVisibility(View.VISIBLE);
                holder.rlbg_selected.setVisibility(View.GONE);
                data.get(position).setTag_selected("NO");
            }
        });

        // The chip state is restored from the model on every bind, because a reused holder may
        // still show another tag's visibility.
        if (data.get(position).getTag_selected().equalsIgnoreCase("YES")) {
            holder.rlbg.setVisibility(View.GONE);
            holder.rlbg_selected.setVisibility(View.VISIBLE);
        } else {
            holder.rlbg.setVisibility(View.VISIBLE);
            holder.rlbg_selected.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Does nothing if no edit dialog has been opened yet.
     */
    public void cancel_dialog(){
        if(tag_update_dialog != null) {
            tag_update_dialog.cancel();
        }

    }
    /**
     * Rebinds every row from the current data, which picks up changes made to its TabDataModal
     * objects.
     */
    public void updateAdapter() {
        notifyDataSetChanged();
    }
}
