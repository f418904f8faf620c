/*
 * Loads one doctor profile from the server and shows it in read-only views. onCreate wires the
 * back button, shows a progress dialog and posts the profile command. onWSResultEvent then closes
 * the dialog and either toasts the failure message or copies name, education, category,
 * description, phone and photo from the reply into the layout.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_doctor_profile;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONObject;

/**
 * The profile of a doctor's app, by its thin app id (extra "ID", a String).
 */
public class EditProfileActivity extends BaseActivity implements WSEventListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        ImageButton back = (ImageButton) findViewById(R.id.imgBtnAMSBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_doctor_profile();
        // getStringExtra yields null when the "ID" extra is absent or is not a String, so that is
        // what gets sent as profile_app_id in those cases.
        cmd.addData("profile_app_id", getIntent().getStringExtra("ID"));
        // No response class is passed, so onWSResultEvent reads the reply as raw JSON through
        // getJsonObject.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (!nResponse.isSuccess()) {
            Util.showCenteredToast(this, nResponse.getMessage());
            return;
        }
        // Reads data.profile. optString gives an empty string for a missing key. The phone view
        // shows ten asterisks instead of the number when show_mobile is "NO" in any letter case,
        // e.g. "no" or "No".
        JSONObject profile = nResponse.getJsonObject().optJSONObject("data").optJSONObject("profile");
        ((TextView) findViewById(R.id.edtName)).setText(profile.optString("name"));
        ((TextView) findViewById(R.id.edtEducation)).setText(profile.optString("education"));
        ((TextView) findViewById(R.id.txtCategory)).setText(profile.optString("category_name"));
        ((TextView) findViewById(R.id.about_user)).setText(profile.optString("description"));
        ((TextView) findViewById(R.id.txtNumber)).setText("NO".equalsIgnoreCase(profile.optString("show_mobile"))
                ? "**********" : profile.optString("mobile"));
        // profileplaceholder is the drawable handed to Util.loadImage together with the photo
        // address.
        Util.loadImage((ImageView) findViewById(R.id.imgProfile), profile.optString("profile_photo"), R.drawable.profileplaceholder);
    }
}
