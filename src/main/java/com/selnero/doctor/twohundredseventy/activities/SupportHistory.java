/*
 * Shows the user's support chat history in a vertical RecyclerView. Each time the screen resumes,
 * it registers a local receiver for "refresh_dashboard" broadcasts and requests the list again.
 * The receiver refetches on every such broadcast until onPause unregisters it.
 * get_support_chat_app_list shows the progress dialog and posts the request, and onWSResultEvent
 * closes the dialogs and fills the list the adapter reads. Back, from the header image or the key,
 * closes the screen with a top-in, bottom-out transition.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.SupportHistoryAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.SupportHistoryModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_support_chat_app_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.network.cmds.ResponseSupportList;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class SupportHistory extends BaseActivity implements WSEventListener
{
    TextView title;
    ImageView back;
    SupportHistoryAdapter adapter;
    /**
     * Shared with the adapter: it is cleared and refilled in place on each reply, so the adapter
     * must be told after every change.
     */
    ArrayList<SupportHistoryModel> list = new ArrayList<SupportHistoryModel>();
    RecyclerView history_list;
    LinearLayoutManager mLayoutManager1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_history);
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        history_list = (RecyclerView) findViewById(R.id.history_list);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Created once here, then attached to the RecyclerView on each non-empty reply.
        mLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause pairs the calls, so broadcasts are handled
        // only while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("refresh_dashboard"));
        // Fetching on resume rather than in onCreate reloads the history each time the user
        // returns to the screen.
        get_support_chat_app_list();
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
        // Applied after finishing so the exit uses the top_in and bottom_out animations instead of
        // the default.
        overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            // The message extra is only logged; any broadcast with this action triggers a full
            // refetch.
            Log.d("receiver", "Got message: " + message);
            get_support_chat_app_list();
        }
    };

    private void get_support_chat_app_list() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_support_chat_app_list();
        WSInteraction.getInstance("post",
                cmd.getJsonData(),
                cmd.getCmd(),
                ResponseSupportList.class,
                SupportHistory.this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse)
    {
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (nResponse.isSuccess()) {
            // Only replies for this action update the list; a successful reply for any other
            // action shows its message in a snackbar, and failed replies change nothing after the
            // dialogs close.
            if (nResponse.action.equals("get_support_chat_app_list")) {
                try {
                    // The list is cleared before parsing. When the returned list is empty, the
                    // adapter is only told of the cleared list. Any exception while reading the
                    // response is logged and the adapter is told of the cleared list.
                    list.clear();
                    ResponseSupportList response = (ResponseSupportList) nResponse.data;
                    if (response.getApp_list().size() > 0) {
                        // Entries are copied one by one into the existing list instead of
                        // replacing the field, so the list object the adapter holds stays the
                        // same.
                        for (SupportHistoryModel transactions : response.getApp_list()) {
                            list.add(transactions);
                        }
                        // Each non-empty reply rebinds the layout manager and builds a new adapter
                        // over the same list, which also covers the first reply while adapter is
                        // still null. Example: a reply with 3 entries leaves list holding those 3
                        // and a fresh adapter showing them.
                        history_list.setLayoutManager(mLayoutManager1);
                        adapter = new SupportHistoryAdapter(this, list);
                        history_list.setAdapter(adapter);
                    } else if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                catch (Exception e)
                {
                    Log.e("SupportHistory", "Failed to read support chat app list", e);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            else {
                Util.showSnackBar(findViewById(android.R.id.content),nResponse.getMessage());
            }
        }
    }
}
