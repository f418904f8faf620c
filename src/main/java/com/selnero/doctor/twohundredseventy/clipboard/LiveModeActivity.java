package com.selnero.doctor.twohundredseventy.clipboard;

import android.os.Bundle;

import com.selnero.doctor.twohundredseventy.activities.BaseActivity;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_manage_patient_illness_tag;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;

/**
 * Live page of the pen clipboard: what the pen writes is drawn here.
 */
public class LiveModeActivity extends BaseActivity {

    public static LiveModeActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Deletes one of the patient's illness tags (TagManagementAdapter's delete).
     */
    public void delete_tag(String tag_id) {
        Cmd cmd = new CMD_manage_patient_illness_tag();
        cmd.addData("action_type", "DELETE");
        cmd.addData("tag_name", "");
        cmd.addData("message", "");
        cmd.addData("cycle_time", "");
        cmd.addData("course_time", "");
        cmd.addData("tag_id", tag_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, response -> { }).execute();
    }

    /**
     * Called when the device's button is pressed.
     */
    public void setImage() {
    }
}
