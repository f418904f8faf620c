/*
 * Renders the children of one parent prescription row in one of four modes chosen by data_type:
 * medicine groups, vaccine doses, health tags, or templates as the fallback. A medicine group is a
 * JSONArray of steps, and its steps are shown through a nested adapter laid out as a flow. The
 * adapter keeps the caller's lists by reference, so a delete here changes the lists the parent
 * adapter handed in. Each delete or edit first updates that in-memory list and notifies an
 * adapter. It then loads the offline prescription list through Util, makes the same change at
 * main_list_position, and saves the list back. Edits go through the fragment, which calls
 * update_template or update_heath_tag with the stored position.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.VaccineSubList;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.xiaofeng.flowlayoutmanager.Alignment;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneratePrescriptionSubAdapter extends RecyclerView.Adapter<GeneratePrescriptionSubAdapter.ViewHolder> {

    private Context context;
    String show_step_title = "NO";
    /**
     * data3 backs the Health mode and data2 backs the template mode; getItemCount and
     * onBindViewHolder read only the list that matches data_type.
     */
    private ArrayList<TabDataModal> data3, data2;
    ArrayList<ArrayList> tag_arraylist_list = new ArrayList<>();
    /**
     * One JSONArray per medicine row; each element is an object with step_title, step_id and a
     * selected_tag array.
     */
    private ArrayList<JSONArray> data;
    private GeneratePrescriptionSub2Adapter generatePrescriptionSub2Adapter;
    /**
     * For vaccine and health rows, prescription_size "small" selects the compact views with
     * long-press menus, and any other value selects the large views with plain-click menus;
     * data_type is compared without regard to case.
     */
    String prescription_size, data_type, category_id, sub_category_id;
    /**
     * Vaccine doses in display order; its index matches the index of the offline vaccine_list at
     * main_list_position, and the delete handlers rely on that.
     */
    private ArrayList<VaccineSubList> _listDataHeader;
    RecyclerView main_recyclerview;
    private LayoutInflater layoutInflater;
    /**
     * The fragment opens the health-tag and template edit dialogs and receives this adapter so it
     * can call back into it.
     */
    TabPrescriptionFragment tabPrescriptionFragment;
    /**
     * Parent adapter that owns this row; after a delete it is notified so the row is rebuilt from
     * the changed lists.
     */
    GeneratePrescriptionAdapter generatePrescriptionAdapter;
    /**
     * template_position records the row whose edit is in progress; main_list_position is this
     * row's index in both the parent list and the offline list.
     */
    int template_position, main_list_position;
    /**
     * Written only in the Medicine branch of onBindViewHolder, so it stays false in the other
     * modes.
     */
    boolean is_notify = false;
    /**
     * Replaced on every bind that needs a deferred refresh; a runnable re-posts itself through
     * this field.
     */
    Handler handler;
    Runnable runnable;
    private ArrayList<JSONArray> mArrayList;
    /**
     * Stores references only and copies nothing. Depending on data_type, some of data, data2,
     * data3 and listDataHeader are never read.
     */
    public GeneratePrescriptionSubAdapter(Context context,
                                          ArrayList<TabDataModal> data3, ArrayList<JSONArray> data, ArrayList<TabDataModal> data2,
                                          TabPrescriptionFragment tabPrescriptionFragment,
                                          ArrayList<VaccineSubList> listDataHeader, String data_type,
                                          int main_list_position, String prescription_size, RecyclerView main_recyclerview,
                                          GeneratePrescriptionAdapter generatePrescriptionAdapter,
                                          String category_id, String sub_category_id) {
        this.data = data;
        this.data2 = data2;
        this.data3 = data3;
        this._listDataHeader = listDataHeader;
        this.main_list_position = main_list_position;
        this.generatePrescriptionAdapter = generatePrescriptionAdapter;
        // mArrayList points at the same list as data, so a removal from data below changes both.
        this.mArrayList = data;
        this.prescription_size = prescription_size;
        this.tabPrescriptionFragment = tabPrescriptionFragment;
        this.context = context;
        this.data_type = data_type;
        this.category_id = category_id;
        this.sub_category_id = sub_category_id;
        this.main_recyclerview = main_recyclerview;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout holds the views for every mode; onBindViewHolder shows the group for the
        // current mode and hides the others.
        View v1 = LayoutInflater.from(context).inflate(R.layout.generate_prescription_sub_item,
                parent, false);
        // Forces full width and content height on the inflated row, replacing the params that
        // inflate built from the parent.
        v1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        ViewHolder v = new ViewHolder(v1);
        return v;

    }

    /**
     * Chooses a branch by data_type and fills the holder from the matching list at position. Each
     * branch that can delete or edit attaches a PopupMenu listener. That listener captures
     * position as it was at bind time, and then uses the same index for the in-memory list and for
     * the offline copy. In Medicine mode it may instead schedule the deferred removal at the end
     * of the method.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Medicine mode hides the template and vaccine views and shows only the nested step list.
        if (data_type.equalsIgnoreCase("Medicine")) {
            holder.template_layout.setVisibility(View.GONE);
            holder.template_layout_large.setVisibility(View.GONE);
            holder.rlLayout.setVisibility(View.GONE);
            holder.rlLayout_large.setVisibility(View.GONE);
            holder.gen_pres_sub_list.setVisibility(View.VISIBLE);

            ArrayList<TabDataModal> pres_sub_gen_list = new ArrayList<>();
            JSONArray jsonArray = data.get(position);
            // Converts each step object into a TabDataModal for the nested adapter; optString
            // yields an empty string when step_title or step_id is missing.
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject actor = null;
                try {
                    actor = jsonArray.getJSONObject(j);
                    TabDataModal item = new TabDataModal();
                    item.setStep_title(actor.optString("step_title"));
                    item.setStep_id(actor.optString("step_id"));
                    // getJSONArray throws when selected_tag is absent; the catch logs it and that
                    // step is left out, while later steps are still added.
                    JSONArray selected_tag = actor.getJSONArray("selected_tag");
                    item.setTags_list(selected_tag);
                    pres_sub_gen_list.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Only the first step decides whether the group stays. An empty jsonArray makes
                // getJSONObject(0) throw, so no nested adapter is set and is_notify is not
                // touched.
                JSONObject object = jsonArray.getJSONObject(0);
                JSONArray step_title = object.getJSONArray("selected_tag");

                if (step_title.length() == 0) {

                    // An empty first tag list drops this medicine from the list (and mArrayList
                    // with it) in the deferred notify at the end of this method, outside the
                    // layout pass, which then refreshes the parent row.
                    is_notify = true;

                } else {
                    is_notify = false;
                    // The nested adapter gets this adapter, the parent adapter, both recyclers and
                    // the row and group positions. The field keeps only the adapter from the most
                    // recent bind.
                    generatePrescriptionSub2Adapter = new GeneratePrescriptionSub2Adapter(context, pres_sub_gen_list, this,
                            main_list_position, position, prescription_size, generatePrescriptionAdapter,
                            main_recyclerview, main_list_position);
                    holder.gen_pres_sub_list.setAdapter(generatePrescriptionSub2Adapter);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (data_type.equalsIgnoreCase("Vaccine")){
            // Vaccine mode hides the template views and the nested list; the compact or large
            // vaccine layout is then shown by prescription_size.
            holder.template_layout.setVisibility(View.GONE);
            holder.template_layout_large.setVisibility(View.GONE);
            holder.gen_pres_sub_list.setVisibility(View.GONE);
            if (prescription_size.equalsIgnoreCase("small")) {
                // Hides the divider under the last dose: with 3 doses, position 2 gives 3 == 2 +
                // 1, so its divider is gone, while positions 0 and 1 keep theirs.
                if (_listDataHeader.size() == position + 1) {
                    holder.vaccine_view.setVisibility(View.GONE);
                } else {
                    holder.vaccine_view.setVisibility(View.VISIBLE);
                }

                holder.rlLayout.setVisibility(View.VISIBLE);

                // The dose label picks the coloured circle behind the icon; a label other than
                // these five leaves the background as it was.
                if(_listDataHeader.get(position).getLabel().equalsIgnoreCase("GRAY")){
                    holder.llimg.setBackground(context.getResources().getDrawable(R.drawable.circlegray));
                }else if(_listDataHeader.get(position).getLabel().equalsIgnoreCase("RED")){
                    holder.llimg.setBackground(context.getResources().getDrawable(R.drawable.circlered));
                }else if(_listDataHeader.get(position).getLabel().equalsIgnoreCase("GREEN")){
                    holder.llimg.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                }else if(_listDataHeader.get(position).getLabel().equalsIgnoreCase("YELLOW")){
                    holder.llimg.setBackground(context.getResources().getDrawable(R.drawable.yellow_circle));
                }else if(_listDataHeader.get(position).getLabel().equalsIgnoreCase("BLACK")){
                    holder.llimg.setBackground(context.getResources().getDrawable(R.drawable.black_circle));
                }

                // ORAL shows a dropper and INJECTABLE a syringe; any other type leaves the image
                // unchanged.
                if(_listDataHeader.get(position).getVac_type().equalsIgnoreCase("ORAL")){
                    holder.vaccineimg.setImageResource(R.drawable.dropper);
                }else if(_listDataHeader.get(position).getVac_type().equalsIgnoreCase("INJECTABLE")){
                    holder.vaccineimg.setImageResource(R.drawable.vaccine);
                }
                holder.txtListChild.setText(_listDataHeader.get(position).getDose_name());
                // Due and given dates come from the label fields, while the subtitle shows
                // getDue_date.
                holder.due_date.setText("Due- "+_listDataHeader.get(position).getLabel_vac_date());
                holder.givendate.setText("Given- "+_listDataHeader.get(position).getLabel_given_date());
                holder.subtitle.setText(_listDataHeader.get(position).getDue_date());

                holder.rlLayout.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // Reuses the template menu: edit is hidden and delete is retitled, so
                        // deleting the dose is the only action.
                        PopupMenu popup = new PopupMenu(context, v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.tab_template_menu, popup.getMenu());
                        Menu m = popup.getMenu();
                        MenuItem action_edit = m.findItem(R.id.action_template_edit);
                        MenuItem action_delete = m.findItem(R.id.action_template_delete);
                        action_edit.setVisible(false);
                        action_delete.setTitle(context.getString(R.string.delete_vaccination));
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                int i = item.getItemId();
                                if (i == R.id.action_template_delete) {
                                    // Removes the dose at its bind-time index, refreshes the whole
                                    // parent list, then removes the same index from the stored
                                    // vaccine list. For example, deleting position 1 of [A, B, C]
                                    // leaves [A, C] in both places.
                                    _listDataHeader.remove(position);
                                    generatePrescriptionAdapter.notifyDataSetChanged();
                                    ArrayList<TabDataModal> list = Util.get_tab_save_prescription_offline_data(context);
                                    ArrayList<VaccineSubList> vaccine_list = list.get(main_list_position).getVaccine_list();
                                    vaccine_list.remove(position);
                                    list.get(main_list_position).setVaccine_list(vaccine_list);
                                    Util.tab_save_prescription_offline_data(list, context);
                                }
                                return true;
                            }
                        });

                        popup.show();
                        // Returning true consumes the long press, so no click is delivered after
                        // it.
                        return true;
                    }
                });
            }else {
                // Large layout: the same divider rule as the compact one, applied to the _large
                // views.
                if (_listDataHeader.size() == position + 1) {
                    holder.vaccine_view_large.setVisibility(View.GONE);
                } else {
                    holder.vaccine_view_large.setVisibility(View.VISIBLE);
                }
                holder.rlLayout_large.setVisibility(View.VISIBLE);

                if(_listDataHeader.get(position).getLabel().equalsIgnoreCase("GRAY")){
                    holder.llimg_large.setBackground(context.getResources().getDrawable(R.drawable.circlegray));
                }else if(_listDataHeader.get(position).getLabel().equalsIgnoreCase("RED")){
                    holder.llimg_large.setBackground(context.getResources().getDrawable(R.drawable.circlered));
                }else if(_listDataHeader.get(position).getLabel().equalsIgnoreCase("GREEN")){
                    holder.llimg_large.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                }else if(_listDataHeader.get(position).getLabel().equalsIgnoreCase("YELLOW")){
                    holder.llimg_large.setBackground(context.getResources().getDrawable(R.drawable.yellow_circle));
                }else if(_listDataHeader.get(position).getLabel().equalsIgnoreCase("BLACK")){
                    holder.llimg_large.setBackground(context.getResources().getDrawable(R.drawable.black_circle));
                }

                if(_listDataHeader.get(position).getVac_type().equalsIgnoreCase("ORAL")){
                    holder.vaccineimg_large.setImageResource(R.drawable.dropper);
                }else if(_listDataHeader.get(position).getVac_type().equalsIgnoreCase("INJECTABLE")){
                    holder.vaccineimg_large.setImageResource(R.drawable.vaccine);
                }
                holder.txtListChild_large.setText(_listDataHeader.get(position).getDose_name());
                holder.due_date_large.setText("Due- "+_listDataHeader.get(position).getLabel_vac_date());
                holder.givendate_large.setText("Given- "+_listDataHeader.get(position).getLabel_given_date());
                holder.subtitle_large.setText(_listDataHeader.get(position).getDue_date());

                // The large vaccine row opens its menu on a plain click instead of a long press;
                // the menu and the delete steps match the compact row.
                holder.rlLayout_large.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PopupMenu popup = new PopupMenu(context, view);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.tab_template_menu, popup.getMenu());
                        Menu m = popup.getMenu();
                        MenuItem action_edit = m.findItem(R.id.action_template_edit);
                        MenuItem action_delete = m.findItem(R.id.action_template_delete);
                        action_edit.setVisible(false);
                        action_delete.setTitle(context.getString(R.string.delete_vaccination));
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                int i = item.getItemId();
                                if (i == R.id.action_template_delete) {
                                    // Same removal as the compact row: the in-memory dose, then a
                                    // full parent refresh, then the stored vaccine_list entry at
                                    // the same index, saved back through Util.
                                    _listDataHeader.remove(position);
                                    generatePrescriptionAdapter.notifyDataSetChanged();
                                    ArrayList<TabDataModal> list = Util.get_tab_save_prescription_offline_data(context);
                                    ArrayList<VaccineSubList> vaccine_list = list.get(main_list_position).getVaccine_list();
                                    vaccine_list.remove(position);
                                    list.get(main_list_position).setVaccine_list(vaccine_list);
                                    Util.tab_save_prescription_offline_data(list, context);
                                }

                                return true;
                            }
                        });

                        popup.show();
                    }
                });
            }
        } else if(data_type.equalsIgnoreCase("Health")){
            // Health mode shows either the compact or the large health block and sets the divider
            // by the same last-item rule, using data3.
            if (prescription_size.equalsIgnoreCase("small")) {
                if (data3.size() == position + 1) {
                    holder.health_view.setVisibility(View.GONE);
                } else {
                    holder.health_view.setVisibility(View.VISIBLE);
                }
                holder.health_layout.setVisibility(View.VISIBLE);
                holder.health_layout_large.setVisibility(View.GONE);
                holder.health_title.setText(data3.get(position).getTag_title());
                holder.health_description.setText(data3.get(position).getDescription());
                // Long press opens the tag menu, which offers delete and edit.
                holder.health_layout.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        PopupMenu popup = new PopupMenu(context, v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.tab_tags_menu, popup.getMenu());
                        final Menu mopUpMenu = popup.getMenu();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                int i = item.getItemId();
                                if (i == R.id.action_tag_delete) {
                                    // Deletes the tag at its bind-time index. Only the parent row
                                    // at main_list_position is refreshed, and the stored health
                                    // list at the same index is trimmed and saved.
                                    data3.remove(position);
                                    generatePrescriptionAdapter.notifyItemChanged(main_list_position);
                                    ArrayList<TabDataModal> list = Util.get_tab_save_prescription_offline_data(context);
                                    ArrayList<TabDataModal> health_list = list.get(main_list_position).getHealth_array_list();
                                    health_list.remove(position);
                                    list.get(main_list_position).setHealth_array_list(health_list);
                                    Util.tab_save_prescription_offline_data(list, context);
                                } else if (i == R.id.action_tag_edit) {
                                    // Remembers the index, then opens the fragment dialog in
                                    // UPDATE mode with data3 and this adapter, so the result can
                                    // come back through update_heath_tag.
                                    template_position = position;
                                    tabPrescriptionFragment.add_health_tag_dialog("UPDATE", position, data3,
                                            GeneratePrescriptionSubAdapter.this);
                                }
                                return true;
                            }
                        });

                        popup.show();
                        return true;
                    }
                });
            } else {
                // Large health layout: same divider rule, and the compact block is hidden.
                if (data3.size() == position + 1) {
                    holder.health_view_large.setVisibility(View.GONE);
                } else {
                    holder.health_view_large.setVisibility(View.VISIBLE);
                }
                holder.health_layout.setVisibility(View.GONE);
                holder.health_layout_large.setVisibility(View.VISIBLE);
                holder.health_title_large.setText(data3.get(position).getTag_title());
                holder.health_description_large.setText(data3.get(position).getDescription());

                // In the large layout a plain click opens the same delete and edit menu.
                holder.health_layout_large.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popup = new PopupMenu(context, view);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.tab_tags_menu, popup.getMenu());
                        final Menu mopUpMenu = popup.getMenu();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                int i = item.getItemId();
                                if (i == R.id.action_tag_delete) {
                                    // Same delete as the compact tag: the in-memory tag, then a
                                    // refresh of the parent row, then the stored health list entry
                                    // at the same index.
                                    data3.remove(position);
                                    generatePrescriptionAdapter.notifyItemChanged(main_list_position);
                                    ArrayList<TabDataModal> list = Util.get_tab_save_prescription_offline_data(context);
                                    ArrayList<TabDataModal> health_list = list.get(main_list_position).getHealth_array_list();
                                    health_list.remove(position);
                                    list.get(main_list_position).setHealth_array_list(health_list);
                                    Util.tab_save_prescription_offline_data(list, context);
                                } else if (i == R.id.action_tag_edit) {
                                    // Edit from the large layout takes the same path as the
                                    // compact one, through add_health_tag_dialog in UPDATE mode.
                                    template_position = position;
                                    tabPrescriptionFragment.add_health_tag_dialog("UPDATE", position, data3,
                                            GeneratePrescriptionSubAdapter.this);
                                }
                                return true;
                            }
                        });

                        popup.show();
                    }
                });
            }

        }else {
            // Any data_type other than Medicine, Vaccine or Health is shown as a template row from
            // data2.
            if (prescription_size.equalsIgnoreCase("small")) {
                holder.template_layout.setVisibility(View.VISIBLE);
                holder.template_layout_large.setVisibility(View.GONE);
                if (data2.size() == position + 1) {
                    holder.template_view.setVisibility(View.GONE);
                } else {
                    holder.template_view.setVisibility(View.VISIBLE);
                }
                holder.template.setText(data2.get(position).getTemplate_alias_name());
                holder.template.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // The menu is anchored to the template text itself rather than to the view
                        // passed to the listener.
                        PopupMenu popup = new PopupMenu(context, holder.template);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.tab_template_menu, popup.getMenu());
                        final Menu mopUpMenu = popup.getMenu();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                int i = item.getItemId();
                                if (i == R.id.action_template_delete) {
                                    // Deletes the template at its bind-time index, refreshes the
                                    // whole parent list, and removes the same index from the
                                    // stored template list before saving.
                                    data2.remove(position);
                                    generatePrescriptionAdapter.notifyDataSetChanged();
                                    ArrayList<TabDataModal> list = Util.get_tab_save_prescription_offline_data(context);
                                    ArrayList<TabDataModal> template_list = list.get(main_list_position).getTemplate_array_list();
                                    template_list.remove(position);
                                    list.get(main_list_position).setTemplate_array_list(template_list);
                                    Util.tab_save_prescription_offline_data(list, context);
                                } else if (i == R.id.action_template_edit) {
                                    template_position = position;
                                    // The template name goes into a static field on AppGlobals
                                    // just before the fragment's edit call; the call also passes
                                    // the template id, the index and the category ids.
                                    AppGlobals.template_name = data2.get(position).getTemplate_name();
                                    tabPrescriptionFragment.edit_template(data2.get(position).getTemplate_id(), position, "Prescription", GeneratePrescriptionSubAdapter.this, category_id, sub_category_id);
                                }
                                return true;
                            }
                        });

                        popup.show();
                        return true;
                    }
                });
            } else {
                holder.template_layout.setVisibility(View.GONE);
                holder.template_layout_large.setVisibility(View.VISIBLE);
                if (data2.size() == position + 1) {
                    holder.template_view_large.setVisibility(View.GONE);
                } else {
                    holder.template_view_large.setVisibility(View.VISIBLE);
                }
                // The large template text is prefixed with three spaces.
                holder.template_large.setText("   "+data2.get(position).getTemplate_alias_name());
            }
            // Template mode hides the nested medicine list and both vaccine rows in either size.
            holder.gen_pres_sub_list.setVisibility(View.GONE);
            holder.rlLayout.setVisibility(View.GONE);
            holder.rlLayout_large.setVisibility(View.GONE);
            // This click listener is attached in both sizes, but template_large is shown only when
            // the size is not small.
            holder.template_large.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(context, view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.tab_template_menu, popup.getMenu());
                    final Menu mopUpMenu = popup.getMenu();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            int i = item.getItemId();
                            if (i == R.id.action_template_delete) {
                                // Same delete path as the compact template: the in-memory entry, a
                                // full parent refresh, then the stored template list at the same
                                // index.
                                data2.remove(position);
                                generatePrescriptionAdapter.notifyDataSetChanged();
                                ArrayList<TabDataModal> list = Util.get_tab_save_prescription_offline_data(context);
                                ArrayList<TabDataModal> template_list = list.get(main_list_position).getTemplate_array_list();
                                template_list.remove(position);
                                list.get(main_list_position).setTemplate_array_list(template_list);
                                Util.tab_save_prescription_offline_data(list, context);
                            } else if (i == R.id.action_template_edit) {
                                template_position = position;
                                AppGlobals.template_name = data2.get(position).getTemplate_name();
                                // Starts the same edit flow as the compact long press; the result
                                // comes back through update_template with the position stored
                                // here.
                                tabPrescriptionFragment.edit_template(data2.get(position).getTemplate_id(), position, "Prescription", GeneratePrescriptionSubAdapter.this, category_id, sub_category_id);
                            }
                            return true;
                        }
                    });

                    popup.show();
                }
            });
        }

        // Refresh the parent row once the outer RecyclerView has finished its layout pass
        if(is_notify){
            // Captures the JSONArray itself rather than its index, so the runnable can still find
            // the entry if other entries are removed before it runs.
            final JSONArray notify_item = data.get(position);
            // The Handler is created on the thread that binds, so the runnable and its re-posts
            // run on that thread's looper.
            handler = new Handler();
            runnable = new Runnable() {
                public void run() {
                    // RecyclerView rejects change notifications while it is computing layout, so
                    // the runnable posts itself again to the main looper until the outer list is
                    // idle. It then drops the medicine, in the stored offline copy too, and
                    // refreshes the parent row once.
                    if (!main_recyclerview.isComputingLayout()) {
                        // The order matters: the group leaves data first, update_medicines then
                        // saves data without it, and only then is the parent row rebuilt.
                        data.remove(notify_item);
                        update_medicines();
                        generatePrescriptionAdapter.notifyItemChanged(main_list_position);
                    }else {
                        handler.post(this);
                    }
                }
            };
            // Posting instead of running inline keeps the removal out of the current bind, where
            // data and the item count must stay unchanged.
            handler.post(runnable);
        }


    }

    /**
     * Returns the size of the list that onBindViewHolder reads for this data_type, with the same
     * four-way choice; an empty list yields 0 and no binds.
     */
    @Override
    public int getItemCount() {

        int size = 0;
        if (data_type.equalsIgnoreCase("Medicine")){
            size = data.size();
        } else if (data_type.equalsIgnoreCase("Vaccine")){
            size = _listDataHeader.size();
        } else if (data_type.equalsIgnoreCase("Health")){
            size = data3.size();
        } else {
            size = data2.size();
        }
        return size;

    }

    /**
     * The id is the position, so an item's id changes when an entry before it is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a cached holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds every view of the combined layout, compact and large, for all four modes; binding
     * decides which of them are visible.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView template_large,template, health_description, health_description_large, health_title,health_title_large;
        RelativeLayout template_layout, template_layout_large;
        RecyclerView gen_pres_sub_list;
        TextView txtListChild, subtitle, due_date, givendate, txtListChild_large, subtitle_large, due_date_large, givendate_large;
        RelativeLayout rlLayout, rlLayout_large;
        RelativeLayout health_layout, health_layout_large;
        LinearLayout llimg,llimg_large;
        ImageView vaccineimg, vaccineimg_large;
        View template_view, template_view_large, vaccine_view, vaccine_view_large, health_view,health_view_large;
        public ViewHolder(View v) {
            super(v);
            health_description = v.findViewById(R.id.health_description);
            health_description_large = v.findViewById(R.id.health_description_large);
            health_title = v.findViewById(R.id.health_title);
            health_title_large = v.findViewById(R.id.health_title_large);
            health_layout = v.findViewById(R.id.health_layout);
            health_layout_large = v.findViewById(R.id.health_layout_large);
            template_layout = v.findViewById(R.id.template_layout);
            template_layout_large = v.findViewById(R.id.template_layout_large);
            rlLayout = v.findViewById(R.id.rlLayout);
            rlLayout_large = v.findViewById(R.id.rlLayout_large);
            template = v.findViewById(R.id.template);
            template_large = v.findViewById(R.id.template_large);
            gen_pres_sub_list = v.findViewById(R.id.gen_pres_sub_list);
            txtListChild =  v.findViewById(R.id.lblListItem);
            txtListChild_large =  v.findViewById(R.id.lblListItem_large);
            due_date = v.findViewById(R.id.due_date);
            due_date_large = v.findViewById(R.id.due_date_large);
            givendate = v.findViewById(R.id.givendate);
            subtitle = v.findViewById(R.id.subtitle);
            givendate_large = v.findViewById(R.id.givendate_large);
            subtitle_large = v.findViewById(R.id.subtitle_large);
            llimg =  v.findViewById(R.id.llimg);
            llimg_large =  v.findViewById(R.id.llimg_large);
            vaccineimg =  v.findViewById(R.id.vaccineimg);
            vaccineimg_large =  v.findViewById(R.id.vaccineimg_large);
            template_view = v.findViewById(R.id.template_view);
            template_view_large = v.findViewById(R.id.template_view_large);
            vaccine_view =  v.findViewById(R.id.vaccine_view);
            vaccine_view_large =  v.findViewById(R.id.vaccine_view_large);
            health_view = v.findViewById(R.id.health_view);
            health_view_large = v.findViewById(R.id.health_view_large);
            // The nested step list wraps its children left to right onto new lines, and
            // auto-measure lets it size to its content inside the row.
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setAutoMeasureEnabled(true);
            flowLayoutManager.setAlignment(Alignment.LEFT);
            gen_pres_sub_list.setLayoutManager(flowLayoutManager);
        }
    }

    /**
     * Called back after a template edit. It sets the new alias on data2 at template_position and
     * rebinds that row only, then writes the same alias into the stored template list at
     * main_list_position.
     */
    public void update_template(int template_position, String template_name, String template_alias_name){
        data2.get(template_position).setTemplate_alias_name(template_alias_name);
        notifyItemChanged(template_position);
        ArrayList<TabDataModal> list = Util.get_tab_save_prescription_offline_data(context);
        ArrayList<TabDataModal> template_list = list.get(main_list_position).getTemplate_array_list();
        template_list.get(template_position).setTemplate_alias_name(template_alias_name);
        list.get(main_list_position).setTemplate_array_list(template_list);
        Util.tab_save_prescription_offline_data(list, context);
    }

    /**
     * Stores this row's medicines, as the draft now holds them, in the offline copy at
     * main_list_position.
     */
    public void update_medicines(){
        // Replaces the stored medicine list of this row with data as a whole, so any group already
        // removed from data is gone from the saved copy as well.
        ArrayList<TabDataModal> list = Util.get_tab_save_prescription_offline_data(context);
        list.get(main_list_position).setArrayList(data);
        Util.tab_save_prescription_offline_data(list, context);
    }

    /**
     * Called back after a health tag edit. It updates the title and description in data3, rebinds
     * that one row, and then applies the same values to the stored health list at health_position
     * before saving.
     */
    public void update_heath_tag(int health_position, String tag_name, String tag_description){
        data3.get(health_position).setTag_title(tag_name);
        data3.get(health_position).setDescription(tag_description);
        notifyItemChanged(health_position);
        ArrayList<TabDataModal> list = Util.get_tab_save_prescription_offline_data(context);
        ArrayList<TabDataModal> health_list = list.get(main_list_position).getHealth_array_list();
        health_list.get(health_position).setDescription(tag_description);
        health_list.get(health_position).setTag_title(tag_name);
        list.get(main_list_position).setHealth_array_list(health_list);
        Util.tab_save_prescription_offline_data(list, context);
    }
}
