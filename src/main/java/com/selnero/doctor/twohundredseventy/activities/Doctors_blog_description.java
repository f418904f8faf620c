/*
 * Shows one channel message. It fetches the channel's messages from the start and picks the one
 * whose id equals the "ID" extra. Title, date and text are filled in, and the image is shown only
 * for image-type messages. If the request fails or the message is not in the reply, a toast is
 * shown and the screen closes.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.ChannelMessage;
import com.selnero.doctor.twohundredseventy.datamodels.MessageListParser;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetChannelMessages;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

/**
 * One channel message in full. Extras: "ID" the message id (Long), "CHANNEL_ID" its channel
 * (int); the message is read from the channel's list.
 */
public class Doctors_blog_description extends Activity implements WSEventListener {

    private long msgId;
    private TextView blogTitle, blogDate, blogMessage;
    private ImageView blogImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctors_blog_description);
        blogTitle = (TextView) findViewById(R.id.blogTitle);
        blogDate = (TextView) findViewById(R.id.blogDate);
        blogMessage = (TextView) findViewById(R.id.blogMessage);
        blogImage = (ImageView) findViewById(R.id.blogImage);
        // 0 when the extra is missing; then no message matches unless one has id 0.
        msgId = getIntent().getLongExtra("ID", 0);
        int channelId = getIntent().getIntExtra("CHANNEL_ID", 0);

        Util.showProDialog(this);
        Cmd cmd = new CMDGetChannelMessages();
        cmd.addData("channel_id", channelId);
        // last_id "0" requests the channel's messages from the start. The stored mobile number
        // goes with the request.
        cmd.addData("last_id", "0");
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("is_admin", 0);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), MessageListParser.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        ChannelMessage message = null;
        // The instanceof check guards the cast against a reply without parsed message data.
        if (nResponse.isSuccess() && nResponse.data instanceof MessageListParser
                && ((MessageListParser) nResponse.data).getMessages() != null) {
            for (ChannelMessage m : ((MessageListParser) nResponse.data).getMessages()) {
                // The id may be null, so it is checked before being unboxed for comparison with
                // msgId. If ids repeat, the last match wins.
                if (m.getMsg_id() != null && m.getMsg_id() == msgId) {
                    message = m;
                }
            }
        }
        if (message == null) {
            // A success with no match shows the not-found text; a failure shows the server's
            // message. The screen closes in both cases.
            Util.showCenteredToast(this, nResponse.isSuccess() ? getString(R.string.message_not_found) : nResponse.getMessage());
            finish();
            return;
        }
        blogTitle.setText(message.getTitle());
        blogDate.setText(message.getCreated());
        blogMessage.setText(message.getMessage());
        String image = message.getMessage_file_url();
        // A non-empty file list takes precedence over the single file URL, and only its first
        // entry is used.
        if (message.getMessage_file_array() != null && !message.getMessage_file_array().isEmpty()) {
            image = message.getMessage_file_array().get(0).getPath();
        }
        // "IMAGE" must match case-sensitively, while "multi_image" matches in any case. Other
        // types leave the image view as the layout sets it.
        if ("IMAGE".equals(message.getDb_message_type()) || "multi_image".equalsIgnoreCase(message.getDb_message_type())) {
            blogImage.setVisibility(View.VISIBLE);
            Util.loadImage(blogImage, image, R.drawable.placeholder);
        }
    }
}
