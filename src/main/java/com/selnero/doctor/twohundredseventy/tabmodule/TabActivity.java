/*
 * Drives the tablet screen: a four-column tile grid, a searchable patient list, a reminder form
 * and a reminder list, all fed by server calls. Every request method shows the progress dialog,
 * builds a Cmd and posts it through WSInteraction with this activity as listener. onWSResultEvent
 * dismisses the dialog and dispatches on the response action. The request_for field remembers
 * which patient list was last requested, so closing, skipping or adding a patient can reload the
 * same list, and tapping a row can decide whether to pass a token number. The instance registers
 * itself in AppGlobals.tabActivity for as long as the screen lives.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.BaseActivity;
import com.selnero.doctor.twohundredseventy.datamodels.QuickAccessModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tablet home of the prescription module: quick-access tiles, the patient lists they open, and
 * the doctor's reminders.
 */
public class TabActivity extends BaseActivity implements WSEventListener {

    /**
     * Row taps index into this list, so it has to match the rows the patient adapter shows. Each
     * load makes it the same object as patients.
     */
    public List<TabDataModal> patient_list_filter = new ArrayList<>();
    /**
     * Reminder form mode: editReminder sets UPDATE, and a successful reminder reply sets it back
     * to ADD.
     */
    public String action_type = "ADD";
    /**
     * Id of the reminder being edited. "0" means a new one, which matches the rule in
     * tabManageReminder.
     */
    public String reminder_id = "0";

    RecyclerView quick_access_list, patient_list, set_reminder_list;
    ListView reminder_list;
    EditText edt_patient_search;
    TextView txt_no_patient;
    TabQuickAccessAdapter quickAccessAdapter;
    TabPatientListAdapter patientListAdapter;
    ArrayList<TabDataModal> patients = new ArrayList<>();
    ArrayList<TabDataModal> reminders = new ArrayList<>();
    /**
     * The list type from the last load, empty until the first one. It is reused for reloads and
     * decides the token number in openPrescription.
     */
    String request_for = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_activity);
        // Publishes this instance globally, and onDestroy clears it only while it still points
        // here.
        AppGlobals.tabActivity = this;
        quick_access_list = (RecyclerView) findViewById(R.id.quick_access_list);
        patient_list = (RecyclerView) findViewById(R.id.patient_list);
        set_reminder_list = (RecyclerView) findViewById(R.id.set_reminder_list);
        reminder_list = (ListView) findViewById(R.id.reminder_list);
        edt_patient_search = (EditText) findViewById(R.id.edt_patient_search);
        txt_no_patient = (TextView) findViewById(R.id.txt_no_patient);

        // Each tile pairs a label with a key string. With four columns, the seven tiles fill two
        // rows, four and then three.
        ArrayList<QuickAccessModel> tiles = new ArrayList<>();
        tiles.add(new QuickAccessModel(getString(R.string.tab_add_patient), "Add"));
        tiles.add(new QuickAccessModel(getString(R.string.tab_folders), "Folder"));
        tiles.add(new QuickAccessModel(getString(R.string.tab_appointments), "Appointment"));
        tiles.add(new QuickAccessModel(getString(R.string.vaccination), "Vaccination"));
        tiles.add(new QuickAccessModel(getString(R.string.tab_patients), "patient_list"));
        tiles.add(new QuickAccessModel(getString(R.string.tab_upload), "upload"));
        tiles.add(new QuickAccessModel(getString(R.string.tab_exit), "exit"));
        quickAccessAdapter = new TabQuickAccessAdapter(this, tiles);
        quick_access_list.setLayoutManager(new GridLayoutManager(this, 4));
        quick_access_list.setAdapter(quickAccessAdapter);

        patient_list.setLayoutManager(new LinearLayoutManager(this));
        // A tapped patient opens the prescription pane; the rows keep their long-press menus.
        patient_list.addOnItemTouchListener(new RowTapListener(this, new RowTapListener.OnRowTap() {
            @Override
            public void onRowTap(int position) {
                // The position is an adapter position, so this relies on patient_list_filter
                // holding the adapter's rows in the same order.
                openPrescription(patient_list_filter.get(position));
            }
        }));
        edt_patient_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after the first patient list arrives, so typing before
                // that filters nothing.
                if (patientListAdapter != null) {
                    patientListAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        set_reminder_list.setLayoutManager(new LinearLayoutManager(this));
        // The set-reminder list starts with an empty data list, and editReminder later finds its
        // date and remark fields by id.
        set_reminder_list.setAdapter(new TabSetReminderAdapter(this, new ArrayList<TabDataModal>(), this));
        reminder_list.setAdapter(new TabReminderAdapter(this, reminders, this));
        // Fetches the doctor's reminders at start. LIST sends id "0" with an empty message and
        // date.
        manageReminder("LIST", "0", "", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer TabActivity may already have replaced the global reference, so it is cleared
        // only while it is still this one.
        if (AppGlobals.tabActivity == this) {
            AppGlobals.tabActivity = null;
        }
    }

    private void openPrescription(TabDataModal patient) {
        Bundle args = new Bundle();
        args.putString("patient_id", patient.getPatient_id());
        args.putString("patient_name", patient.getPatient_name());
        args.putString("patient_image", patient.getPatient_image());
        // A dob that the server sends as the text "null" is passed on as an empty string.
        args.putString("patient_date", "null".equals(patient.getDob()) ? "" : patient.getDob());
        args.putString("mobile", patient.getParent_mobile());
        // Only APPOINTMENT rows carry a token: the part of the label before the first "##", so
        // "12##Morning" gives "12". A label without "##" is passed whole.
        args.putString("token_no", request_for.equals("APPOINTMENT") ? patient.getLabel().split("##")[0] : "");
        TabPrescriptionFragment fragment = new TabPrescriptionFragment();
        fragment.setArguments(args);
        // The container is made visible, and any earlier prescription fragment in it is replaced.
        findViewById(R.id.prescription_container).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.prescription_container, fragment).commit();
    }

    /**
     * Asks for a new patient's name and mobile number and registers the patient.
     */
    public void add_patient() {
        View form = LayoutInflater.from(this).inflate(R.layout.tab_add_patient_dialog, null);
        final EditText name = (EditText) form.findViewById(R.id.edt_patient_name);
        final EditText mobile = (EditText) form.findViewById(R.id.edt_patient_mobile);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.tab_add_patient)
                .setView(form)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Any dismissal, whether by save, cancel or back, resets the global flag.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                AppGlobals.show_patient_dialog = false;
            }
        });
        dialog.show();
        // The click handler is attached after show() because getButton returns the button only
        // once the dialog is shown. Replacing the default handler keeps the dialog open when
        // validation fails.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name.getText().toString().trim().isEmpty()) {
                    name.setError(getString(R.string.tab_enter_patient_name));
                } else if (mobile.getText().toString().trim().length() != 10) {
                    mobile.setError(getString(R.string.tab_enter_patient_mobile));
                } else {
                    Util.showProDialog(TabActivity.this);
                    Cmd cmd = new CMD_tab_add_patient();
                    cmd.addData("patient_name", name.getText().toString().trim());
                    cmd.addData("patient_mobile", mobile.getText().toString().trim());
                    WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, TabActivity.this).execute();
                    // The dialog closes at once, and the result arrives as tab_add_patient in
                    // onWSResultEvent.
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Loads one of the patient lists: CHILDREN, APPOINTMENT, MEDICAL_RECORD or CUSTOMER.
     */
    public void getTabPatientList(String request_for) {
        this.request_for = request_for;
        // Clearing the search runs the text watcher, which resets the old adapter's filter before
        // the new list replaces it.
        edt_patient_search.setText("");
        Util.showProDialog(this);
        Cmd cmd = new CMD_tab_get_children_list();
        cmd.addData("request_for", request_for);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Opens the device's file picker for a file to upload.
     */
    public void Upload_Files() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // Request code 1 identifies this pick when the result comes back to the activity.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.tab_upload)), 1);
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Closes the appointment; the appointment area's close command does the work.
     */
    public void closed_book_appointment(String appointment_id, int position) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_closed_book_appointment();
        // The id is sent as an int, so it must be a numeric string or parseInt throws. A
        // close_appointment reply makes onWSResultEvent reload the list.
        cmd.addData("appointment_id", Integer.parseInt(appointment_id));
        cmd.addData("appointment_user_role", AppGlobals.appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Skips the appointment; the appointment area's skip command does the work.
     */
    public void appointment_skip(String appointment_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_appointment_skip();
        // Unlike closing, the id is sent here as a string.
        cmd.addData("appointment_id", appointment_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Adds (reminder id "0") or changes a reminder.
     */
    public void tabManageReminder(String id, String message, String date) {
        // For example, id "0" sends ADD, and id "15" sends UPDATE for reminder 15.
        manageReminder(id.equals("0") ? "ADD" : "UPDATE", id, message, date);
    }

    public void deleteReminder(String id) {
        // The message and date go out empty, and the reply refreshes the reminder list like any
        // other reminder action.
        manageReminder("DELETE", id, "", "");
    }

    /**
     * Puts the reminder into the form; Set then updates it.
     */
    public void editReminder(String id, String date, String message) {
        // The next Set sends UPDATE for this id until a successful reminder reply resets both
        // fields.
        action_type = "UPDATE";
        reminder_id = id;
        ((EditText) set_reminder_list.findViewById(R.id.reminder_date)).setText(date);
        ((EditText) set_reminder_list.findViewById(R.id.remark)).setText(message);
    }

    private void manageReminder(String action, String id, String message, String date) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_tab_manage_reminder();
        // All four fields are always sent, and actions that need no message or date send empty
        // strings.
        cmd.addData("action_type", action);
        cmd.addData("reminder_id", id);
        cmd.addData("reminder_message", message);
        cmd.addData("reminder_date", date);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Every request shows the progress dialog, so it is dismissed first, whatever the action.
        Util.dimissProDialog();
        JSONObject body;
        try {
            // An unparseable body becomes an empty object, which leads to an empty list below
            // rather than an exception.
            body = new JSONObject(nResponse.respStr);
        } catch (Exception e) {
            body = new JSONObject();
        }
        // The rows sit under data.list. A missing data object or list gives an empty array, so
        // {"data":{}} yields zero rows.
        JSONArray list = body.optJSONObject("data") == null ? new JSONArray() : body.optJSONObject("data").optJSONArray("list");
        if (list == null) {
            list = new JSONArray();
        }
        if (nResponse.action.equals("tab_get_children_list")) {
            // isSuccess is not checked here: the rows are rebuilt from whatever list the reply
            // holds, and an empty list shows the no-patient text.
            patients.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.optJSONObject(i);
                TabDataModal patient = new TabDataModal();
                // optString gives an empty string for a missing key, so no field of the model is
                // null.
                patient.setPatient_id(row.optString("patient_id"));
                patient.setPatient_name(row.optString("patient_name"));
                patient.setParent_mobile(row.optString("parent_mobile"));
                patient.setDob(row.optString("dob"));
                patient.setLabel(row.optString("label"));
                patient.setPatient_image(row.optString("patient_image"));
                patient.setIs_payed(row.optString("is_payed"));
                patient.setIs_skip(row.optString("is_skip"));
                patient.setAppointment_id(row.optString("appointment_id"));
                patient.setUser_type(row.optString("user_type"));
                patient.setFolder_id(row.optString("folder_id"));
                // Every row starts unselected.
                patient.setItem_selected("NO");
                patients.add(patient);
            }
            // The tap list now refers to the same object as patients.
            patient_list_filter = patients;
            // A fresh adapter is created on each load and given the current request_for.
            patientListAdapter = new TabPatientListAdapter(this, patients, request_for, this);
            patient_list.setAdapter(patientListAdapter);
            txt_no_patient.setVisibility(patients.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (nResponse.action.equals("tab_manage_reminder")) {
            // Only a successful reply replaces the reminders and resets the form. The toast below
            // shows either way.
            if (nResponse.isSuccess()) {
                reminders.clear();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject row = list.optJSONObject(i);
                    TabDataModal reminder = new TabDataModal();
                    reminder.setReminder_id(row.optString("reminder_id"));
                    reminder.setReminder_date(row.optString("reminder_date"));
                    reminder.setReminder_message(row.optString("reminder_message"));
                    reminders.add(reminder);
                }
                ((TabReminderAdapter) reminder_list.getAdapter()).notifyDataSetChanged();
                // The form returns to add mode after any successful action, including the LIST
                // call at startup.
                action_type = "ADD";
                reminder_id = "0";
                ((EditText) set_reminder_list.findViewById(R.id.remark)).setText("");
            }
            Toast.makeText(this, "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (nResponse.action.equals("close_appointment") || nResponse.action.equals("appointment_skip")) {
            // Closed rows leave the list, skipped ones lose the skip entry: reload the list.
            Toast.makeText(this, "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            // Reloads the same list type that was showing.
            if (nResponse.isSuccess()) {
                getTabPatientList(request_for);
            }
        } else if (nResponse.action.equals("tab_add_patient")) {
            Toast.makeText(this, "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            // Only a showing CUSTOMER list is reloaded; other lists keep their rows after a new
            // patient is added.
            if (nResponse.isSuccess() && request_for.equals("CUSTOMER")) {
                getTabPatientList(request_for);
            }
        }
    }
}
