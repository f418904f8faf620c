/*
 * Requests a collaborator list from the server and shows it in a ListView, or shows nottext when
 * the list is empty. onCreate wires the views and shows the empty state, then sends a
 * CMDgetUserCollaboratorList request behind a progress dialog. onWSResultEvent takes the reply,
 * refills userCollaboratorList and calls setlist, which builds a new UserCollaboratorAdapter
 * whenever the list has entries.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.UserCollaboratorAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.Channel;
import com.selnero.doctor.twohundredseventy.datamodels.CollaboratorList;
import com.selnero.doctor.twohundredseventy.datamodels.CollaboratorResponse;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDgetUserCollaboratorList;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class UserCollaborator extends BaseActivity implements View.OnClickListener, WSEventListener {
    /**
     * Backing list handed to the adapter; each successful response clears it and fills it again.
     */
    private ArrayList<CollaboratorList> userCollaboratorList = new ArrayList<>();
    private ListView lvUserCollaborator;
    private ImageButton imgBtnAMSBack;
    private TextView nottext;
    private UserCollaboratorAdapter adapter;
    private Channel channel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_collaborator);

        // nottext must be found before init, because init calls setlist, which sets its
        // visibility.
        nottext = (TextView) findViewById(R.id.nottext);
        init();
        AppPreferences.getInstance(this).getRoleId();


        getUserCollaboratorList();
    }


    public void getUserCollaboratorList() {
        // The dialog shown here is closed in onWSResultEvent; this activity is passed as the
        // listener.
        Util.showProDialog(this);
        Cmd cmd = new CMDgetUserCollaboratorList();
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), CollaboratorResponse.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The dialog is closed on every response, successful or not, before the result is checked.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            userCollaboratorList.clear();
            // Only a reply whose action is "user_as_collaborator_list" fills the list and
            // refreshes the view.
            if (nResponse.action.equals("user_as_collaborator_list")) {
                CollaboratorResponse responseSongList = (CollaboratorResponse) nResponse.data;
                for (CollaboratorList collaboraotr : responseSongList.getCollaborator()) {
                    userCollaboratorList.add(collaboraotr);
                }
                setlist();
            }

        }
    }


    private void init() {
        lvUserCollaborator = (ListView) findViewById(R.id.lvUserCollaborator);
        imgBtnAMSBack = (ImageButton) findViewById(R.id.imgBtnAMSBack);
        imgBtnAMSBack.setOnClickListener(this);
        // This runs while the list is still empty, so nottext shows until the response arrives.
        setlist();
    }

    public void setlist() {
        // An empty list shows nottext; an adapter set earlier is told its list was emptied.
        if (userCollaboratorList.size() > 0) {
            adapter = new UserCollaboratorAdapter(this, userCollaboratorList);
            lvUserCollaborator.setAdapter(adapter);
            nottext.setVisibility(View.GONE);
        } else {
            if (adapter != null) adapter.notifyDataSetChanged();
            nottext.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // After finishing, the keyboard is also hidden.
        if (v.getId() == R.id.imgBtnAMSBack) {
            finish();
            Util.hideKeyBordOnStartup(UserCollaborator.this);
        }
    }
}
