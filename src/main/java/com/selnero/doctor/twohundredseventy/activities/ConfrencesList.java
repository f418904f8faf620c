/*
 * Fetches the conference list from the web service, shows it in a ListView, and opens
 * TextConference with the tapped row's conference id. onCreate calls init to bind the views and
 * listeners, then getConferencesList to send the request. onWSResultEvent copies the returned
 * conferences into confrencesList, and setlist builds a new adapter over that list.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.ConferencesListAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseConferencesList;
import com.selnero.doctor.twohundredseventy.datamodels.TextConferenceModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_GET_CONFERENCE_LIST;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class ConfrencesList extends BaseActivity implements View.OnClickListener, WSEventListener {
    private ListView lvConferences;
    private ConferencesListAdapter adapter;
    /**
     * Backing data for the adapter; it is cleared and refilled on each successful reply.
     */
    private ArrayList<TextConferenceModel> confrencesList = new ArrayList<>();
    private ImageButton imgBtnAMSBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confrences_list);
        init();
        getConferencesList();
    }

    public void getConferencesList() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_GET_CONFERENCE_LIST();
        // onWSResultEvent casts nResponse.data to ResponseConferencesList, which is the class
        // passed here.
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseConferencesList.class, this);
        ws.execute();

    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            // The list is cleared on any successful reply, before the action is checked, so a
            // success with another action empties the data without rebuilding the adapter.
            confrencesList.clear();
            if (nResponse.action.equals("get_conference_list")) {
                ResponseConferencesList responseList = (ResponseConferencesList) nResponse.data;
                // Conferences are appended in the order the reply gives; an empty conference_list
                // ends in an empty ListView.
                for (TextConferenceModel conferenceslist : responseList.getConference_list()) {
                    confrencesList.add(conferenceslist);
                }
                setlist();
            }
        }
    }


    private void init() {
        lvConferences = (ListView) findViewById(R.id.lvConference_list);
        imgBtnAMSBack = (ImageButton) findViewById(R.id.imgBtnAMSBack);
        imgBtnAMSBack.setOnClickListener(this);
        lvConferences.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's model comes from the adapter by position, and its conference id
                // travels to TextConference in the "ID" extra.
                TextConferenceModel conf = (TextConferenceModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(ConfrencesList.this, TextConference.class);
                intent.putExtra("ID", conf.getConference_id());
                startActivity(intent);
            }
        });

    }

    public void setlist() {
        // A new adapter is built on every reply instead of refreshing the previous one.
        adapter = new ConferencesListAdapter(this, confrencesList);
        lvConferences.setAdapter(adapter);


    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBtnAMSBack) {
            finish();
            // Hides the keyboard after finish has been called.
            Util.hideKeyBordOnStartup(this);
        }
    }
}
