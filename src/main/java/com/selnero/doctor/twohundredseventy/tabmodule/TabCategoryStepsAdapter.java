/*
 * Turns each step's tags_list JSON into a list of tag rows with its own horizontal tag adapter,
 * and shows one row per step with a field for adding a tag. Adding a tag from a row, and renaming
 * or deleting one through tab_manage_step_tag, posts a request with this adapter as the listener.
 * Before sending, the pending fields record which step, tag and name the request is about.
 * onWSResultEvent applies that change to the step's tag list once the response reports success.
 * The fragment reads each step's marked tags back through tags().
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The steps of a prescription category (e.g. medicine, dose, frequency), each with its row of
 * tags to pick; new tags go through tab_add_tag, renames and deletes through tab_manage_step_tag.
 */
public class TabCategoryStepsAdapter extends RecyclerView.Adapter<TabCategoryStepsAdapter.ViewHolder> implements WSEventListener {

    private Context context;
    private ArrayList<TabDataModal> steps;
    /**
     * Parallel to steps: index s of tags and of tagAdapters belongs to step s. Both are built once
     * in the constructor, so tag lists and their selection marks outlive view recycling.
     */
    private ArrayList<ArrayList<TabDataModal>> tags = new ArrayList<>();
    private ArrayList<TabCategoryStepsTagAdapter> tagAdapters = new ArrayList<>();
    // The tag of the pending request: action, tag position, step position, new name.
    private String pending_action = "", pending_name = "";
    /**
     * pending_position is set only by tab_manage_step_tag; an ADD appends and never reads it.
     */
    private int pending_position, pending_step;

    public TabCategoryStepsAdapter(Context context, ArrayList<TabDataModal> steps) {
        this.context = context;
        this.steps = steps;
        for (int s = 0; s < steps.size(); s++) {
            ArrayList<TabDataModal> stepTags = new ArrayList<>();
            JSONArray list = steps.get(s).getTags_list();
            // A step whose tags_list is null still gets an empty list and an adapter, so the
            // indexes of tags and tagAdapters stay aligned with steps.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject row = list.optJSONObject(i);
                TabDataModal tag = new TabDataModal();
                tag.setTag_id(row.optString("tag_id"));
                tag.setTag_title(row.optString("tag_title"));
                // Every tag starts unmarked, so a freshly built adapter never carries picks over
                // from an earlier one.
                tag.setTag_selected("NO");
                stepTags.add(tag);
            }
            tags.add(stepTags);
            // The tag adapter gets this adapter, the step id and the index s, which
            // tab_manage_step_tag later receives back as step_position.
            tagAdapters.add(new TabCategoryStepsTagAdapter(context, stepTags, this, steps.get(s).getStep_id(), s));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.tab_category_step_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.step_title.setText(steps.get(position).getStep_title());
        // Binds the stored adapter rather than a new one, so a recycled row still shows that
        // step's tags and marks.
        holder.step_tags.setAdapter(tagAdapters.get(position));
        holder.add_step_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = holder.edt_step_tag.getText().toString().trim();
                if (name.isEmpty()) {
                    holder.edt_step_tag.setError(context.getString(R.string.tab_enter_tag_name));
                    return;
                }
                // The field is cleared at once; the typed name is kept in pending_name so the
                // response can build the new tag.
                holder.edt_step_tag.setText("");
                pending_action = "ADD";
                pending_name = name;
                pending_step = position;
                Util.showProDialog(context);
                Cmd cmd = new CMD_tab_add_tag();
                cmd.addData("step_id", steps.get(position).getStep_id());
                cmd.addData("tag_name", name);
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, TabCategoryStepsAdapter.this).execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    /** The tags of a step, with their tag_selected marks. */
    public ArrayList<TabDataModal> tags(int step_position) {
        return tags.get(step_position);
    }

    public void tab_manage_step_tag(String step_id, String action_type, String tag_name, String tag_id, int position, int step_position) {
        pending_action = action_type;
        pending_name = tag_name;
        pending_position = position;
        pending_step = step_position;
        Util.showProDialog(context);
        Cmd cmd = new CMD_tab_manage_step_tag();
        cmd.addData("step_id", step_id);
        cmd.addData("action_type", action_type);
        cmd.addData("tag_name", tag_name);
        cmd.addData("tag_id", tag_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // On every response the progress dialog closes and the server message is shown; a failed
        // response leaves every list unchanged.
        Util.dimissProDialog();
        Toast.makeText(context, "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
        if (!nResponse.isSuccess()) {
            return;
        }
        TabCategoryStepsTagAdapter adapter = tagAdapters.get(pending_step);
        if (pending_action.equals("ADD")) {
            TabDataModal tag = new TabDataModal();
            try {
                // The new tag's id comes from data.tag_id in the raw response; if the body does
                // not parse, the tag is still added, with an empty id.
                tag.setTag_id(new JSONObject(nResponse.respStr).getJSONObject("data").optString("tag_id"));
            } catch (Exception e) {
                tag.setTag_id("");
            }
            tag.setTag_title(pending_name);
            tag.setTag_selected("NO");
            adapter.data.add(tag);
        } else if (pending_action.equals("DELETE")) {
            adapter.data.remove(pending_position);
        } else {
            // Any action other than ADD or DELETE is applied as a rename of the tag at
            // pending_position, after which the tag adapter's dialog is cancelled.
            adapter.data.get(pending_position).setTag_title(pending_name);
            adapter.cancel_dialog();
        }
        // Runs after each successful change, so the step's tag row is redrawn from its edited
        // list.
        adapter.updateAdapter();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView step_title;
        RecyclerView step_tags;
        EditText edt_step_tag;
        View add_step_tag;

        public ViewHolder(View v) {
            super(v);
            step_title = (TextView) v.findViewById(R.id.step_title);
            step_tags = (RecyclerView) v.findViewById(R.id.step_tags);
            edt_step_tag = (EditText) v.findViewById(R.id.edt_step_tag);
            add_step_tag = v.findViewById(R.id.add_step_tag);
            // Each holder gets its own horizontal layout manager, because a RecyclerView cannot
            // share one.
            step_tags.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
