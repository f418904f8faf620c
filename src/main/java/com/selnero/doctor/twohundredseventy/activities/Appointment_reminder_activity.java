/*
 * Lists appointment reminders fetched from the web service. onCreate sets up the toolbar and
 * views, then calls get_appointment_reminder. That method shows a progress dialog and posts a
 * request whose doctor filter depends on the global app category and user role. onWSResultEvent
 * closes the dialogs and maps each reminder JSON object to an AppointmentReminderModel, then binds
 * a new adapter, or shows the empty-state text when status is not 1.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.Appointment_reminder_adapter;
import com.selnero.doctor.twohundredseventy.datamodels.AppointmentReminderModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_appointment_reminder;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Appointment_reminder_activity extends BaseActivity implements WSEventListener {

    List<AppointmentReminderModel> reminder_list;
    Appointment_reminder_adapter appointment_reminder_adapter;

    private Toolbar toolbar;

    ListView reminderr_list;
    TextView reminder_not_available;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_reminder_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.back_white));

        reminderr_list = (ListView)findViewById(R.id.reminder_list);

        reminder_not_available = (TextView)findViewById(R.id.reminder_not_available);

        get_appointment_reminder();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The toolbar home arrow finishes the activity; other items go to the superclass.
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onWSResultEvent(final NetworkResponse nResponse) {
        // Both progress dialog helpers are closed, so the screen is cleared whichever one was
        // showing.
        Util.dimissProDialog();

        Util.dimissProDialog1();
        if(nResponse.action.equals("get_appointment_reminder_list")){
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                // The string-then-parse read accepts "1" or 1; any other number takes the
                // empty-state branch, and non-numeric text throws into the catch block.
                int status = Integer.parseInt(jsonObject.getString("status"));
                if (status == 1) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray getAppointmentReminder = data.getJSONArray("reminder_list");

                    reminder_list = new ArrayList<>();
                    for (int i = 0; i < getAppointmentReminder.length(); i++) {
                        JSONObject appool_ = getAppointmentReminder.getJSONObject(i);
                        AppointmentReminderModel items = new AppointmentReminderModel();

                        // Server keys differ from the setter names here: profile_photo feeds the
                        // profile and reminder_message feeds the remark.
                        items.setPatient_name(appool_.optString("customer_name"));
                        items.setPatient_profile(appool_.optString("profile_photo"));
                        items.setPatient_mobile(appool_.optString("customer_mobile"));
                        items.setReminder_date(appool_.optString("reminder_date"));
                        items.setRemark(appool_.optString("reminder_message"));
                        // appointment_id is kept as a string via optString, so a missing id does
                        // not abort parsing.
                        items.setAppointment_id(appool_.optString("appointment_id"));

                        reminder_list.add(items);
                    }

                    reminder_not_available.setVisibility(View.GONE);
                    // The adapter is given the application context, plus this activity as a
                    // separate argument.
                    appointment_reminder_adapter = new Appointment_reminder_adapter(getApplicationContext(), reminder_list,this);
                    reminderr_list.setAdapter(appointment_reminder_adapter);

                } else {
                    reminder_not_available.setVisibility(View.VISIBLE);
                    reminderr_list.setVisibility(View.GONE);
                }
            }catch (Exception e){
                // Parse failures are only logged, leaving the previous views in place.
                e.printStackTrace();
            }
        }

    }

    /**
     * doctor_id is added only for the HOSPITAL category: STAFF or ADMIN send AppGlobals.doctor_id,
     * while RECEPTIONIST sends hospital_doctor_id when it is not null. Every other combination,
     * including any non-hospital category, posts the command with no doctor_id. For example, a
     * RECEPTIONIST whose hospital_doctor_id is null gets no doctor filter.
     */
    public void get_appointment_reminder(){
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_appointment_reminder();
        if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL"))
        {
            if(AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF") || AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN"))
            {
                cmd.addData("doctor_id", AppGlobals.doctor_id);
            }
            else if(AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST") && AppGlobals.hospital_doctor_id!= null)
            {
                cmd.addData("doctor_id", AppGlobals.hospital_doctor_id);

            }
        }
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }
}
