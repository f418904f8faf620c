/*
 * Shows one appointment service's details. It fetches the whole service list each time the screen
 * resumes and fills the views from the entry whose id equals the "ID" extra. That id is read once
 * in onCreate and is used by both the fetch and the "Add staff" button. The button opens
 * AddService in its "EDIT" mode for the same id. Coming back from it resumes this screen, so the
 * details are fetched again and show the current values.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.AppointmentServiceListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseAppointmentServiceList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetAppointmentServiceList;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

/**
 * One service (extra ID): its name, duration, fee and staff; "Add staff" opens its staff step.
 */
public class AppointmentServiceDetailActivity extends BaseActivity implements WSEventListener {

    /**
     * Service id from the "ID" extra, 0 when the extra is missing. Then no listed service matches
     * unless one has id 0, and the views keep their layout text.
     */
    int id;
    TextView service_name, service_duration, service_amount, service_staff;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_service_detail);
        id = getIntent().getIntExtra("ID", 0);
        service_name = (TextView) findViewById(R.id.service_name);
        service_duration = (TextView) findViewById(R.id.service_duration);
        service_amount = (TextView) findViewById(R.id.service_amount);
        service_staff = (TextView) findViewById(R.id.service_staff);
        Button add_staff = (Button) findViewById(R.id.add_staff);
        add_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppointmentServiceDetailActivity.this, AddService.class);
                intent.putExtra("PARENT", "EDIT");
                intent.putExtra("ID", id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, not only on create, so returning from AddService reloads
        // the values. The progress dialog opened here is closed in onWSResultEvent.
        Util.showProDialog(this);
        Cmd cmd = new CMDGetAppointmentServiceList();
        // Offset 0 requests the service list from its start.
        cmd.addData("offset", 0);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentServiceList.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The dialog is dismissed first, so it also closes for a failed reply or another action,
        // which leave the views unchanged.
        Util.dimissProDialog();
        if (nResponse.isSuccess() && nResponse.action.equals("get_appointment_service_list")) {
            for (AppointmentServiceListModel model : ((ResponseAppointmentServiceList) nResponse.data).getService()) {
                // Linear scan by id. Each match overwrites the views, so if two entries share an
                // id, the last one's values stay shown.
                if (model.getId() == id) {
                    setTitle(model.getName());
                    service_name.setText(model.getName());
                    service_duration.setText(model.getService_slot_duration());
                    service_amount.setText(model.getService_amount());
                    service_staff.setText(model.getStaff());
                }
            }
        }
    }
}
