/*
 * A screen that lists the users the saved mobile number can chat with. onCreate inflates the
 * layout, init wires the back button and shows the empty state, and then getChatUserList posts the
 * request behind a progress dialog. onWSResultEvent appends the returned users, and setlist
 * switches between the list and the empty text. As a BaseActivity it also runs the shared resume
 * work, including the language and the permission chain.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.ChatUserListADapter;
import com.selnero.doctor.twohundredseventy.datamodels.ChatUserListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseChatUserList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_chat_user_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * Class touted as Activity
 * It is used to list the users available for chat
 * 1.) Managing the buttons and its OnClick Listeners
 * 2.) Fetching the chat user list from the web service
 */

public class ChatUserListActivity extends BaseActivity implements  View.OnClickListener,WSEventListener {

    /**************************************************************************************
     * Declaration
     *************************************************************************************/
    private ImageButton imgBtnAMSBack;
    private ListView lvChatList;
    private TextView txtNoCollaborator;

    /**
     * Appended to on each successful result and never cleared, so the users from every result
     * received in this instance accumulate.
     */
    private ArrayList<ChatUserListModel> staffArraylist= new ArrayList<ChatUserListModel>();
    private ChatUserListADapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatuserlist);
        lvChatList= (ListView) findViewById(R.id.lvCollaborator);
        txtNoCollaborator= (TextView) findViewById(R.id.txtNoCollaborator);
        init();
        getChatUserList();
    }

    /**
     * Posts the saved mobile number as from_mobile. The reply arrives in onWSResultEvent, because
     * this activity passes itself as the listener.
     */
    public void getChatUserList(){
        Util.showProDialog(ChatUserListActivity.this);
        Cmd cmd = new CMDget_chat_user_list();
        cmd.addData("from_mobile", AppPreferences.getInstance(this).getMobileNo());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseChatUserList.class,this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The progress dialog is dismissed on every result, failed ones included; a failure leaves
        // the empty state showing.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("get_chat_user_list")){
                ResponseChatUserList stafflist = (ResponseChatUserList) nResponse.data;
                for (ChatUserListModel staff :stafflist.getUser_list()){
                    staffArraylist.add(staff);
                }
                setlist();
            }
        }
    }

    private void init(){
        //Button
        imgBtnAMSBack = (ImageButton) findViewById(R.id.imgBtnAMSBack);
        imgBtnAMSBack.setOnClickListener(this);

        setlist();

    }

    /**
     * Builds a new adapter over the list on each call rather than notifying the old one. With no
     * users, the list is hidden and the empty text is shown.
     */
    public void setlist() {
        if (staffArraylist.size() > 0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);

            adapter = new ChatUserListADapter(ChatUserListActivity.this, staffArraylist);
            lvChatList.setAdapter(adapter);
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }
    /**************************************************************************************
     * Click handling
     *************************************************************************************/


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Closes the screen and then hides the keyboard.
            case R.id.imgBtnAMSBack:
                finish();
                Util.hideKeyBordOnStartup(this);
                break;


        }
    }

}
