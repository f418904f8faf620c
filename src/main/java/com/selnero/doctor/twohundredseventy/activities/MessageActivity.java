/*
 * Lists one channel's messages in a RecyclerView. onCreate reads the channel id and opener, binds
 * the adapter to the messages list and requests the messages. onWSResultEvent replaces the list
 * contents from a successful reply and toggles the "no messages" label. remove keeps the same list
 * and label in step when a row goes away. The list object is shared with the adapter, so it is
 * changed in place and never reassigned.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.MessageListAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.ChannelMessage;
import com.selnero.doctor.twohundredseventy.datamodels.MessageListParser;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetChannelMessages;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * A channel's messages. Extras: "ID" the channel id (int or long), "PARENT" who opened it
 * ("notification" from the post notifications, "instruction" from the chat head, which clears
 * the task, so Back then returns to the home). File viewers and the viewer list are put in
 * ccFragContainer over the list.
 */
public class MessageActivity extends FragmentActivity implements WSEventListener {

    /**
     * Final because the adapter holds this same instance; replacing it would leave the adapter
     * showing a stale list.
     */
    private final ArrayList<ChannelMessage> messages = new ArrayList<>();
    private MessageListAdapter adapter;
    private TextView txtNoMessage;
    /**
     * 0 when the "ID" extra is missing or is not a number.
     */
    private long channelId;
    private String parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
        // Extras may be absent altogether, hence the null check before get.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("ID");
        // Integer and Long both reach longValue through Number; a String "5" or a missing extra
        // gives 0.
        channelId = id instanceof Number ? ((Number) id).longValue() : 0;
        parent = getIntent().getStringExtra("PARENT");

        txtNoMessage = (TextView) findViewById(R.id.txtNoMessage);
        RecyclerView list = (RecyclerView) findViewById(R.id.messageList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageListAdapter(this, messages, this);
        list.setAdapter(adapter);
        getMessageList();
    }

    private void getMessageList() {
        Util.showProDialog(this);
        Cmd cmd = new CMDGetChannelMessages();
        cmd.addData("channel_id", channelId);
        // last_id is sent as the string "0" while is_admin below is sent as the int 0.
        cmd.addData("last_id", "0");
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("is_admin", 0);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), MessageListParser.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        // The dialog is already dismissed at this point, so a reply for another action closes it
        // but changes nothing else.
        if (!"get_channel_messages_list".equals(nResponse.action)) {
            return;
        }
        if (nResponse.isSuccess() && nResponse.data instanceof MessageListParser) {
            // Cleared before adding, so a reply replaces the rows rather than appending a second
            // copy of them.
            messages.clear();
            ArrayList<ChannelMessage> received = ((MessageListParser) nResponse.data).getMessages();
            if (received != null) {
                messages.addAll(received);
            }
            adapter.notifyDataSetChanged();
            if (!messages.isEmpty()) {
                // The counters under each row are those of the newest message.
                adapter.getMessageStatics(0);
            }
        } else {
            Util.showCenteredToast(this, nResponse.getMessage());
        }
        // Also shows the label after a failed load when no rows were held before.
        txtNoMessage.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Drops the row of a message the server has deleted. */
    public void remove(int position) {
        // Positions outside 0..size-1 are ignored, but the empty label below is still recomputed.
        if (position >= 0 && position < messages.size()) {
            messages.remove(position);
            adapter.notifyItemRemoved(position);
        }
        txtNoMessage.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Only when opened with "instruction" and neither the support nor the framework fragment
        // back stack holds an entry does Back open DrawerActivity and finish. Otherwise the
        // default Back pops a fragment first.
        if ("instruction".equals(parent) && getSupportFragmentManager().getBackStackEntryCount() == 0
                && getFragmentManager().getBackStackEntryCount() == 0) {
            startActivity(new Intent(this, DrawerActivity.class));
            finish();
            return;
        }
        super.onBackPressed();
    }
}
