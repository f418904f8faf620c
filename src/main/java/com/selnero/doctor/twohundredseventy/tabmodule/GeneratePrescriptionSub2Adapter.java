/*
 * Renders one list of prescription steps as rows: a step title above a horizontal row of tags,
 * with every row padded so that all rows show as many cells as the longest tag list. The shared
 * field array_size carries that longest length. Binding row 0 scans every row to raise it, and
 * each later bind uses it to choose between clickable tags, tags plus "-" placeholders, or
 * placeholders only. The prescription_size text picks the small or the large title view and the
 * tag text size. Deleting a tag goes back through the parent GeneratePrescriptionSubAdapter, which
 * saves the change and rebinds the row that holds this list.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneratePrescriptionSub2Adapter extends RecyclerView.Adapter<GeneratePrescriptionSub2Adapter.ViewHolder> {
    private ArrayList<TabDataModal> mArrayList;
    private ArrayList<TabDataModal> data;
    private Context context;
    private LayoutInflater layoutInflater;
    String prescription_size;
    /**
     * Longest tag list length among the rows, counted in cells. It grows only while row 0 is bound
     * and drops back to 0 only after a delete, so a row bound before row 0 sees whatever value
     * earlier binds left.
     */
    int array_size = 0;
    int first_position, second_position,main_list_position;
    RecyclerView main_recyclerview;
    GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter;
    GeneratePrescriptionAdapter generatePrescriptionAdapter;

    /**
     * Keeps references only and copies no list, so a delete made through the tag popup changes the
     * caller's TabDataModal objects. second_position is the row of generatePrescriptionSubAdapter
     * that is rebound after a delete.
     */
    public GeneratePrescriptionSub2Adapter(Context context, ArrayList<TabDataModal> data, GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter, int first_position, int second_position,String prescription_size,
                                           GeneratePrescriptionAdapter generatePrescriptionAdapter,RecyclerView main_recyclerview,int main_list_position) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        this.prescription_size = prescription_size;
        this.first_position = first_position;
        this.second_position = second_position;
        this.main_recyclerview = main_recyclerview;
        this.main_list_position = main_list_position;
        this.generatePrescriptionSubAdapter = generatePrescriptionSubAdapter;
        this.generatePrescriptionAdapter = generatePrescriptionAdapter;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row wraps its content in both directions, so its width follows its title and tag
        // row rather than the parent.
        View item_view = LayoutInflater.from(context).inflate(R.layout.generate_priscription_sub2_item, parent, false);
        item_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        GeneratePrescriptionSub2Adapter.ViewHolder holder = new GeneratePrescriptionSub2Adapter.ViewHolder(item_view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Any prescription_size other than "small" (case ignored) uses the large title, and only
        // one of the two title views is visible in a row.
        if (prescription_size.equalsIgnoreCase("small")) {
            holder.step_title.setVisibility(View.VISIBLE);
            holder.step_title_large.setVisibility(View.GONE);
            holder.step_title.setText(data.get(position).getStep_title());
        } else {
            holder.step_title_large.setVisibility(View.VISIBLE);
            holder.step_title.setVisibility(View.GONE);
            holder.step_title_large.setText(data.get(position).getStep_title());
        }

        // The longest list is recomputed only when row 0 binds. For lists of lengths 2, 4 and 0,
        // array_size becomes 4. The inner loop runs only for non-empty lists, so data whose lists
        // are all empty leaves array_size as it was.
        if (position == 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONArray tag_list_array = data.get(i).getTags_list();
                for (int j = 0; j < tag_list_array.length(); j++) {
                    if (array_size <= tag_list_array.length()) {
                        array_size = tag_list_array.length();
                    }
                }
            }
        }

        // The same holder can be rebound for its row, so the old tag cells are cleared first;
        // otherwise the row would gain cells on every rebind.
        holder.tag_layout.removeAllViews();
        JSONArray tag_list_array = data.get(position).getTags_list();
        // Only a row as long as the longest list gets clickable tags. They are added in index
        // order, so the first view in the row is the first tag.
        if (tag_list_array.length()>0 && tag_list_array.length() == array_size) {
            try {
                for (int i = 0; i < tag_list_array.length(); i++) {
                    LinearLayout.LayoutParams m = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    m.setMargins(5, 0, 5, 0);
                    JSONObject tag_object = tag_list_array.getJSONObject(i);
                    final TextView add_tag = new TextView(context);
                    add_tag.setLayoutParams(m);
                    add_tag.setText(tag_object.optString("tag_title"));
                    if (prescription_size.equalsIgnoreCase("small")) {
                        add_tag.setTextSize(7);
                    } else {
                        add_tag.setTextSize(14);
                    }
                    add_tag.setTextColor(context.getResources().getColor(R.color.black));
                    add_tag.setGravity(Gravity.CENTER);
                    // The view id is the tag's index in its list, and the delete handler removes
                    // that index from every row.
                    add_tag.setId(i);
                    holder.tag_layout.addView(add_tag);

                    add_tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The popup reuses the template menu with its edit item hidden,
                            // leaving only delete under the medicine-delete title.
                            PopupMenu popup = new PopupMenu(context, add_tag);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.tab_template_menu, popup.getMenu());
                            Menu m = popup.getMenu();
                            MenuItem action_edit = m.findItem(R.id.action_template_edit);
                            MenuItem action_delete = m.findItem(R.id.action_template_delete);
                            action_edit.setVisible(false);
                            action_delete.setTitle(context.getString(R.string.delete_medicine));

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (item.getItemId() == R.id.action_template_delete) {
                                        // The same index is removed from every row's list, which
                                        // drops a whole column. A row too short to have that index
                                        // keeps its list, because JSONArray.remove returns null
                                        // for an index with no value. For example, deleting id 2
                                        // with row lengths 4 and 2 leaves lengths 3 and 2.
                                        int size = data.size();
                                        for (int i = 0; i < size; i++) {
                                            // JSONArray.remove is only available from KitKat on
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                data.get(i).getTags_list().remove(add_tag.getId());
                                            }
                                        }
                                        // The removal is stored in the offline copy. Resetting to
                                        // 0 lets the next bind of row 0 find the new longest
                                        // length. The parent row is then rebound, which rebinds
                                        // this list.
                                        generatePrescriptionSubAdapter.update_medicines();
                                        array_size = 0;
                                        generatePrescriptionSubAdapter.notifyItemChanged(second_position);
                                    }
                                    // Any menu item is reported as handled, though only delete
                                    // does anything.
                                    return true;
                                }
                            });

                            popup.show();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(tag_list_array.length()>0 && tag_list_array.length() < array_size){
            ArrayList<String> tag_Details_value = new ArrayList<>();
            // Number of placeholders that brings this row up to array_size; for example, 2 tags
            // against 5 gives 3 "-" cells.
            int remaining_size = array_size - tag_list_array.length();
            try {
                for (int i = 0; i < tag_list_array.length(); i++) {
                    LinearLayout.LayoutParams m = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    m.setMargins(5, 0, 5, 0);
                    JSONObject tag_object = tag_list_array.getJSONObject(i);
                    final TextView add_tag = new TextView(context);
                    add_tag.setLayoutParams(m);
                    add_tag.setText(tag_object.optString("tag_title"));
                    if (prescription_size.equalsIgnoreCase("small")) {
                        add_tag.setTextSize(7);
                    } else {
                        add_tag.setTextSize(14);
                    }
                    add_tag.setTextColor(context.getResources().getColor(R.color.black));
                    add_tag.setGravity(Gravity.CENTER);
                    // These tags take their template_id, parsed as a whole number, as the view id,
                    // and they get no click listener, so only tags in the longest rows can be
                    // deleted.
                    add_tag.setId(Integer.parseInt(tag_object.optString("template_id")));
                    holder.tag_layout.addView(add_tag);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

                // pad the row with placeholders up to the longest tag list
                for (int i = 0; i < remaining_size; i++) {
                    LinearLayout.LayoutParams m = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    m.setMargins(5, 0, 5, 0);
                    final TextView add_tag = new TextView(context);
                    add_tag.setLayoutParams(m);
                    add_tag.setText("-");
                    if (prescription_size.equalsIgnoreCase("small")) {
                        add_tag.setTextSize(7);
                    } else {
                        add_tag.setTextSize(14);
                    }
                    add_tag.setTextColor(context.getResources().getColor(R.color.black));
                    add_tag.setGravity(Gravity.CENTER);
                    holder.tag_layout.addView(add_tag);
                }
        } else {
                // Reached by an empty list and also by a list longer than array_size. In either
                // case the row shows array_size placeholders and none of its own tags, and with
                // array_size 0 it shows no cells.
                for (int i = 0; i < array_size; i++) {
                    LinearLayout.LayoutParams m = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    m.setMargins(5, 0, 5, 0);
                    final TextView add_tag = new TextView(context);
                    add_tag.setLayoutParams(m);
                    add_tag.setText("-");
                    if (prescription_size.equalsIgnoreCase("small")) {
                        add_tag.setTextSize(7);
                    } else {
                        add_tag.setTextSize(14);
                    }
                    add_tag.setTextColor(context.getResources().getColor(R.color.black));
                    add_tag.setGravity(Gravity.CENTER);
                    holder.tag_layout.addView(add_tag);
                }
            }

        // match the title width to the wider of the title and the tag row
        if (prescription_size.equalsIgnoreCase("small")) {
            // post delays the measurement until after layout, when getWidth returns laid-out
            // sizes; a new view read during the bind would still report 0. For example, a tag row
            // of 180 px and a title of 120 px give the title a width of 180.
            holder.tag_layout.post(new Runnable() {
                public void run() {
                    int width_tag = holder.tag_layout.getWidth();
                    int width_title = holder.step_title.getWidth();
                    if(width_tag >= width_title) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width_tag, LinearLayout.LayoutParams.WRAP_CONTENT);
                        holder.step_title.setLayoutParams(lp);
                    }else{
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width_title, LinearLayout.LayoutParams.WRAP_CONTENT);
                        holder.step_title.setLayoutParams(lp);
                    }
                };
            });
        } else {
            // Same width matching, applied to the large title view.
            holder.tag_layout.post(new Runnable() {
                public void run() {
                    int width_tag = holder.tag_layout.getWidth();
                    int width_title = holder.step_title_large.getWidth();
                    if(width_tag >= width_title) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width_tag, LinearLayout.LayoutParams.WRAP_CONTENT);
                        holder.step_title_large.setLayoutParams(lp);
                    }else{
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width_title, LinearLayout.LayoutParams.WRAP_CONTENT);
                        holder.step_title_large.setLayoutParams(lp);
                    }
                };
            });
        }

    }



    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds both title views, of which the bind shows one, and the container that the tag cells
     * are added to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView step_title,step_title_large;
        LinearLayout tag_layout,auto_manage_layout;

        public ViewHolder(View v) {
            super(v);
            step_title = (TextView) v.findViewById(R.id.step_title);
            step_title_large = (TextView) v.findViewById(R.id.step_title_large);
            tag_layout = (LinearLayout) v.findViewById(R.id.tag_layout);
            auto_manage_layout = (LinearLayout) v.findViewById(R.id.auto_manage_layout);
        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is reused only for the same position
        // and never carries another row's cells or title width.
        return position;
    }


}
