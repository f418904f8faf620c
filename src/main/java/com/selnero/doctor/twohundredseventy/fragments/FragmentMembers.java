/*
 * Shows the chat user list returned by the get_chat_user_list web service for the mobile number
 * saved in AppPreferences, with a text-based search over it. onResume starts a load only when
 * AppGlobals.firbasechattabcount is 1 and then resets that count to 0. onWSResultEvent copies the
 * users into staffArraylist and calls setlist, which shows the list or the empty-state text.
 * search filters into searchList and shows that list through a separate adapter.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amazonaws.regions.RegionUtils;
import com.selnero.doctor.twohundredseventy.AppGlobals;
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

public class FragmentMembers extends Fragment implements WSEventListener {
    private ListView lvChatList;
    private TextView txtNoCollaborator;
    private ChatUserListADapter adapter;
    private ArrayList<ChatUserListModel> staffArraylist = new ArrayList<>();
    private ArrayList<ChatUserListModel> searchList = new ArrayList<>();
    private Handler mHandler = new Handler();
    View view;
    EditText edtsearch;
    ImageView search_doctor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentmembers, null, false);
        lvChatList = (ListView) view.findViewById(R.id.lvCollaborator);
        txtNoCollaborator = (TextView) view.findViewById(R.id.txtNoCollaborator);
        // Initialises the AWS SDK's region data when the view is created.
        RegionUtils.init();
        txtNoCollaborator = (TextView) view.findViewById(R.id.txtNoCollaborator);
        return view;
    }

    /**
     * Same rules as the chat search, but matching mobile or username. Empty text changes nothing.
     */
    public void search(String text) {
        try {
            int textlength = text.length();
            // Empty text returns without clearing, so the rows already shown stay on screen.
            if (textlength > 0) {
                searchList.clear();
                for (int i = 0; i < staffArraylist.size(); i++) {
                    // Mobile is checked before username, and else-if keeps an entry that matches
                    // on both fields from being added twice.
                    if (staffArraylist.get(i).getMobile() != null && staffArraylist.get(i).getMobile().toString().toLowerCase().contains(text.toLowerCase().subSequence(0, textlength))) {
                        searchList.add(staffArraylist.get(i));
                    }
                    else if (staffArraylist.get(i).getUsername() != null && staffArraylist.get(i).getUsername().toString().toLowerCase().contains(text.toLowerCase().subSequence(0, textlength))) {
                        searchList.add(staffArraylist.get(i));
                    }
                }
                setSearchChannellist(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSearchChannellist(String text) {
        if (searchList.size() > 0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            adapter = new ChatUserListADapter(getActivity(), searchList);
            lvChatList.setAdapter(adapter);
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    public void getChatUserList() {
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_chat_user_list();
        // The request carries the saved mobile number as from_mobile.
        cmd.addData("from_mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseChatUserList.class, this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        Util.dimissProDialog();
        // The load runs only when something else has set the count to 1. Resetting it to 0 means
        // later resumes keep the current list until the count is set again.
        if (AppGlobals.firbasechattabcount==1){
            getChatUserList();
            AppGlobals.firbasechattabcount =0;}
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        // A successful response clears the list before checking its action, and only
        // get_chat_user_list refills and redraws it.
        if (nResponse.isSuccess()) {
            staffArraylist.clear();
            if (nResponse.action.equals("get_chat_user_list")) {
                ResponseChatUserList stafflist = (ResponseChatUserList) nResponse.data;
                for (ChatUserListModel staff : stafflist.getUser_list()) {
                    staffArraylist.add(staff);
                }
                setlist();
            }
        } else {
            // A failed request also clears the list and redraws, so the empty-state text replaces
            // any rows from an earlier load.
            staffArraylist.clear();
            setlist();
        }
    }

    public void setlist() {
        // A new adapter is built on every call instead of updating the existing one, which also
        // replaces any filtered search adapter.
        if (staffArraylist.size() > 0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            adapter = new ChatUserListADapter(getActivity(), staffArraylist);
            lvChatList.setAdapter(adapter);
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

}
