/*
 * Edits the name and description of a channel passed in as a Serializable extra and saves them
 * through the edit_channel web call. initialize fills the fields from that channel. The done
 * button or Enter runs editChannel, which validates the name, copies the trimmed text into the
 * channel and posts it. On a successful edit_channel reply the updated channel is returned under
 * the same "Serializable" key with RESULT_OK, and the activity closes.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.Channel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDEditChannel;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.FontTypeface;
import com.selnero.doctor.twohundredseventy.utilities.Util;

public class EditChannelActivity extends Activity implements View.OnClickListener, WSEventListener {
    private TextView btn_cancel;
    private TextView btn_done;
    private EditText channel_desc;
    private EditText channel_name;
    private TextView txtchannelName;
    private TextView txtChannelDesc;
    private Channel channel;
    private TextView txtChName;
    private ImageButton imgBtnECBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_channel_edit);
        initialize();
    }

    private void initialize() {
        Util.statusBarColorChange(EditChannelActivity.this);
        // Read before the views are filled, since its name and description prefill both inputs and
        // the title.
        channel=(Channel) getIntent().getSerializableExtra("Serializable");
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_done = (TextView) findViewById(R.id.btn_done);
        channel_desc = (EditText) findViewById(R.id.channel_desc);
        channel_name = (EditText) findViewById(R.id.channel_name);
        txtChName = (TextView) findViewById(R.id.txtChName);
        txtchannelName = (TextView) findViewById(R.id.txtchannelName);
        txtChannelDesc = (TextView) findViewById(R.id.txtChannelDesc);
        imgBtnECBack = (ImageButton) findViewById(R.id.imgBtnECBack);

        channel_desc.setText(channel.getChannel_desc());
        channel_name.setText(channel.getChannel_name());

        btn_done.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        imgBtnECBack.setOnClickListener(this);
        btn_done.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        btn_cancel.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        channel_name.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        channel_desc.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        txtchannelName.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        txtChannelDesc.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        txtChName.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Medium.ttf"));

        txtChName.setText(channel.getChannel_name());
        Util.applyRippleEffect(btn_done);
        Util.applyRippleEffect(btn_cancel);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-ups for F, J and K are consumed with no action; Enter saves the same way as the done
        // button; every other key gets default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_F:
            case KeyEvent.KEYCODE_J:
            case KeyEvent.KEYCODE_K:
                break;
            case KeyEvent.KEYCODE_ENTER:
                editChannel();
                break;
            default:
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before any of the three buttons acts.
        Util.hideKeyBordOnStartup(this);
        if (view == btn_cancel) {
            finish();
        } else if (view == btn_done) {
            editChannel();
        } else if (view == imgBtnECBack) {
            finish();
        }

    }

    private void editChannel() {
        // eTextValidation returns true when input is missing, so the request runs only when it
        // returns false.
        if (!eTextValidation()) {

            Util.showProDialog(EditChannelActivity.this);
            // The channel object is updated before the request, so after a failed call it already
            // holds the edited text.
            channel.setChannel_name(channel_name.getText().toString().trim());
            channel.setChannel_desc(channel_desc.getText().toString().trim());
            Cmd cmd = new CMDEditChannel();
            cmd.addData("channel_id", channel.getChannel_id());
            cmd.addData("channel_desc", channel.getChannel_desc());
            cmd.addData("channel_name", channel.getChannel_name());
            // The visibility and SMS flags are resent unchanged from the current channel, while
            // is_searchable and is_publish_mbroadcast are always sent as Y and N.
            cmd.addData("is_public", channel.getChannel_status());
            cmd.addData("allow_sms", channel.is_allow_sms());
            cmd.addData("is_searchable", "Y");
            cmd.addData("is_publish_mbroadcast", "N");
            // No response class is given, so only the success flag and action of the reply are
            // used.
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }
    }

    /**
     * Only the name is checked. After trimming it needs at least one character; otherwise a
     * centered toast asks for it and true is returned. The description may be empty.
     */
    private boolean eTextValidation() {
        boolean isEmpty = false;
        if (channel_name.getText().toString().trim().length() < 1) {
            isEmpty = true;
            Util.showCenteredToast(this, getString(R.string.enter_channel_name));
        } else if (channel_name.getText().toString().trim().length() > 0) {

        }

        return isEmpty;
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        // A failure or another action only closes the progress dialog and leaves the screen open
        // for another try.
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("edit_channel")) {
                setResult(RESULT_OK, new android.content.Intent().putExtra("Serializable", channel));
                finish();
            }
        }
    }
}
