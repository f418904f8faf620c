/*
 * Shows a chat conversation stored in the Firebase database and lets the user add messages to it.
 * onCreate chooses the database node, either from the "chat_reference" extra or by building it
 * from the conference id. It hands that reference to ConferenceFirebaseAdapter, which fills the
 * RecyclerView. sendMessage pushes a new ConfMessageModel under the same node and, when the
 * conference id is above zero, also posts the text to the server with CMDConferenceText. onResume
 * and onPause switch the shared AppGlobals.conferenceOnline flag, and onDestroy relies on the
 * adapter that onCreate built.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.adapter.ClickListenerConfFirebase;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.adapter.ConferenceFirebaseAdapter;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model.ConfMessageModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDConferenceText;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;

/**
 * A live text conference. Opened with "ID" (a conference of the list, whose messages live under
 * "conference_<id>" and are also kept as the conference's minutes by the server) or with
 * "chat_reference" and "Title" (a support conversation).
 */
public class TextConference extends BaseActivity implements ClickListenerConfFirebase, WSEventListener {

    /**
     * Stays 0 when the intent has no "ID" extra, and sendMessage only sends minutes for values
     * above zero.
     */
    private int conferenceId;
    /**
     * Set once in onCreate and shared by both directions: the adapter reads messages from this
     * node and sendMessage writes new ones to it.
     */
    private DatabaseReference conferenceRef;
    private ConferenceFirebaseAdapter adapter;
    private EditText edtMessage;
    private TextView txtSupportName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_conference);
        conferenceId = getIntent().getIntExtra("ID", 0);
        String reference = getIntent().getStringExtra("chat_reference");
        // Example: ID 12 with no chat_reference gives "conference_12", and an intent with neither
        // extra falls to "conference_0".
        if (reference == null) {
            reference = "conference_" + conferenceId;
        }
        String title = getIntent().getStringExtra("Title");
        ((TextView) findViewById(R.id.conference_title)).setText(title != null ? title : getString(R.string.text_conference));
        txtSupportName = (TextView) findViewById(R.id.support_name);
        edtMessage = (EditText) findViewById(R.id.edtConferenceMessage);
        findViewById(R.id.imgBtnAMSBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.conference_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        conferenceRef = AppGlobals.mFirebaseDatabaseReference.child(reference);
        // The literal comes first, so a null is_support_user gives "NO" without throwing, and any
        // casing of "yes" becomes exactly "YES".
        String isSupportAdmin = "YES".equalsIgnoreCase(AppGlobals.is_support_user) ? "YES" : "NO";
        // The role id check turns into a "YES" or "NO" string flag: only a role id equal to 5
        // passes "YES".
        adapter = new ConferenceFirebaseAdapter(this, conferenceRef, AppPreferences.getInstance(this).getUserName(), this,
                AppPreferences.getInstance(this).getRoleId() == 5 ? "YES" : "NO", "ONLINE", isSupportAdmin);
        RecyclerView list = (RecyclerView) findViewById(R.id.rvConference);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The list is anchored to the bottom, so when the screen opens the newest messages are the
        // ones in view.
        manager.setStackFromEnd(true);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Support pushes raise no notification while a conference is on screen.
        AppGlobals.conferenceOnline = 1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here limits it to the time this screen is in front, instead of leaving
        // it set after the user moves away.
        AppGlobals.conferenceOnline = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is only built in onCreate, so cleanup here ends whatever it set up on
        // conferenceRef together with the screen.
        adapter.cleanup();
    }

    private void sendMessage() {
        String text = edtMessage.getText().toString().trim();
        // After trimming, a blank or whitespace-only entry sends nothing and leaves the field as
        // it was.
        if (text.length() == 0) {
            return;
        }
        ConfMessageModel message = new ConfMessageModel();
        message.setText(text);
        message.setName(AppPreferences.getInstance(this).getUserName());
        message.setMobile(AppPreferences.getInstance(this).getMobileNo());
        message.setPhotoUrl(AppPreferences.getInstance(this).getProfileImage());
        // An empty image url together with type "TEXT" marks this as a plain text message rather
        // than an image one.
        message.setImageUrl("");
        message.setMsgType("TEXT");
        // The timestamp is stored as a string of epoch milliseconds, for example "1700000000000".
        message.setTimeStamp(String.valueOf(System.currentTimeMillis()));
        message.setIsSupportAdmin("YES".equalsIgnoreCase(AppGlobals.is_support_user) ? "YES" : "NO");
        // push() adds a child with a newly generated key, so each send adds a message instead of
        // overwriting one, and the adapter listening on the node shows it.
        conferenceRef.push().setValue(message);
        // The field is cleared right after the push, without waiting for the database write to
        // finish.
        edtMessage.setText("");
        // A support conversation is opened without "ID", so conferenceId is 0 there and only list
        // conferences send their text as minutes.
        if (conferenceId > 0) {
            Cmd cmd = new CMDConferenceText();
            cmd.addData("conference_id", conferenceId);
            cmd.addData("minutes", text);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }
    }

    /** The other side of a support conversation, shown under the title. */
    public void setSupportName(String name) {
        txtSupportName.setText(name);
    }

    @Override
    public void clickImageChat(View view, int position, String nameUser, String urlPhotoUser, String urlPhotoClick) {
        // No "isUrl" extra is given, so ZoomActivity decides between a url and a local file by
        // whether the string starts with "http".
        startActivity(new Intent(this, ZoomActivity.class).putExtra("TYPE", "IMAGE").putExtra("Pos", position)
                .putExtra("IMAGE", urlPhotoClick));
    }

    @Override
    public void clickImageMapChat(View view, int position, String latitude, String longitude) {
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
    }
}
