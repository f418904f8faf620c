/*
 * Creates an appointment service from the name, duration and fee fields, then swaps the form for
 * the staff step of that service. Saving posts add_appointment_service; the reply's
 * data.service_id is handed to AddServiceStaffFragment with FLAG "ADD". When opened with PARENT
 * "EDIT", the form is hidden at once and the fragment gets the ID extra with FLAG "EDIT", with no
 * request made.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.fragments.AddServiceStaffFragment;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDAddAppointmentService;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONObject;

/**
 * Adds a service (name, duration, fee), then walks through its staff and categories in
 * addserviceFragContainer. PARENT "EDIT" with a service ID opens the staff step of that service.
 */
public class AddService extends BaseActivity implements WSEventListener {

    /**
     * Only the name is checked; duration and amount are sent as typed, even when empty.
     */
    EditText service_name, service_duration, service_amount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_service);
        setTitle(getString(R.string.add_service));
        service_name = (EditText) findViewById(R.id.service_name);
        service_duration = (EditText) findViewById(R.id.service_duration);
        service_amount = (EditText) findViewById(R.id.service_amount);
        Button save_service = (Button) findViewById(R.id.save_service);
        save_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.hasText(service_name.getText().toString())) {
                    // The error text reuses the screen's title string.
                    service_name.setError(getString(R.string.add_service));
                    return;
                }
                // The dialog stays up until onWSResultEvent dismisses it.
                Util.showProDialog(AddService.this);
                Cmd cmd = new CMDAddAppointmentService();
                cmd.addData("name", service_name.getText().toString());
                cmd.addData("service_slot_duration", service_duration.getText().toString());
                cmd.addData("service_amount", service_amount.getText().toString());
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, AddService.this).execute();
            }
        });
        if ("EDIT".equalsIgnoreCase(getIntent().getStringExtra("PARENT"))) {
            // A missing ID extra gives 0 as the service ID.
            showStaffStep(getIntent().getIntExtra("ID", 0), "EDIT");
        }
    }

    private void showStaffStep(int serviceId, String flag) {
        // Hides the form so only the fragment container remains in view.
        findViewById(R.id.service_form).setVisibility(View.GONE);
        AddServiceStaffFragment frag = new AddServiceStaffFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ID", serviceId);
        bundle.putString("FLAG", flag);
        frag.setArguments(bundle);
        Util.loadFragment(this, R.id.addserviceFragContainer, frag, false);
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        // Any failure, or a reply for another action, shows the server message and keeps the form.
        if (nResponse.isSuccess() && nResponse.action.equals("add_appointment_service")) {
            try {
                // Reads the new ID from the raw reply text, e.g. {"data":{"service_id":12}} gives
                // 12; a reply without it throws, the exception is printed, and the form stays
                // visible.
                int id = new JSONObject(nResponse.respStr).getJSONObject("data").getInt("service_id");
                showStaffStep(id, "ADD");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Util.showCenteredToast(this, nResponse.getMessage());
        }
    }
}
