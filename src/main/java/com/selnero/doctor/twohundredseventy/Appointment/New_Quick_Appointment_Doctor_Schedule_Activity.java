/*
 * Fetches the doctor's appointment schedule once, when the activity is created, and lists it as
 * plain text lines. onCreate shows a progress dialog and posts the schedule command.
 * onWSResultEvent closes the dialog, parses the raw JSON itself and fills the list. An empty-state
 * text is shown when no rows come back.
 */
package com.selnero.doctor.twohundredseventy.Appointment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.BaseActivity;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The doctor's schedule: the booked appointments of the coming days, one line each.
 */
public class New_Quick_Appointment_Doctor_Schedule_Activity extends BaseActivity implements WSEventListener {

    ListView schedule_list;
    TextView schedule_not_available;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_quick_appointment_doctor_schedule);
        schedule_list = (ListView) findViewById(R.id.schedule_list);
        schedule_not_available = (TextView) findViewById(R.id.schedule_not_available);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The dialog is closed in onWSResultEvent, whatever action the reply carries.
        Util.showProDialog(this);
        Cmd cmd = new CMD_new_get_doctor_appointment_schedule();
        // No response class is passed, since onWSResultEvent parses respStr itself.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        // Replies for other actions are ignored once the dialog is closed.
        if (!nResponse.action.equals("new_get_doctor_appointment_schedule")) {
            return;
        }
        ArrayList<String> rows = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(nResponse.respStr);
            // A status other than 1 is not treated as an error: rows stays empty and the
            // empty-state text is shown.
            if (jsonObject.getInt("status") == 1) {
                JSONArray list = jsonObject.getJSONObject("data").getJSONArray("schedule_list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject row = list.getJSONObject(i);
                    // optString turns a missing key into an empty part. For example, date "d",
                    // time "10:00", name "N" and service "S" give "d  10:00  N (S)".
                    rows.add(row.optString("date") + "  " + row.optString("appointment_time") + "  "
                            + row.optString("customer_name") + " (" + row.optString("service_name") + ")");
                }
            }
        } catch (Exception e) {
            // Any parse failure, such as a missing data object or schedule_list, shows a toast and
            // returns before the adapter is set, so the list keeps what it had.
            e.printStackTrace();
            Toast.makeText(this, "Unable to load the schedule.", Toast.LENGTH_LONG).show();
            return;
        }
        schedule_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        schedule_not_available.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
