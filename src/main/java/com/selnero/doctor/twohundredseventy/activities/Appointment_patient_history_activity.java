/*
 * Shows one doctor's appointment history for either a customer or one of their children, fetched
 * from the web service. onCreate reads the stored appointment_user_role and the intent extras,
 * picks user_type, and calls get_customer_appointment_history. That method opens a progress dialog
 * and posts a request with this activity as listener. The reply arrives in onWSResultEvent, which
 * closes the dialog and parses the JSON into StaffAppointmentModel items, then either binds a
 * fresh adapter or shows the empty-state text. Both the role and user_type fields must be set
 * before the request is built, since both are sent with it.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.Appointment_customer_history_adapter;
import com.selnero.doctor.twohundredseventy.datamodels.StaffAppointmentModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_customer_appointment_history;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Appointment_patient_history_activity extends BaseActivity implements WSEventListener {

    Appointment_customer_history_adapter appointment_list_adapter;

    public RecyclerView appointment_list;
    public TextView appointment_not_available;
    private Toolbar toolbar;
    String patient_id,doctor_id,children_id,children_appointment;
    String user_type,appointment_user_role;

    List<StaffAppointmentModel> appointment_list_;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_customer_history);

        // Read before the request is sent because get_customer_appointment_history copies this
        // value into the command; a missing preference yields null.
        appointment_user_role =  getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("appointment_user_role", null);

        appointment_not_available=(TextView) findViewById(R.id.appointment_not_available);
        appointment_list = (RecyclerView)findViewById(R.id.appointment_list);
        // Vertical, non-reversed layout, so appointments run top to bottom in the order the server
        // returns them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        appointment_list.setLayoutManager(layoutManager);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.back_white));

        // All four ids come from the starting intent; children_appointment must be present, since
        // it is dereferenced below.
        patient_id=getIntent().getStringExtra("patient_id");
        doctor_id=getIntent().getStringExtra("doctor_id");
        children_id=getIntent().getStringExtra("children_id");
        children_appointment=getIntent().getStringExtra("children_appointment");

        // Only the value NO, in any letter case, selects the customer path; anything else, for
        // example "yes", sends children_id with user_type CHILDREN. user_type is assigned before
        // the call because the request reads the field.
        if(children_appointment.equalsIgnoreCase("NO")){
            user_type="CUSTOMER";
            get_customer_appointment_history(patient_id,doctor_id);
        }else {
            user_type="CHILDREN";
            get_customer_appointment_history(children_id,doctor_id);
        }


    }

    @Override
    public void onWSResultEvent(final NetworkResponse nResponse) {
        // Closed first so the dialog shown by the request disappears whatever the action or
        // outcome.
        Util.dimissProDialog();

        // Responses are routed by action name; other actions are left untouched.
        if(nResponse.action.equals("get_customer_appointment_history")){
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                // status is read as a string and then parsed, so both "1" and 1 in the JSON are
                // accepted; a non-numeric value throws and lands in the catch block.
                int status = Integer.parseInt(jsonObject.getString("status"));
                if (status == 1) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray staff_appointment_list = data.getJSONArray("appointment_list");

                    // A new list is built on every successful reply rather than appended to, so
                    // reloading never duplicates entries.
                    appointment_list_ = new ArrayList<>();
                    for (int i = 0; i < staff_appointment_list.length(); i++) {
                        JSONObject appool_ = staff_appointment_list.getJSONObject(i);
                        StaffAppointmentModel items = new StaffAppointmentModel();

                        items.setPatient_name(appool_.optString("customer_name"));
                        items.setPatient_profile(appool_.optString("customer_profile"));
                        items.setPatient_mobile(appool_.optString("customer_mobile"));
                        items.setService_amount(appool_.optString("service_amount"));
                        items.setAppointment_datetime(appool_.optString("appointment_datetime"));
                        items.setCancel(appool_.optString("cancel"));
                        items.setReschedule(appool_.optString("reschedule"));
                        items.setPayment_status(appool_.optString("payment_status"));
                        items.setAddress_id(appool_.optString("address_id"));
                        items.setDoctor_id(appool_.optString("doctor_id"));
                        items.setAppointment_time(appool_.optString("appointment_time"));
                        items.setService_duration(appool_.optString("service_duration"));
                        items.setStatus(appool_.optString("status"));
                        // Unlike the optString fields, getInt throws if appointment_id is missing
                        // or not numeric, which aborts the whole loop into the catch block and
                        // leaves the screen as it was.
                        items.setAppointment_id(appool_.getInt("appointment_id"));
                        items.setService_name(appool_.optString("service_name"));
                        items.setBooking_validity_attempt(appool_.optString("booking_validity_attempt"));
                        items.setQueue_number(appool_.optString("queue_number"));
                        items.setPayment_via(appool_.optString("payment_via"));
                        items.setFolder_id(appool_.optString("folder_id"));
                        items.setChildren_id(appool_.optString("children_id"));
                        items.setChildren_appointment(appool_.optString("children_appointment"));
                        items.setShow_fees(appool_.optString("show_fees"));
                        items.setPay(appool_.optString("pay"));
                        items.setIs_skip(appool_.optString("is_skip"));

                        appointment_list_.add(items);
                    }

                    // Visibility is switched both ways because an earlier empty reply may have
                    // hidden the list.
                    appointment_not_available.setVisibility(View.GONE);
                    appointment_list.setVisibility(View.VISIBLE);
                    // A new adapter is created per reply and receives this activity in two
                    // arguments, along with patient_id and doctor_id.
                    appointment_list_adapter = new Appointment_customer_history_adapter(Appointment_patient_history_activity.this, appointment_list_,Appointment_patient_history_activity.this,patient_id,doctor_id);
                    appointment_list.setAdapter(appointment_list_adapter);

                } else {

                    // The list and adapter only exist after a successful load
                    if (appointment_list_ != null && appointment_list_adapter != null) {
                        appointment_list_.clear();
                        appointment_list_adapter.notifyDataSetChanged();
                    }
                    appointment_not_available.setVisibility(View.VISIBLE);
                    appointment_list.setVisibility(View.GONE);

                }
            }catch (Exception e){
                // Parse errors are only logged; the dialog is already closed and the views keep
                // their prior state.
                e.printStackTrace();
            }
        }

        else if(nResponse.action.equals("load_doctor_schedule_appointment")){

        }
    }

    /**
     * customer_id is either the patient id or the child id, depending on the choice made in
     * onCreate. The dialog opened here is dismissed in onWSResultEvent once WSInteraction reports
     * back.
     */
    public void get_customer_appointment_history(String customer_id, String doctor_id){
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_customer_appointment_history();
        cmd.addData("customer_id",customer_id);
        cmd.addData("doctor_id",doctor_id);
        cmd.addData("appointment_user_role",appointment_user_role);
        cmd.addData("user_type",user_type);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the toolbar back arrow set up in onCreate, closes the screen; other items go to
        // the superclass.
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

}
