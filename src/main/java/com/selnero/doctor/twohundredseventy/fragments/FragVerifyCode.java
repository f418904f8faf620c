/*
 * Runs the phone-verification step of sign-up. On first creation, onCreateView reads the number
 * and name from the arguments, wires the three buttons to onClick and calls signUp. The
 * SignUpHandler reply stores any returned UserDetail and toasts the server message. Submit posts
 * the trimmed code with the number to verify_otp, and the reply comes back to this fragment's
 * onWSResultEvent, which saves the user and app_setting, opens DrawerActivity and finishes the
 * current activity. The SMS and CALL buttons ask for a fresh code through resend_otp, and a
 * progress dialog opened before sign-up or verify is closed first in the matching callback.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.datamodels.UserDetail;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.SignUpHandler;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDResendOtp;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDVerifyOtp;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;


/**
 * Signs the number up, which makes the server send a verification code, and takes that code.
 * A correct code marks the user verified and opens the home.
 */
public class FragVerifyCode extends Fragment implements View.OnClickListener, WSEventListener {

    public String mName, mNumber;
    private View view;
    private EditText et_verificationCode;
    private TextView btn_submit, btn_sms, btn_call;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.verify_code_layout, container, false);
        // Both keys must match what the creator of this fragment put in its arguments; the number
        // sits under "Serializable", not under a name-like key.
        mNumber = (String) getArguments().getSerializable("Serializable");
        mName = (String) getArguments().getSerializable("NAME");

        ((TextView) view.findViewById(R.id.txt_number)).setText(mNumber);
        et_verificationCode = (EditText) view.findViewById(R.id.et_verificationCode);
        btn_submit = (TextView) view.findViewById(R.id.btn_submit);
        btn_sms = (TextView) view.findViewById(R.id.btn_sms);
        btn_call = (TextView) view.findViewById(R.id.btn_call);
        btn_submit.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        // A saved state means the fragment is being recreated, for example after rotation, so
        // skipping signUp keeps a second sign-up request from going out.
        if (savedInstanceState == null) {
            signUp();
        }
        return view;
    }

    private void signUp() {
        Util.showProDialog(getActivity());
        SignUpHandler.getInstance(getActivity(), mNumber, mName, new WSEventListener() {
            @Override
            public void onWSResultEvent(NetworkResponse nResponse) {
                Util.dimissProDialog();
                // Only a successful reply whose data is a UserDetail is stored, while the message
                // is toasted on success and failure alike.
                if (nResponse.isSuccess() && nResponse.data instanceof UserDetail) {
                    AppPreferences.getInstance(AppGlobals.appContext).setUserDetail((UserDetail) nResponse.data);
                }
                // The reply may arrive after the fragment has left its activity; preferences use
                // the app context, so storing still happens, but the toast is skipped.
                if (getActivity() != null) {
                    Util.showCenteredToast(getActivity(), nResponse.getMessage());
                }
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_submit) {
            String code = et_verificationCode.getText().toString().trim();
            // Trimming first means input of only spaces counts as empty and gets the field error
            // without any request.
            if (code.length() == 0) {
                et_verificationCode.setError("Please enter the verification code");
            } else {
                Cmd cmd = new CMDVerifyOtp();
                cmd.addData("mobile", mNumber);
                cmd.addData("otp", code);
                Util.showProDialog(getActivity());
                // Passing UserDetail.class has the reply parsed into that type, which
                // onWSResultEvent then casts and stores.
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), UserDetail.class, this).execute();
            }
        } else if (v == btn_sms) {
            resendVerificationCode("SMS");
        } else if (v == btn_call) {
            resendVerificationCode("CALL");
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            AppPreferences.getInstance(AppGlobals.appContext).setUserDetail((UserDetail) nResponse.data);
            // optJSONObject gives null when the reply has no app_setting object, and that null is
            // what Dashboard.saveAppSetting then receives.
            Dashboard.saveAppSetting(nResponse.getJsonObject().optJSONObject("app_setting"));
            if (getActivity() != null) {
                startActivity(new Intent(getActivity(), DrawerActivity.class));
                getActivity().finish();
            }
        } else if (getActivity() != null) {
            Util.showCenteredToast(getActivity(), nResponse.getMessage());
        }
    }

    /**
     * Asks the server for a new code for mName and mNumber, by "SMS" or "CALL". Needs no screen,
     * so it also works on a fragment that is not shown.
     */
    public void resendVerificationCode(String type) {
        Cmd cmd = new CMDResendOtp();
        cmd.addData("mobile", mNumber);
        cmd.addData("username", mName);
        cmd.addData("type", type);
        // With no result class the reply is used only for its message, shown through the app
        // context so it still appears after this fragment is gone.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, new WSEventListener() {
            @Override
            public void onWSResultEvent(NetworkResponse nResponse) {
                Toast.makeText(AppGlobals.appContext, nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }
}
