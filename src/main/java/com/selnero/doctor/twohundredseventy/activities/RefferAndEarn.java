/*
 * Shows a doctor's referral points and links to the invite screen and to the list of referred
 * doctors. Opening the screen requests the points total and a stats path. Each navigation also
 * posts a log event naming the screen opened. Replies arrive in onWSResultEvent, which handles
 * only the referral-data reply, so replies to log requests are ignored.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_doctor_refer_functionality_log;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_doctor_refferal_data;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONObject;

public class RefferAndEarn extends BaseActivity implements WSEventListener {

    LinearLayout invite_friend_layout, reffered_friend_layout;
    String referral_points, stats_path;
    TextView total_points;
    ImageView back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reffer_and_earn);
        // Shows a progress dialog that the referral-data reply dismisses.
        get_doctor_refferal_data();
        total_points = (TextView) findViewById(R.id.total_points);
        back = (ImageView) findViewById(R.id.back);
        invite_friend_layout = (LinearLayout) findViewById(R.id.invite_friend_layout);
        reffered_friend_layout = (LinearLayout) findViewById(R.id.reffered_friend_layout);
        invite_friend_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RefferAndEarn.this, InviteDoctor.class);
                startActivity(intent);
                // The log request is sent after the invite screen is started, and nothing handles
                // its reply.
                doctor_refer_functionality_log("INVITE_SCREEN");
            }
        });
        reffered_friend_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stats_path stays null until a successful referral-data reply, so an early tap or
                // a failed load requests the data again instead of opening the list, and the user
                // must tap again.
                if (stats_path == null) {
                    get_doctor_refferal_data();
                    return;
                }
                Intent intent = new Intent(RefferAndEarn.this, Reffered_doctor.class);
                intent.putExtra("stats_path", stats_path);
                startActivity(intent);
                doctor_refer_functionality_log("VIEW_REFERRED_DOCTOR");
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        if (nResponse.action.equals("get_doctor_refferal_data")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                // Only status 1 fills in the points and the stats path; any other status leaves
                // them unchanged, and a parse error is only printed.
                int statuscode = Integer.parseInt(jsonObject.getString("status"));
                if (statuscode == 1) {
                    referral_points = jsonObject.getString("referral_points");
                    stats_path = jsonObject.getString("stats_path");
                    total_points.setText(referral_points);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Called on create and again from the referred-doctors tap while stats_path is missing.
     */
    public void get_doctor_refferal_data() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_doctor_refferal_data();
        WSInteraction i = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        i.execute();
    }

    /**
     * Unlike the data request, this one shows no progress dialog.
     */
    public void doctor_refer_functionality_log(String log_type) {
        Cmd cmd = new CMD_doctor_refer_functionality_log();
        (cmd).addData("log_type", log_type);
        WSInteraction i = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        i.execute();
    }

}
