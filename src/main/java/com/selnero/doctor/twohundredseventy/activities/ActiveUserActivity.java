/*
 * Lists the sessions logged in with this account and logs one out after an OTP step. onCreate
 * binds ActiveUserAdapter to devices and loads the list; the adapter receives this activity, so
 * its rows can call send_login_verification_otp and logout_from_device. onWSResultEvent dispatches
 * on the reply's action. A list reply refills devices, a sent OTP calls adapter.generateOTP, and a
 * successful logout dismisses the adapter's dialog and reloads the list.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.ActiveUserAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.ActiveUser;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseActiveUserList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_active_user_list;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_logout_from_device;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_send_login_verification_otp;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * The devices logged in with this number. Logging one out takes an OTP sent to the number.
 */
public class ActiveUserActivity extends BaseActivity implements WSEventListener {

    /**
     * Refilled in place on every list reply, after which the adapter is notified.
     */
    private ArrayList<ActiveUser> devices = new ArrayList<>();
    private ActiveUserAdapter adapter;
    private TextView noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_user_activity);
        noData = (TextView) findViewById(R.id.no_data);
        findViewById(R.id.imgBtnAMSBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.active_user_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ActiveUserAdapter(this, devices, this);
        list.setAdapter(adapter);
        get_active_user_list();
    }

    private void get_active_user_list() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_active_user_list();
        // ResponseActiveUserList is the class whose instance onWSResultEvent later casts
        // nResponse.data to.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseActiveUserList.class, this).execute();
    }

    public void send_login_verification_otp(String login_stats_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_send_login_verification_otp();
        cmd.addData("login_stats_id", login_stats_id);
        // No response class is passed, because only isSuccess and the reply's message are used.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    public void logout_from_device(String login_stats_id, String otp, int position) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_logout_from_device();
        cmd.addData("login_stats_id", login_stats_id);
        // The session id and the entered OTP go in the same request.
        cmd.addData("otp", otp);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The progress dialog is closed for every reply, before the action is checked.
        Util.dimissProDialog();
        if (nResponse.action.equals("get_active_user_list")) {
            // The list is cleared even when the reply fails, so a failed reload shows the no-data
            // text rather than stale sessions.
            devices.clear();
            if (nResponse.isSuccess()) {
                devices.addAll(((ResponseActiveUserList) nResponse.data).getUser_list());
            }
            noData.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        } else if (nResponse.action.equals("send_login_verification_otp")) {
            if (nResponse.isSuccess()) {
                adapter.generateOTP();
            } else {
                Toast.makeText(this, nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (nResponse.action.equals("logout_from_device")) {
            Toast.makeText(this, nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            if (nResponse.isSuccess()) {
                // The dialog closes and the list reloads only on success; after a failed logout
                // the dialog stays open and only the message is toasted.
                adapter.dialog.dismiss();
                get_active_user_list();
            }
        }
    }
}
