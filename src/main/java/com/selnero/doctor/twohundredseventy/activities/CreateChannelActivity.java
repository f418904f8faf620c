/*
 * Collects a channel name and optional description and builds a new Channel from them with fixed
 * starting flags. It then loads FragAddSubscriber over the form, which stays hidden while the
 * fragment is shown. When the fragment back stack empties again, the form reappears. The fragment
 * field is set only on Next, and onActivityResult uses it to pass contacts back.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.Channel;
import com.selnero.doctor.twohundredseventy.datamodels.Subscriber;
import com.selnero.doctor.twohundredseventy.fragments.FragAddSubscriber;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * Hosts FragAddSubscriber: the name and description typed here make the new Channel it is given.
 * Its phone-book picks (request 1245, started by the fragment through this activity) come back here
 * and are handed to the fragment; its Done sends the channel through ChannelService and closes this.
 */
public class CreateChannelActivity extends BaseActivity implements View.OnClickListener {

    private View llChannelForm;
    private EditText channel_name;
    private EditText channel_desc;
    private TextView txtNext;
    private FragAddSubscriber fragAddSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_channel);
        getSupportActionBar().setTitle(getString(R.string.create_channel));
        llChannelForm = findViewById(R.id.llChannelForm);
        channel_name = (EditText) findViewById(R.id.channel_name);
        channel_desc = (EditText) findViewById(R.id.channel_desc);
        txtNext = (TextView) findViewById(R.id.txtNext);
        txtNext.setOnClickListener(this);
        // The form comes back when the fragment's own back button removes it.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count of 0 means the fragment was removed. The form stays hidden while any
                // entry remains.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    llChannelForm.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == txtNext) {
            // The name is required after trimming, so spaces alone are rejected. The description
            // may be empty.
            if (channel_name.getText().toString().trim().length() < 1) {
                Util.showCenteredToast(this, getString(R.string.enter_channel_name));
                return;
            }
            Util.hideKeyBordOnStartup(this);
            Channel channel = new Channel();
            // The current time in milliseconds is the new channel's record id.
            channel.setRecord_id(System.currentTimeMillis());
            channel.setChannel_name(channel_name.getText().toString().trim());
            channel.setChannel_desc(channel_desc.getText().toString().trim());
            // New channels start with status and is_searchable "Y" and is_publish_mbroadcast "N",
            // with the creator marked as owner.
            channel.setChannel_status("Y");
            channel.setIs_searchable("Y");
            channel.setIs_publish_mbroadcast("N");
            channel.setIs_owner("YES");
            Bundle args = new Bundle();
            // The channel is passed to the fragment in its arguments under the key "Serializable".
            args.putSerializable("Serializable", channel);
            fragAddSubscriber = new FragAddSubscriber();
            fragAddSubscriber.setArguments(args);
            // Hiding the form keeps it from showing with the fragment. The back-stack listener
            // restores it.
            llChannelForm.setVisibility(View.GONE);
            Util.loadFragment(this, R.id.createChannelContainer, fragAddSubscriber, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment field is set only after Next, so a result arriving before that is dropped.
        // The "list" extra is read as an ArrayList of Subscriber.
        if (requestCode == 1245 && resultCode == RESULT_OK && data != null && fragAddSubscriber != null) {
            ArrayList<Subscriber> list = (ArrayList<Subscriber>) data.getSerializableExtra("list");
            for (Subscriber subscriber : list) {
                fragAddSubscriber.addSearchedContact(subscriber);
            }
        }
    }
}
