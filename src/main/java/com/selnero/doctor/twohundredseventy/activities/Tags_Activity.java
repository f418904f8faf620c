/*
 * Tag-management screen where a patient's illness tags are listed, searched, added, edited and
 * deleted, each tag optionally carrying a reminder made of a cycle time, a course duration and a
 * message. Every server request is sent through WSInteraction with this activity as the listener,
 * and every reply comes back through onWSResultEvent, which branches on the reply's action name.
 * The list and edit form share state: illnesstagslist feeds the grid adapter, while id, cycle_type
 * and duration_type hold the tag being edited and the chosen time units until the next add or
 * update request is built. A successful add, update or delete triggers a fresh list load, and each
 * list reply resets the form to add mode.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.clipboard.TagManagementAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.IllnessTagsModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_manage_patient_illness_tag;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_patient_illness_tag_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.network.cmds.ResponseIllnessTags;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * Implements WSEventListener so it can pass itself to WSInteraction and receive every request's
 * reply in onWSResultEvent.
 */
public class Tags_Activity extends BaseActivity implements WSEventListener {

    ImageView back, search, img_expand;
    EditText edt_tag_name, edt_message, edt_cycle, edt_duration, edt_search, edt_tag_date;
    /**
     * Backing list for the grid adapter; cleared and refilled on each list reply, and the search
     * field only filters when it holds at least one tag.
     */
    ArrayList<IllnessTagsModel> illnesstagslist = new ArrayList<>();
    RecyclerView tags_list;
    TagManagementAdapter tagsadapter;
    /**
     * Units default to the first spinner entry and follow later spinner selections; id holds the
     * tag being edited and is sent as tag_id on UPDATE, and it becomes "0" whenever the form is
     * reset.
     */
    String cycle_type = "Minutes", duration_type = "Minutes", id = "";
    /**
     * crdadd and crdupdate are toggled so that only one of them is visible: add mode after a reset
     * or list load, update mode after a tag is picked for editing.
     */
    CardView crdadd, crdupdate, crdadd2, crdreset;
    Spinner type_spnr, type_spnr2;
    LinearLayout rladd;
    RelativeLayout rlup;
    /**
     * Empty-state text, shown when the list reply is empty or fails, or when search is typed while
     * the list is empty.
     */
    TextView txtNomypersonalspace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_management_activity);

        img_expand = (ImageView) findViewById(R.id.img_expand);
        back = (ImageView) findViewById(R.id.back);
        rladd = (LinearLayout) findViewById(R.id.rladd);
        rlup = (RelativeLayout) findViewById(R.id.rlup);
        crdadd2 = (CardView) findViewById(R.id.crdadd2);
        crdadd = (CardView) findViewById(R.id.crdadd);
        crdupdate = (CardView) findViewById(R.id.crdupdate);
        crdreset = (CardView) findViewById(R.id.crdreset);
        tags_list = (RecyclerView) findViewById(R.id.tags_list);

        edt_tag_name = (EditText) findViewById(R.id.edt_tag_name);
        type_spnr = (Spinner) findViewById(R.id.type_spnr);
        type_spnr2 = (Spinner) findViewById(R.id.type_spnr2);
        edt_message = (EditText) findViewById(R.id.edt_message);
        edt_duration = (EditText) findViewById(R.id.edt_duration);
        edt_cycle = (EditText) findViewById(R.id.edt_cycle);
        edt_search = (EditText) findViewById(R.id.edt_search);
        search = (ImageView) findViewById(R.id.search);
        txtNomypersonalspace = (TextView) findViewById(R.id.txtNomypersonalspace);
        // Touching the search field collapses the add form if it is open, using the same three
        // view changes as the expand toggle.
        edt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (rladd.getVisibility() == View.VISIBLE) {
                    rladd.setVisibility(View.GONE);
                    crdadd2.setVisibility(View.VISIBLE);
                    img_expand.setRotation(180);
                }
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and opens the keyboard.
                return false;
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is delegated to the adapter's Filter; with no tags loaded, the
                // empty-state text is shown instead of filtering.
                if (illnesstagslist.size() > 0) {
                    tagsadapter.getFilter().filter(s);

                    txtNomypersonalspace.setVisibility(View.GONE);
                } else
                    txtNomypersonalspace.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clears every form field, returns both unit spinners to "Minutes" and switches the
        // buttons back to add mode without contacting the server.
        crdreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_cycle.setText("");
                edt_duration.setText("");
                edt_tag_name.setText("");
                edt_message.setText("");
                type_spnr.setSelection(0);
                type_spnr2.setSelection(0);
                id = "0";
                crdupdate.setVisibility(View.GONE);
                crdadd.setVisibility(View.VISIBLE);
            }
        });

        // Toggles the add form: when it is collapsed, crdadd2 is shown as a shortcut to reopen it
        // and the arrow is turned 180 degrees.
        img_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rladd.getVisibility() == View.VISIBLE) {
                    rladd.setVisibility(View.GONE);
                    crdadd2.setVisibility(View.VISIBLE);
                    img_expand.setRotation(180);
                } else {
                    rladd.setVisibility(View.VISIBLE);
                    crdadd2.setVisibility(View.GONE);
                    img_expand.setRotation(0);
                }
            }
        });

        // Same toggle as the arrow, so tapping the collapsed shortcut card reopens the form and
        // hides the card.
        crdadd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rladd.getVisibility() == View.VISIBLE) {
                    rladd.setVisibility(View.GONE);
                    crdadd2.setVisibility(View.VISIBLE);
                    img_expand.setRotation(180);
                } else {
                    rladd.setVisibility(View.VISIBLE);
                    crdadd2.setVisibility(View.GONE);
                    img_expand.setRotation(0);
                }
            }
        });


        crdadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tag without a reminder needs only a name; a reminder needs cycle, duration and message
                if (edt_tag_name.getText().length() > 0 && edt_cycle.getText().length() == 0 && edt_duration.getText().length() == 0) {
                    // Name-only case: for name "Flu" with both time fields empty, ADD is sent with
                    // empty cycle and course times, and the message is not required here.
                    manage_patient_illness_tag("ADD", edt_tag_name.getText().toString(), edt_message.getText().toString()
                            , edt_cycle.getText().toString(), edt_duration.getText().toString());
                } else if (edt_tag_name.getText().length() > 0 && (edt_cycle.getText().length() > 0 || edt_duration.getText().length() > 0)) {

                    // Once either time field is filled, cycle, duration and message are checked in
                    // that order; name "Flu", cycle "8", duration empty shows "Please enter
                    // duration time".
                    if (edt_cycle.getText().length() > 0)
                    {
                        if (edt_duration.getText().length() > 0)
                        {
                            if (edt_message.getText().length() > 0)
                            {
                              manage_patient_illness_tag("ADD", edt_tag_name.getText().toString(), edt_message.getText().toString()
                                , edt_cycle.getText().toString(), edt_duration.getText().toString());
                            }else
                              Toast.makeText(Tags_Activity.this, "Please enter reminder message",
                              Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(Tags_Activity.this, "Please enter duration time", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(Tags_Activity.this, "Please enter cycle time", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(Tags_Activity.this, "Please enter tag name", Toast.LENGTH_SHORT).show();


            }
        });

        // Applies the same validation as the add card but sends UPDATE, which makes
        // manage_patient_illness_tag attach the id field stored by setTags.
        crdupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_tag_name.getText().length() > 0 && edt_cycle.getText().length() == 0 && edt_duration.getText().length() == 0) {
                    manage_patient_illness_tag("UPDATE", edt_tag_name.getText().toString(), edt_message.getText().toString()
                            , edt_cycle.getText().toString(), edt_duration.getText().toString());
                } else if (edt_tag_name.getText().length() > 0 && (edt_cycle.getText().length() > 0 || edt_duration.getText().length() > 0)) {

                    if (edt_cycle.getText().length() > 0)
                    {
                        if (edt_duration.getText().length() > 0)
                        {
                            if (edt_message.getText().length() > 0) {
                                manage_patient_illness_tag("UPDATE", edt_tag_name.getText().toString(), edt_message.getText().toString()
                                        , edt_cycle.getText().toString(), edt_duration.getText().toString());
                            } else
                                Toast.makeText(Tags_Activity.this, "Please enter reminder message", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(Tags_Activity.this, "Please enter duration time", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(Tags_Activity.this, "Please enter cycle time", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(Tags_Activity.this, "Please enter tag name", Toast.LENGTH_SHORT).show();
            }
        });

        // The order of these units fixes the spinner positions that setTags maps back to, from
        // Minutes at 0 to Years at 5, so the two must change together.
        final ArrayList<String> list_array = new ArrayList<>();
        list_array.add("Minutes");
        list_array.add("Hours");
        list_array.add("Days");
        list_array.add("Weeks");
        list_array.add("Months");
        list_array.add("Years");

        // One adapter instance serves both spinners, since both offer the same unit list.
        SpinnerAdapter albumdataAdapter = new SpinnerAdapter(Tags_Activity.this, list_array);
        type_spnr.setAdapter(albumdataAdapter);
        type_spnr2.setAdapter(albumdataAdapter);

        // These touch listeners return false, so the spinners handle touches exactly as they would
        // without them.
        type_spnr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        type_spnr2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Keeps cycle_type in step with the first spinner; manage_patient_illness_tag reads it
        // when it builds cycle_time.
        type_spnr.setOnItemSelectedListener(new
                                                    Spinner.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> adapter, View view,
                                                                                   int position, long id) {
                                                            cycle_type = list_array.get(position);

                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> arg0) {
                                                        }
                                                    });
        // Keeps duration_type in step with the second spinner, which supplies the unit for
        // course_time.
        type_spnr2.setOnItemSelectedListener(new
                                                     Spinner.OnItemSelectedListener() {
                                                         @Override
                                                         public void onItemSelected(AdapterView<?> adapter,
                                                                                    View view, int position,
                                                                                    long id) {
                                                             duration_type = list_array.get(position);

                                                         }

                                                         @Override
                                                         public void onNothingSelected(AdapterView<?> arg0) {
                                                         }
                                                     });


        // The first load asks for alphabetical order, while reloads after a change ask for
        // "RECENT".
        patient_illness_tag_list("ALPHABATIC");
    }

    /**
     * Sends a DELETE through the same manage command, with every text field blank and only the tag
     * id filled in; on success the reply handler reloads the list.
     */
    public void delete_tag(String id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_manage_patient_illness_tag();
        cmd.addData("action_type", "DELETE");
        cmd.addData("tag_name", "");
        cmd.addData("message", "");
        cmd.addData("cycle_time", "");
        cmd.addData("course_time", "");
        // Uses the id parameter rather than the edit field, so a delete does not depend on which
        // tag is open in the form.
        cmd.addData("tag_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Loads a tag into the form for editing and switches to update mode; the stored id is later
     * sent as tag_id by an UPDATE.
     */
    public void setTags(IllnessTagsModel illnessTagsModel) {
        id = illnessTagsModel.getId();
        crdadd.setVisibility(View.GONE);
        crdupdate.setVisibility(View.VISIBLE);
        edt_tag_name.setText(illnessTagsModel.getTag_name());
        edt_message.setText(illnessTagsModel.getMessage());
        // Stored times have the form "<amount> <unit>"
        if (illnessTagsModel.getCycle_time().equalsIgnoreCase("")) {
            edt_cycle.setText("");
        } else {
            // For "8 Hours", arr[0] is "8", which goes into the amount field, and arr[1] is
            // "Hours", which selects spinner position 1.
            String arr[] = illnessTagsModel.getCycle_time().split(" ");
            edt_cycle.setText(arr[0]);

            // The unit match ignores case; a unit outside the six listed leaves the spinner on its
            // current selection.
            if (arr[1].equalsIgnoreCase("Minutes"))
                type_spnr.setSelection(0, true);
            else if (arr[1].equalsIgnoreCase("Hours"))
                type_spnr.setSelection(1, true);
            else if (arr[1].equalsIgnoreCase("Days"))
                type_spnr.setSelection(2, true);
            else if (arr[1].equalsIgnoreCase("Weeks"))
                type_spnr.setSelection(3, true);
            else if (arr[1].equalsIgnoreCase("Months"))
                type_spnr.setSelection(4, true);
            else if (arr[1].equalsIgnoreCase("Years"))
                type_spnr.setSelection(5, true);
        }

        // Course time follows the same "<amount> <unit>" parsing as cycle time, but fills the
        // duration field and the second spinner.
        if (illnessTagsModel.getCourse_time().equalsIgnoreCase("")) {
            edt_duration.setText("");
        } else {
            String arr1[] = illnessTagsModel.getCourse_time().split(" ");
            edt_duration.setText(arr1[0]);

            if (arr1[1].equalsIgnoreCase("Minutes"))
                type_spnr2.setSelection(0, true);
            else if (arr1[1].equalsIgnoreCase("Hours"))
                type_spnr2.setSelection(1, true);
            else if (arr1[1].equalsIgnoreCase("Days"))
                type_spnr2.setSelection(2, true);
            else if (arr1[1].equalsIgnoreCase("Weeks"))
                type_spnr2.setSelection(3, true);
            else if (arr1[1].equalsIgnoreCase("Months"))
                type_spnr2.setSelection(4, true);
            else if (arr1[1].equalsIgnoreCase("Years"))
                type_spnr2.setSelection(5, true);
        }
    }


    /**
     * Shows or hides the empty-state text according to the flag.
     */
    public void no_data(boolean isShow) {
        if (isShow)
            txtNomypersonalspace.setVisibility(View.VISIBLE);
        else
            txtNomypersonalspace.setVisibility(View.GONE);
    }

    /**
     * Requests the tag list in the given order; passing ResponseIllnessTags.class lets the reply
     * arrive with nResponse.data holding that type.
     */
    public void patient_illness_tag_list(String by) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_patient_illness_tag_list();
        cmd.addData("order_by", by);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseIllnessTags.class, this).execute();
    }

    /**
     * Arguments are taken by position: action, tag name, message, cycle amount, duration amount;
     * the parameter names do not match what each one carries.
     */
    public void manage_patient_illness_tag(String type, String id, String title, String time, String timetype) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_manage_patient_illness_tag();
        cmd.addData("action_type", type);

        cmd.addData("tag_name", id);
        cmd.addData("message", title);
        // Amounts are trimmed, so an amount field that holds only spaces is sent as an empty time,
        // not as a unit with no number.
        String time1 = time.trim();
        String time2 = timetype.trim();

        if (time1.equalsIgnoreCase("")) {
            cmd.addData("cycle_time", "");
        } else {
            // Adds the current spinner unit: cycle amount "8" with Hours selected is sent as "8
            // Hours", the same format setTags splits.
            cmd.addData("cycle_time", time1 + " " + cycle_type);
        }
        if (time2.equalsIgnoreCase("")) {
            cmd.addData("course_time", "");
        } else {
            cmd.addData("course_time", time2 + " " + duration_type);
        }

        // ADD sends no tag_id; UPDATE takes it from the id field.
        if (type.equalsIgnoreCase("UPDATE") || type.equalsIgnoreCase("DELETE")) {
            cmd.addData("tag_id", this.id);
        }
        // No response class is passed, because the reply to this command is only checked for
        // success and its message.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Central reply handler for both commands, chosen by nResponse.action; success of a manage
     * command only triggers a reload, so the grid always shows what the server returned.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Both dismiss calls run before any branch, whatever the reply, so the progress dialog
        // shown by each request method is closed.
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("patient_illness_tag_list")) {
                // A list reply also resets the form to add mode, which is how the form clears
                // after a successful add, update or delete.
                illnesstagslist.clear();
                edt_cycle.setText("");
                edt_duration.setText("");
                edt_tag_name.setText("");
                edt_message.setText("");
                type_spnr.setSelection(0);
                type_spnr2.setSelection(0);
                id = "0";
                crdupdate.setVisibility(View.GONE);
                crdadd.setVisibility(View.VISIBLE);
                try {
                    ResponseIllnessTags response = (ResponseIllnessTags) nResponse.data;
                    // When the response list is empty, the no-data text is shown.
                    if (response.getList().size() > 0) {
                        txtNomypersonalspace.setVisibility(View.GONE);
                        for (IllnessTagsModel transactions : response.getList()) {
                            illnesstagslist.add(transactions);
                        }
                    } else
                        txtNomypersonalspace.setVisibility(View.VISIBLE);

                    // A new two-column vertical staggered grid and a new adapter are installed on
                    // every list reply, replacing the earlier ones.
                    StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    tags_list.setLayoutManager(gaggeredGridLayoutManager);
                    tagsadapter = new TagManagementAdapter(Tags_Activity.this, illnesstagslist, "activity");
                    tags_list.setAdapter(tagsadapter);
                } catch (Exception w) {

                }
            } else if (nResponse.action.equals("manage_patient_illness_tag")) {
                // After any successful add, update or delete, the list is fetched again, newest
                // first.
                patient_illness_tag_list("RECENT");
            }
        } else {
            // A failed list load empties the grid, resets the form and shows the empty-state text,
            // keeping the screen consistent with no data.
            if (nResponse.action.equals("patient_illness_tag_list")) {
                illnesstagslist.clear();
                edt_cycle.setText("");
                edt_duration.setText("");
                edt_tag_name.setText("");
                edt_message.setText("");
                type_spnr.setSelection(0);
                type_spnr2.setSelection(0);
                txtNomypersonalspace.setVisibility(View.VISIBLE);
                id = "0";
                crdupdate.setVisibility(View.GONE);
                crdadd.setVisibility(View.VISIBLE);
                try {
                    StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    tags_list.setLayoutManager(gaggeredGridLayoutManager);
                    tagsadapter = new TagManagementAdapter(Tags_Activity.this, illnesstagslist, "activity");
                    tags_list.setAdapter(tagsadapter);
                } catch (Exception w) {

                }
            } else if (nResponse.action.equals("manage_patient_illness_tag")) {
                // A failed add, update or delete keeps the form as it was and shows the server's
                // message; the empty-string prefix turns a null message into the text "null" and
                // avoids a crash.
                Toast.makeText(this, "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Supplies the unit names to both spinners; each row is a TextView from drop_downon_xml.
     * BaseAdapter's getDropDownView calls getView, so the open list uses the same rows.
     */
    public class SpinnerAdapter extends BaseAdapter {
        ArrayList<String> data;
        Context context;
        LayoutInflater inflter;

        public SpinnerAdapter(Context applicationContext, ArrayList<String> data) {
            this.context = applicationContext;
            this.data = data;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the item id, since the unit strings have no other key.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call instead of reusing the passed-in view, which is
            // fine for a six-item list.
            view = inflter.inflate(R.layout.drop_downon_xml, null);
            TextView names = (TextView) view.findViewById(R.id.textView);
            names.setText(data.get(i));
            return view;
        }
    }

}
