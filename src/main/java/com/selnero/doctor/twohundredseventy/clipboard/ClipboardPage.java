package com.selnero.doctor.twohundredseventy.clipboard;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.activities.BaseActivity;
import com.selnero.doctor.twohundredseventy.datamodels.ClipboardPatientModel;
import com.selnero.doctor.twohundredseventy.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.twohundredseventy.datamodels.MultiPresModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDUpdatePrescriptionLayout;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.io.File;
import java.util.ArrayList;

/**
 * What the clipboard's two pages share (the live pen page and its on-screen version): the patient
 * the page is for, the prescription image it writes over, the picked files, the recordings, and
 * closing or cancelling the patient's appointment, and the prescription layout the page is written on.
 */
public abstract class ClipboardPage extends BaseActivity implements WSEventListener {

    ClipboardPatientModel patient;
    String patient_type = "";
    String prescription_path = "", prescription_file_id = "";
    ArrayList<LocalPrescriptionModel> selected_files = new ArrayList<>();
    ArrayList<LocalPrescriptionModel> offline_recordings = new ArrayList<>();
    MediaPlayer player;
    MultiPresModel layout;

    /**
     * The patient, folder or appointment the page is for; type "child" for a child.
     */
    public void setInfo(ClipboardPatientModel model, String type) {
        patient = model;
        patient_type = type;
        setTitle(model.getName());
    }

    /**
     * A prescription of the patient's folder to write over.
     */
    public void setprescription(String file_path, String file_id) {
        prescription_path = file_path;
        prescription_file_id = file_id;
    }

    /**
     * A prescription image kept on the device to write over.
     */
    public void setprescriptionuri(String path) {
        prescription_path = path;
        prescription_file_id = "";
    }

    public void selectedlist(ArrayList<LocalPrescriptionModel> list) {
        selected_files = new ArrayList<>();
        for (LocalPrescriptionModel item : list) {
            if (item.isSelected()) {
                selected_files.add(item);
            }
        }
    }

    /**
     * The prescription images kept on the device changed: forget picks of deleted files.
     */
    public void setdialoglist() {
        ArrayList<LocalPrescriptionModel> kept = new ArrayList<>();
        for (LocalPrescriptionModel item : selected_files) {
            if (new File(item.getPath()).exists()) {
                kept.add(item);
            }
        }
        selected_files = kept;
    }

    /**
     * Re-reads the recordings of this type kept on the device.
     */
    public void setOfflinelist(String type) {
        offline_recordings = new ArrayList<>();
        File[] files = getExternalFilesDir("recordings/" + type) == null ? null : getExternalFilesDir("recordings/" + type).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            LocalPrescriptionModel item = new LocalPrescriptionModel();
            item.setPath(files[i].getAbsolutePath());
            offline_recordings.add(item);
        }
    }

    /**
     * Plays ("start") or stops ("stop") a recording: a file on the device (mode "offline") or a URL.
     */
    public void media_player(String path, String action, String mode, String type) {
        if (player != null) {
            player.release();
            player = null;
        }
        if (!action.equals("start")) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void closed_book_appointment(int appointment_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_closed_book_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("appointment_user_role", AppGlobals.appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    public void cancel_book_appointment(int appointment_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_cancel_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("cancel_by", "DOCTOR");
        cmd.addData("appointment_user_role", AppGlobals.appointment_user_role);
        cmd.addData("message", "");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * The prescription layout the page is written on.
     */
    public void saveCurrentModel(MultiPresModel model) {
        layout = model;
    }

    /**
     * "EDIT" chooses a prescription layout, "DELETE" removes it.
     */
    public void update_prescription_layout(String action, int id) {
        Util.showProDialog(this);
        Cmd cmd = new CMDUpdatePrescriptionLayout();
        cmd.addData("action_type", action);
        cmd.addData("layout_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        Toast.makeText(this, "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
