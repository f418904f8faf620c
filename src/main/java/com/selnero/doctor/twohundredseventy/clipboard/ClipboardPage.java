/*
 * Base activity for both clipboard pages, holding the page's state in its fields. onCreate binds
 * nine lists and wires the search box to filter three of them. It fills the device-side lists from
 * the app's external files folders, then sends three server requests, plus a recordings request
 * when a global patient is already set. Every server reply arrives through onWSResultEvent, which
 * switches on the reply's action name to fill the matching list. For any other action it shows the
 * reply's message and reloads the list that change belongs to. The state covers the chosen
 * patient, the prescription image and its id, the picked files, the chosen layout and the one
 * MediaPlayer in use.
 */
package com.selnero.doctor.twohundredseventy.clipboard;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.BaseActivity;
import com.selnero.doctor.twohundredseventy.adapters.LocalPrescriptionAdapter;
import com.selnero.doctor.twohundredseventy.adapters.MultiPrescriptionAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.ClipboardPatientModel;
import com.selnero.doctor.twohundredseventy.datamodels.IllnessTagsModel;
import com.selnero.doctor.twohundredseventy.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.twohundredseventy.datamodels.MultiPresModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetClipboardList;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetPrescriptionLayoutList;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetRecordingList;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDUpdatePrescriptionLayout;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_patient_illness_tag_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.network.cmds.ResponseClipboardPatient;
import com.selnero.doctor.twohundredseventy.network.cmds.ResponseIllnessTags;
import com.selnero.doctor.twohundredseventy.network.cmds.ResponseMultiPres;
import com.selnero.doctor.twohundredseventy.network.cmds.ResponseRecordings;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * What the clipboard's two pages share (the live pen page and its on-screen version): the patient
 * the page is for, the prescription image it writes over, the picked files, the recordings, and
 * closing or cancelling the patient's appointment, and the prescription layout the page is written on.
 * Its lists: today's appointments, the folders and children (searched together), the prescription
 * images and recordings kept on the device, the patient's recordings on the server, the practice's
 * prescription layouts and the illness tags.
 */
public abstract class ClipboardPage extends BaseActivity implements WSEventListener {

    /** The kind of recordings the page lists (their folder on the device). */
    static final String RECORDINGS = "audio";

    ImageView prescription;
    RecyclerView appointments, folders, children, saved_prescriptions, prescription_files, recordings,
            online_recordings, layouts_list, tags;
    /**
     * Prescription images found in the "prescriptions" folder on the device; setdialoglist
     * replaces this with a pruned copy.
     */
    ArrayList<LocalPrescriptionModel> prescriptions;
    /**
     * Starts empty, so showLayouts before the layout reply arrives shows an empty list.
     */
    ArrayList<MultiPresModel> layouts = new ArrayList<>();
    ClipboardPatientModel patient;
    /**
     * "" for an ordinary patient or appointment, "child" for a child, as set by setInfo.
     */
    String patient_type = "";
    /**
     * prescription_file_id stays "" whenever the shown image comes from the device rather than the
     * patient's server folder.
     */
    String prescription_path = "", prescription_file_id = "";
    ArrayList<LocalPrescriptionModel> selected_files = new ArrayList<>();
    ArrayList<LocalPrescriptionModel> offline_recordings = new ArrayList<>();
    /**
     * At most one player exists; it is null when nothing has been started or after a release.
     */
    MediaPlayer player;
    /**
     * Null until saveCurrentModel runs; while null, showLayouts leaves every layout's selected
     * flag as the server sent it.
     */
    MultiPresModel layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.clipboard_page);
        prescription = (ImageView) findViewById(R.id.prescription_image);
        // Each list gets a vertical LinearLayoutManager, since a RecyclerView with no layout
        // manager draws no rows.
        appointments = list(R.id.appointment_list);
        folders = list(R.id.folder_list);
        children = list(R.id.child_patients);
        saved_prescriptions = list(R.id.saved_prescriptions);
        prescription_files = list(R.id.prescription_files);
        recordings = list(R.id.recordings);
        online_recordings = list(R.id.online_recordings);
        layouts_list = list(R.id.prescription_layouts);
        tags = list(R.id.tags_list);
        ((EditText) findViewById(R.id.edt_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same search text goes to all three patient lists. Their adapters stay null
                // until the clipboard reply arrives, so typing earlier does nothing. The cast
                // relies on onWSResultEvent putting a Clipboardadapter in each of these lists.
                for (RecyclerView list : new RecyclerView[]{appointments, folders, children}) {
                    if (list.getAdapter() != null) {
                        ((Clipboardadapter) list.getAdapter()).getFilter().filter(s);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Must run before setdialoglist, which prunes this list and builds both prescription
        // adapters from it.
        prescriptions = files("prescriptions");
        setdialoglist();
        setOfflinelist(RECORDINGS);
        // Calling setInfo with type "" restores the patient and also requests that patient's
        // server recordings.
        if (AppGlobals.getClipGlobalmodel() != null) {
            setInfo(AppGlobals.getClipGlobalmodel(), "");
        }
        // Replies come back asynchronously and in any order through onWSResultEvent. Each handler
        // touches only its own list, so the order does not matter.
        load(new CMDGetClipboardList(), ResponseClipboardPatient.class);
        load(new CMDGetPrescriptionLayoutList(), ResponseMultiPres.class);
        loadTags();
    }

    RecyclerView list(int id) {
        RecyclerView list = (RecyclerView) findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this));
        return list;
    }

    /**
     * Posts the command's JSON to the command's endpoint; the reply is parsed into the given class
     * and delivered to this activity.
     */
    void load(Cmd cmd, Class<?> reply) {
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), reply, this).execute();
    }

    void loadTags() {
        Cmd cmd = new CMD_patient_illness_tag_list();
        cmd.addData("order_by", "ALPHABATIC");
        load(cmd, ResponseIllnessTags.class);
    }

    /** The files kept on the device in this folder of the app's, by name. */
    ArrayList<LocalPrescriptionModel> files(String dir) {
        ArrayList<LocalPrescriptionModel> list = new ArrayList<>();
        // getExternalFilesDir returns null when external storage is unavailable, and listFiles
        // returns null when the path is not a readable folder. Either case yields an empty list.
        File[] files = getExternalFilesDir(dir) == null ? null : getExternalFilesDir(dir).listFiles();
        if (files != null) {
            // File compares by pathname, so the files come out in name order: for example "a.png"
            // before "b.png".
            Arrays.sort(files);
        }
        for (int i = 0; files != null && i < files.length; i++) {
            LocalPrescriptionModel item = new LocalPrescriptionModel();
            item.setPath(files[i].getAbsolutePath());
            list.add(item);
        }
        return list;
    }

    /**
     * The patient, folder or appointment the page is for; type "child" for a child. Its folder's
     * recordings on the server are listed.
     */
    public void setInfo(ClipboardPatientModel model, String type) {
        // The state is set before the request, so the page already shows the new patient while its
        // server recordings are loading.
        patient = model;
        patient_type = type;
        setTitle(model.getName());
        Cmd cmd = new CMDGetRecordingList();
        cmd.addData("folder_id", model.getFolder_id());
        load(cmd, ResponseRecordings.class);
    }

    /**
     * A prescription of the patient's folder to write over: the page shows it.
     */
    public void setprescription(String file_path, String file_id) {
        // The file id is kept together with the path so that later steps know the image belongs to
        // the server folder.
        prescription_path = file_path;
        prescription_file_id = file_id;
        prescription.setVisibility(View.VISIBLE);
        Util.loadImage(prescription, file_path, R.drawable.file_placeholder2);
    }

    /**
     * A prescription image kept on the device to write over: the page shows it.
     */
    public void setprescriptionuri(String path) {
        prescription_path = path;
        // Clearing the id prevents an earlier server prescription's id from being paired with a
        // device image.
        prescription_file_id = "";
        prescription.setVisibility(View.VISIBLE);
        prescription.setImageURI(Uri.parse(path));
    }

    public void selectedlist(ArrayList<LocalPrescriptionModel> list) {
        // A fresh list is built instead of clearing the old one, so a list handed out earlier
        // keeps its contents. Only the items whose isSelected() is true are kept.
        selected_files = new ArrayList<>();
        for (LocalPrescriptionModel item : list) {
            if (item.isSelected()) {
                selected_files.add(item);
            }
        }
    }

    /**
     * The prescription images kept on the device changed: both lists of them (pick, preview or
     * delete; write over) drop deleted files, and so do the picks.
     */
    public void setdialoglist() {
        ArrayList<LocalPrescriptionModel> kept = new ArrayList<>();
        for (LocalPrescriptionModel item : prescriptions) {
            // Files deleted from the device since the list was read are dropped here. Because the
            // pruned list also feeds selectedlist, a deleted file cannot remain picked.
            if (new File(item.getPath()).exists()) {
                kept.add(item);
            }
        }
        prescriptions = kept;
        selectedlist(kept);
        // Both adapters share the same pruned list and differ only in the mode number they
        // receive, 0 or 1.
        saved_prescriptions.setAdapter(new LocalPrescriptionAdapter(this, kept, 0));
        prescription_files.setAdapter(new LocalPrescriptionAdapter(this, kept, 1));
    }

    /**
     * Re-reads the recordings of this type kept on the device.
     */
    public void setOfflinelist(String type) {
        // With RECORDINGS this reads the folder "recordings/audio".
        offline_recordings = files("recordings/" + type);
        recordings.setAdapter(new OnlineRecordingAdapter(this, offline_recordings, 1, "offline", type));
    }

    /**
     * Plays ("start") or stops ("stop") a recording: a file on the device (mode "offline") or a URL.
     */
    public void media_player(String path, String action, String mode, String type) {
        // Any earlier player is released first, so only one recording plays at a time. Any action
        // other than "start" ends the method after this release, which is how "stop" works.
        if (player != null) {
            player.release();
            player = null;
        }
        if (!action.equals("start")) {
            return;
        }
        try {
            player = new MediaPlayer();
            // setDataSource takes either a file path or a URL string, so device recordings and
            // online recordings go through the same call.
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparing asynchronously keeps the UI thread free while a URL buffers; playback
            // begins in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void closed_book_appointment(int appointment_id) {
        // The progress dialog is dismissed by onWSResultEvent, which dismisses it first for every
        // reply.
        Util.showProDialog(this);
        Cmd cmd = new CMD_closed_book_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("appointment_user_role", AppGlobals.appointment_user_role);
        // No reply class is given, so the reply falls to the last branch of onWSResultEvent, which
        // shows its message and reloads the clipboard list. The same applies to a cancelled
        // appointment.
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
        showLayouts();
    }

    /** The practice's layouts, the page's own one highlighted once chosen. */
    void showLayouts() {
        for (MultiPresModel item : layouts) {
            if (layout != null) {
                // Compares ids with equals. For example, with the chosen layout's id "7", the item
                // with id "7" becomes "YES" and every other item becomes "NO".
                item.setSelected(item.getId().equals(layout.getId()) ? "YES" : "NO");
            }
        }
        // A new adapter is set each time, so the list redraws with the flags just applied.
        layouts_list.setAdapter(new MultiPrescriptionAdapter(this, layouts, "LIVE"));
    }

    /**
     * "EDIT" chooses a prescription layout, "DELETE" removes it.
     */
    public void update_prescription_layout(String action, int id) {
        Util.showProDialog(this);
        Cmd cmd = new CMDUpdatePrescriptionLayout();
        cmd.addData("action_type", action);
        cmd.addData("layout_id", id);
        // The reply's action is update_prescription_layout, for which onWSResultEvent shows the
        // message and reloads the layout list.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here stops playback and frees the player when the page closes.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Dismissed before any branch runs, so every reply closes the dialog that showProDialog
        // opened, including failures and actions that did not open one.
        Util.dimissProDialog();
        if (nResponse.action.equals("get_clipboard_list")) {
            ArrayList<ClipboardPatientModel> folder = new ArrayList<>(), child = new ArrayList<>(), appointment = new ArrayList<>();
            // A failed reply counts as an empty list, so all three lists are cleared rather than
            // kept stale.
            ArrayList<ClipboardPatientModel> all = nResponse.isSuccess() ? ((ResponseClipboardPatient) nResponse.data).getFolder_list()
                    : new ArrayList<ClipboardPatientModel>();
            for (ClipboardPatientModel model : all) {
                (model.getList_type().equals("FOLDER") ? folder : model.getList_type().equals("CHILD") ? child : appointment).add(model);
            }
            folders.setAdapter(new Clipboardadapter(this, folder, "FOLDER", 0));
            children.setAdapter(new Clipboardadapter(this, child, "CHILD", 0));
            appointments.setAdapter(new Clipboardadapter(this, appointment, "APPOINTMENT", 1));
        } else if (nResponse.action.equals("get_recording_list")) {
            online_recordings.setAdapter(new OnlineRecordingAdapter(this, nResponse.isSuccess() ? ((ResponseRecordings) nResponse.data).getList()
                    : new ArrayList<LocalPrescriptionModel>(), 1, "online", RECORDINGS));
        } else if (nResponse.action.equals("get_prescription_layout_list")) {
            // The server list replaces the old one, and showLayouts then re-marks the page's
            // chosen layout in it.
            layouts = nResponse.isSuccess() ? ((ResponseMultiPres) nResponse.data).getList() : new ArrayList<MultiPresModel>();
            showLayouts();
        } else if (nResponse.action.equals("patient_illness_tag_list")) {
            tags.setAdapter(new TagManagementAdapter(this, nResponse.isSuccess() ? ((ResponseIllnessTags) nResponse.data).getList()
                    : new ArrayList<IllnessTagsModel>(), "LIVE"));
        } else {
            // This branch handles every other action, such as closing or cancelling an appointment
            // or changing a layout or tag. It shows the server's message whether or not the change
            // succeeded.
            Toast.makeText(this, "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            // the list the change was made in is reloaded
            if (nResponse.action.equals("update_prescription_layout")) {
                load(new CMDGetPrescriptionLayoutList(), ResponseMultiPres.class);
            } else if (nResponse.action.equals("manage_patient_illness_tag")) {
                loadTags();
            } else {
                load(new CMDGetClipboardList(), ResponseClipboardPatient.class);
            }
        }
    }
}
