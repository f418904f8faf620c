/*
 * Lists tickets filtered by the "type" and "status" extras. Each get_ticket_list reply replaces
 * the whole list, and an empty-state text shows when there are none. Two public entry points serve
 * other code. removeItem drops a row. selectImage starts a gallery pick; the result is copied to
 * an app file and uploaded, and its key is stored in fileName, with the adapter's image view
 * refreshed on completion. Requests and uploads share one progress dialog, shown before each and
 * dismissed on its outcome.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.TicketListAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.TicketGetListModal;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_ticket_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Tickets of one type or one status ("TYPE" / "STATUS" mean all), from the dashboard's tiles.
 */
public class ComplaintList extends BaseActivity implements WSEventListener {

    /**
     * Request code checked in onActivityResult, so only results from selectImage's chooser start
     * an upload.
     */
    private static final int SELECT_IMAGE = 301;

    /** Key of the image uploaded for a status change, null until one is uploaded. */
    public String fileName;

    private ListView lvTickets;
    private TextView txtNoTicket;
    private ArrayList<TicketGetListModal> tickets = new ArrayList<>();
    private TicketListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_list);
        lvTickets = (ListView) findViewById(R.id.lvTickets);
        txtNoTicket = (TextView) findViewById(R.id.txtNoTicket);
        ImageButton back = (ImageButton) findViewById(R.id.imgBtnAMSBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first load uses empty search text. Missing extras are passed on as null.
        getlist(getIntent().getStringExtra("type"), getIntent().getStringExtra("status"), "");
    }

    /**
     * No response class is given, so onWSResultEvent parses the reply from raw JSON.
     */
    public void getlist(String type, String status, String search) {
        Util.showProDialog(this);
        Cmd cmd = new CMDget_ticket_list();
        cmd.addData("type", type);
        cmd.addData("status", status);
        cmd.addData("search", search);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * pos is an index into tickets. Refreshing the adapter and re-running showList makes the
     * empty-state text appear once the last ticket is removed.
     */
    public void removeItem(int pos) {
        tickets.remove(pos);
        adapter.notifyDataSetChanged();
        showList();
    }

    /** Picks an image from the gallery; it is uploaded and its key kept in fileName. */
    public void selectImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Image"), SELECT_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a content URI, is ignored.
        if (requestCode == SELECT_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            upload(data);
        }
    }

    private void upload(Intent data) {
        // The timestamp gives each upload its own key. The local copy always reuses the same file
        // name and is overwritten on each pick.
        final String key = "ticket/" + System.currentTimeMillis() + ".png";
        try {
            // Copying the picked content into the app directory gives the upload a real File. A
            // failure here reaches the catch before any dialog is shown, so none is left open.
            File file = Util.copyPicked(this, data.getData(), new File(Util.getAppDirectory("ticket", this), "ticket.png"));
            Util.showProDialog(this);
            Util.getTransferUtility(this).upload("selnero", key, file).setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only COMPLETED and FAILED end the dialog here. Other states, such as in
                    // progress, change nothing; onError also ends it.
                    if (state == TransferState.COMPLETED) {
                        Util.dimissProDialog();
                        // Set only after a completed upload. fileName keeps its previous value,
                        // null at first, while uploading or after a failure.
                        fileName = key;
                        // The adapter and its image view may not exist yet, so the preview is
                        // refreshed only when both do.
                        if (adapter != null && adapter.imgVCCProfile != null) {
                            Util.loadImage(adapter.imgVCCProfile, "https://uploads.example/" + key, R.drawable.defoult_img1);
                        }
                    } else if (state == TransferState.FAILED) {
                        Util.dimissProDialog();
                        Util.showCenteredToast(ComplaintList.this, "Error while file uploading !");
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                }

                @Override
                public void onError(int id, Exception ex) {
                    Util.dimissProDialog();
                    Util.showCenteredToast(ComplaintList.this, "Error while file uploading !");
                }
            });
        } catch (Exception e) {
            Util.showCenteredToast(this, "Could not read the selected image");
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        // Replies to other actions are ignored, after the dialog has already been closed for them.
        if (!nResponse.action.equals("get_ticket_list")) {
            return;
        }
        // Cleared before the success check, so a failed reply shows an empty list with the
        // empty-state text and the server's message.
        tickets.clear();
        if (nResponse.isSuccess()) {
            JSONObject data = nResponse.getJsonObject().optJSONObject("data");
            if (data != null && data.optJSONArray("ticket_list") != null) {
                // Gson maps the ticket_list array to models. A missing data object or array leaves
                // the list empty.
                ArrayList<TicketGetListModal> list = new Gson().fromJson(data.optJSONArray("ticket_list").toString(),
                        new TypeToken<ArrayList<TicketGetListModal>>() {
                        }.getType());
                tickets.addAll(list);
            }
        } else {
            Util.showCenteredToast(this, nResponse.getMessage());
        }
        // A new adapter is built for each reply. The adapter field then refers to it, and
        // removeItem and the upload preview use that field.
        adapter = new TicketListAdapter(this, tickets);
        lvTickets.setAdapter(adapter);
        showList();
    }

    private void showList() {
        txtNoTicket.setVisibility(tickets.isEmpty() ? View.VISIBLE : View.GONE);
        lvTickets.setVisibility(tickets.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
