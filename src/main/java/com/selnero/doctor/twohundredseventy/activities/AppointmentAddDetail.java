/*
 * Creates an appointment staff profile from the form and then hands over to AppointmentAddStaff
 * for the new member. The education and experience fields start from the intent extras, and a
 * profile_image extra is sent along without a field of its own. Saving posts
 * appointment_add_staff_profile; the reply's data.staff_id becomes the ID extra of the next
 * screen, and this one finishes so Back skips it.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDAppointmentAddStaffProfile;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONObject;

/**
 * Adds an appointment staff member (name, mobile, education, experience). The extras education,
 * exp_year and exp_month prefill the form; the new member's pages open next.
 */
public class AppointmentAddDetail extends BaseActivity implements WSEventListener {

    EditText staff_name, staff_mobile, staff_education, exp_year, exp_month;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_add_detail);
        setTitle(getString(R.string.add_staff));
        staff_name = (EditText) findViewById(R.id.staff_name);
        staff_mobile = (EditText) findViewById(R.id.staff_mobile);
        staff_education = (EditText) findViewById(R.id.staff_education);
        exp_year = (EditText) findViewById(R.id.exp_year);
        exp_month = (EditText) findViewById(R.id.exp_month);
        // An absent extra leaves its field empty.
        staff_education.setText(getIntent().getStringExtra("education"));
        exp_year.setText(getIntent().getStringExtra("exp_year"));
        exp_month.setText(getIntent().getStringExtra("exp_month"));
        Button save_staff = (Button) findViewById(R.id.save_staff);
        save_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required; the other fields are sent as typed.
                if (!Util.hasText(staff_name.getText().toString())) {
                    staff_name.setError(getString(R.string.add_staff));
                    return;
                }
                Util.showProDialog(AppointmentAddDetail.this);
                Cmd cmd = new CMDAppointmentAddStaffProfile();
                cmd.addData("name", staff_name.getText().toString());
                cmd.addData("staff_mobile", staff_mobile.getText().toString());
                cmd.addData("education", staff_education.getText().toString());
                cmd.addData("exp_year", exp_year.getText().toString());
                cmd.addData("exp_month", exp_month.getText().toString());
                // Read from the intent at send time, since the form has no field for it.
                cmd.addData("profile_image", getIntent().getStringExtra("profile_image"));
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, AppointmentAddDetail.this).execute();
            }
        });
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        // A failure, or a reply for another action, shows the server message and keeps the form.
        if (nResponse.isSuccess() && nResponse.action.equals("appointment_add_staff_profile")) {
            try {
                // {"data":{"staff_id":5}} opens the staff pages for 5; a reply without staff_id is
                // printed and the form stays open.
                int id = new JSONObject(nResponse.respStr).getJSONObject("data").getInt("staff_id");
                Intent intent = new Intent(this, AppointmentAddStaff.class);
                intent.putExtra("ID", id);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Util.showCenteredToast(this, nResponse.getMessage());
        }
    }
}
