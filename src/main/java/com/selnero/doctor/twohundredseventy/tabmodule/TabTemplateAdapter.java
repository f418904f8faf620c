/*
 * A RecyclerView adapter that lists templates and gives each row a fold-out menu to edit, rename,
 * delete, select or bookmark it. The template_from value sets the mode: in "Prescription_Template"
 * mode most actions go to TabPrescriptionFragment, and otherwise the adapter sends its own
 * web-service commands. Replies to those commands come back through onWSResultEvent. Before each
 * request the adapter saves template_position, action_type, template_name or is_bookmark in
 * fields, and the reply handler reads them back. The Filter swaps the shown list, in both this
 * adapter and the fragment.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseDocumentList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabTemplateAdapter extends RecyclerView.Adapter<TabTemplateAdapter.ViewHolder> implements Filterable, WSEventListener {

    /**
     * The list the rows show and getItemCount counts. A filter replaces it with a narrowed list,
     * and a delete reply removes from it.
     */
    private ArrayList<TabDataModal> data;
    /**
     * The list the filter searches. Both fields start as the same list object, so removals through
     * data also reach this list until a filter points data at a new list.
     */
    private ArrayList<TabDataModal> mArrayList;
    TabPrescriptionFragment tabPrescriptionFragment;
    /**
     * Row index of the pending rename, delete or bookmark. It is set before the request and read
     * when the reply arrives.
     */
    int template_position = 0;
    Dialog template_rename_dialog;
    /**
     * Saved from the last request so onWSResultEvent knows what it sent. A second request sent
     * before the first reply arrives overwrites them.
     */
    String action_type,template_name,is_bookmark;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * template_from picks the mode. The category ids are passed on to the fragment's edit and
     * list-reload calls.
     */
    String  template_from,category_id,sub_category_id;

    /**
     * The caller's list is stored without copying, so rows follow changes the fragment makes to
     * that same list.
     */
    public TabTemplateAdapter(Context context, ArrayList<TabDataModal> data, TabPrescriptionFragment tabPrescriptionFragment,String template_from,String category_id,String sub_category_id)
    {
        this.data = data;
        this.mArrayList=data;
        this.tabPrescriptionFragment= tabPrescriptionFragment;
        this.context=context;
        this.template_from=template_from;
        this.category_id=category_id;
        this.sub_category_id=sub_category_id;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.templet_list_layout, parent, false);
        // Replaces the inflated layout params so each row fills the width and wraps its height.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // In prescription mode the edit and bookmark entries are hidden and the menu's weight sum
        // shrinks with them. Both branches set every one of these properties, because recycled
        // holders keep whatever an earlier bind left.
        if (template_from.equalsIgnoreCase("Prescription_Template")) {
            holder.template_menu.setWeightSum(3);
            holder.template_edit.setVisibility(View.GONE);
            holder.template_bookmarks.setVisibility(View.GONE);
        }else{
            holder.template_menu.setWeightSum(5);
            holder.template_edit.setVisibility(View.VISIBLE);
            holder.template_bookmarks.setVisibility(View.VISIBLE);
        }
        // Every bind starts with the menu folded, so a reused holder never shows another row's
        // open menu.
        holder.template_menu.setVisibility(View.GONE);
        // Numbering is 1-based: position 0 shows "1. " plus the name.
        holder.template.setText((position+1)+". "+data.get(position).getTemplate_name());

        // The bookmark icon and cross view show only for "YES" in any letter case. Every other
        // value hides them.
        if (data.get(position).getIs_bookmark().equalsIgnoreCase("YES")){
            holder.bookmark_icon.setVisibility(View.VISIBLE);
            holder.cross_view.setVisibility(View.VISIBLE);
        }else{
            holder.bookmark_icon.setVisibility(View.GONE);
            holder.cross_view.setVisibility(View.GONE);
        }

        holder.open_template_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the row's menu, then asks the fragment to scroll to this row so the
                // opened menu can be seen.
                if (holder.template_menu.getVisibility() == View.GONE) {
                    holder.template_menu.setVisibility(View.VISIBLE);
                } else
                {
                    holder.template_menu.setVisibility(View.GONE);
                }

                tabPrescriptionFragment.scrollTemplate(position);
            }
        });

        holder.template_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is stored globally before edit_template is called, for the fragment
                // side to read.
                AppGlobals.template_name = data.get(position).getTemplate_name();
                tabPrescriptionFragment.edit_template(data.get(position).getTemplate_id(), position, "Template", null,category_id,sub_category_id);
            }
        });


        holder.template_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a new dialog on each click. The field keeps the latest one so a
                // successful UPDATE reply can close it.
                template_rename_dialog = new Dialog(context);
                template_rename_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                template_rename_dialog.setContentView(R.layout.tab_add_tag_dialog);
                TextView addTags = (TextView) v.findViewById(R.id.add_tags);
                RelativeLayout close_dialog = (RelativeLayout) template_rename_dialog.findViewById(R.id.close_dialog);
                RecyclerView add_tag_list = (RecyclerView) template_rename_dialog.findViewById(R.id.taglayout);
                FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                flowLayoutManager.setAutoMeasureEnabled(true);
                add_tag_list.setLayoutManager(flowLayoutManager);
                TextView tab_add_tag_title = (TextView) template_rename_dialog.findViewById(R.id.tab_add_tag_title);
                RelativeLayout layout = (RelativeLayout) template_rename_dialog.findViewById(R.id.layout);
                CardView upload_tags = (CardView) template_rename_dialog.findViewById(R.id.upload_tags);

                final AutoCompleteTextView add_step_tags = (AutoCompleteTextView) template_rename_dialog.findViewById(R.id.add_step_tags);
                ImageView save_tags = (ImageView) template_rename_dialog.findViewById(R.id.save_tags);

                // Reuses the add-tag dialog layout for renaming: the title and hint change, and
                // the tag list and upload parts are hidden.
                tab_add_tag_title.setText(context.getString(R.string.rename_template));
                add_step_tags.setHint(context.getString(R.string.enter_template_name));

                add_tag_list.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                upload_tags.setVisibility(View.GONE);

                // Only prescription mode fills in the current name, with the cursor placed after
                // its last character.
                if (template_from.equalsIgnoreCase("Prescription_Template")) {
                    add_step_tags.setText(data.get(position).getTemplate_name());
                    add_step_tags.setSelection(data.get(position).getTemplate_name().length());
                }

                // In the other mode the dialog stays open until a status-1 UPDATE reply cancels
                // it.
                save_tags.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (template_from.equalsIgnoreCase("Prescription_Template")) {

                            tabPrescriptionFragment.tab_manage_prescription_type(add_step_tags.getText().toString(), "", "UPDATE", data.get(position).getTemplate_id());

                        }else {
                            template_position = position;
                            tab_manage_template("UPDATE", data.get(position).getTemplate_id(), add_step_tags.getText().toString());
                        }
                    }
                });

                close_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        template_rename_dialog.cancel();
                    }
                });

                template_rename_dialog.show();
                template_rename_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The window is given a transparent background and stretched to fill the screen
                // once shown.
                template_rename_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
            }
        });

        holder.template_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletes right away, with no confirmation step. Outside prescription mode the row
                // is removed only after a successful reply.
                if (template_from.equalsIgnoreCase("Prescription_Template")) {


                    tabPrescriptionFragment.tab_manage_prescription_type("", "", "DELETE", data.get(position).getTemplate_id());

                }else{
                    template_position = position;
                    tab_manage_template("DELETE", data.get(position).getTemplate_id(),"");
                }
            }
        });

        holder.template_selecte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prescription mode turns the stored template string into items. For each item
                // with a non-null array string, backslashes are stripped, so
                // {\"template_array\":[…]} becomes {"template_array":[…]}. Its "template_array" is
                // then wrapped in a one-element list. If parsing fails, that item gets an empty
                // list.
                if (template_from.equalsIgnoreCase("Prescription_Template")) {
                    // clear() empties the old list object before a new reference is assigned, so
                    // anything else holding that old list also sees it emptied.
                    tabPrescriptionFragment.main_gen_pres_temp_list.clear();
                    ArrayList<TabDataModal> converted_list =Util.convert_string_to_list  (data.get(position).getTemplate_array(),context);

                    for(int i=0;i<converted_list.size();i++){
                        ArrayList<JSONArray> jsonArrays_list = new ArrayList<>();

                        String jsonString =converted_list.get(i).getArray_string();

                        if (jsonString !=null) {
                            JSONArray jsonArray=null;

                            //converting string to json
                            String new_pres_array = jsonString.replace("\\", "");
                            try {
                                JSONObject json_obj = new JSONObject(new_pres_array);
                                jsonArray = json_obj.getJSONArray("template_array");
                                jsonArrays_list.add(jsonArray);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            converted_list.get(i).setArrayList(jsonArrays_list);
                        }

                    }

                    // Puts in the parsed list, then has the fragment build the prescription from
                    // it.
                    tabPrescriptionFragment.main_gen_pres_temp_list = converted_list;
                    tabPrescriptionFragment.GenerateMainPrescription();
                }else{
                    tabPrescriptionFragment.select_template(position);
                }


            }
        });

        holder.template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the template name does the same as the select entry.
                if (template_from.equalsIgnoreCase("Prescription_Template")) {
                    tabPrescriptionFragment.main_gen_pres_temp_list.clear();
                    ArrayList<TabDataModal> converted_list =Util.convert_string_to_list  (data.get(position).getTemplate_array(),context);

                    for(int i=0;i<converted_list.size();i++){
                        ArrayList<JSONArray> jsonArrays_list = new ArrayList<>();

                        String jsonString =converted_list.get(i).getArray_string();

                        if (jsonString !=null) {
                            JSONArray jsonArray=null;

                            //converting string to json
                            String new_pres_array = jsonString.replace("\\", "");
                            try {
                                JSONObject json_obj = new JSONObject(new_pres_array);
                                jsonArray = json_obj.getJSONArray("template_array");
                                jsonArrays_list.add(jsonArray);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            converted_list.get(i).setArrayList(jsonArrays_list);
                        }

                    }

                    tabPrescriptionFragment.main_gen_pres_temp_list = converted_list;
                    tabPrescriptionFragment.GenerateMainPrescription();
                }else{
                    tabPrescriptionFragment.select_template(position);
                }


            }
        });

        holder.template_bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                template_position = position;

                // Flips the flag: "NO" in any case sends YES, and any other value sends NO.
                if (data.get(position).getIs_bookmark().equalsIgnoreCase("NO")){
                    tab_manage_template_bookmark(data.get(position).getTemplate_id(),"YES");
                }else{
                    tab_manage_template_bookmark(data.get(position).getTemplate_id(),"NO");
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks each row view up once, so binding only sets values and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView template;
        LinearLayout template_menu,template_edit,template_rename,template_delete,template_selecte,template_bookmark;
        ImageView open_template_menu,bookmark_icon;
        RelativeLayout template_bookmarks;
        View  cross_view;


        public ViewHolder(View v) {
            super(v);
            template = (TextView) v.findViewById(R.id.template);
            template_menu = (LinearLayout) v.findViewById(R.id.template_menu);
            template_edit = (LinearLayout) v.findViewById(R.id.template_edit);
            template_rename = (LinearLayout) v.findViewById(R.id.template_rename);
            template_delete = (LinearLayout) v.findViewById(R.id.template_delete);
            template_selecte = (LinearLayout) v.findViewById(R.id.template_selecte);
            template_bookmark = (LinearLayout) v.findViewById(R.id.template_bookmark);
            open_template_menu = (ImageView) v.findViewById(R.id.open_template_menu);
            bookmark_icon = (ImageView) v.findViewById(R.id.bookmark_icon);
            template_bookmarks = (RelativeLayout) v.findViewById(R.id.template_bookmarks);
            cross_view =  v.findViewById(R.id.cross_view);

        }
    }

    /**
     * Saves the action and name for the reply handler, shows a progress dialog and posts the
     * command. The result arrives in onWSResultEvent because this adapter is passed as the
     * listener.
     */
    public void tab_manage_template(String action_type,String template_id,String template_name) {

        this.action_type=action_type;
        this.template_name=template_name;


        Util.showProDialog(context);
        Cmd cmd = new CMD_tab_mangage_template();
        cmd.addData("action_type", action_type);
        cmd.addData("template_id", template_id);
        cmd.addData("template_name", template_name);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();

    }

    /**
     * Sends the new bookmark value. On success the reply handler reloads the whole list through
     * the fragment instead of patching one row.
     */
    public void tab_manage_template_bookmark(String template_id,String is_bookmark) {
        this.is_bookmark=is_bookmark;
        Util.showProDialog(context);
        Cmd cmd = new CMD_tab_manage_template_bookmark();
        cmd.addData("template_id", template_id);
        cmd.addData("is_bookmark", is_bookmark);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Replies are told apart by nResponse.action.
        if (nResponse.action.equals("tab_mangage_template")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(nResponse.respStr);
                // The status comes as a string and is parsed as an integer. Only 1 counts as
                // success.
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");


                if (status == 1) {
                    // UPDATE renames the row in place and redraws only that row. DELETE removes
                    // the row and has the fragment rebuild the template list, so later positions
                    // shift down by one.
                    if (action_type.equalsIgnoreCase("UPDATE")) {
                        template_rename_dialog.cancel();
                        data.get(template_position).setTemplate_name(template_name);
                        notifyItemChanged(template_position);
                    }else if (action_type.equalsIgnoreCase("DELETE")) {
                        data.remove(template_position);
                        tabPrescriptionFragment.setupTemplateList();
                    }

                }
                // Whatever the status, the progress dialog closes and the server's message is
                // shown. A JSON error only closes the dialog.
                Util.dimissProDialog();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
                Util.dimissProDialog();
            }

        }else if (nResponse.action.equals("tab_manage_template_bookmark")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(nResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                Util.dimissProDialog();


                if (status == 1) {
                    // Reloads the templates for the same category and sub-category, with 0 as the
                    // second argument.
                    tabPrescriptionFragment.tab_get_prescription_template_list(category_id,0,sub_category_id);

                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
                Util.dimissProDialog();
            }

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<TabDataModal> result;
                // An empty query brings back the full list object itself.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    // Trimming and splitting on runs of whitespace means " fever  cold" gives two
                    // words.
                    String search_text[] = charString.trim().split("\\s+");
                    ArrayList<TabDataModal> filteredList = new ArrayList<>();
                    // For the first word, every row whose name contains it, ignoring case, is
                    // added. For each later word, a matching row is added only if no row already
                    // in the result contains that word, so each later word adds at most one row
                    // and no row appears twice. Example: with templates Fever, Cold and "Fever
                    // Cold", the query "fever cold" gives Fever and "Fever Cold" for word one.
                    // Cold is then skipped, because "Fever Cold" already contains "cold". With
                    // templates Fever and Cough, "fever cough" returns both.
                    for (int i = 0; i< search_text.length;i++) {
                        for (TabDataModal row : mArrayList) {
                            if (row.getTemplate_name().toLowerCase().contains(search_text[i].toLowerCase())) {
                                boolean is_find = false;
                                // for later words, skip the row if an already matched template contains the word
                                if (i > 0) {
                                    for (TabDataModal modal:filteredList)
                                    {
                                        if(modal.getTemplate_name().toLowerCase().contains(search_text[i].toLowerCase()))
                                        {
                                            is_find =true;
                                            break;
                                        }
                                    }
                                }

                                if(!is_find) {
                                    filteredList.add(row);
                                }
                            }
                        }
                    }
                    result = filteredList;

                }

                FilterResults filterResults = new FilterResults();
                // The list goes back through FilterResults so publishResults can use it on the
                // main thread.
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // This sets data and the fragment's pres_temp_list on the main thread and redraws,
                // so the fragment's list stays the one whose positions the rows show.
                data = (ArrayList<TabDataModal>) filterResults.values;
                tabPrescriptionFragment.pres_temp_list = (ArrayList<TabDataModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
