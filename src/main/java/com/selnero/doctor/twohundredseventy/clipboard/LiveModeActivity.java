package com.selnero.doctor.twohundredseventy.clipboard;

import android.os.Bundle;

import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_manage_patient_illness_tag;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

/**
 * Live page of the pen clipboard: what the pen writes is drawn here.
 */
public class LiveModeActivity extends ClipboardPage {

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
     * Called when the device's button is pressed.
     */
    public void setImage() {
    }

    /**
     * Deletes one of the page's illness tags.
     */
    public void delete_tag(String id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_manage_patient_illness_tag();
        cmd.addData("action_type", "DELETE");
        cmd.addData("tag_name", "");
        cmd.addData("message", "");
        cmd.addData("cycle_time", "");
        cmd.addData("course_time", "");
        cmd.addData("tag_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }
}
