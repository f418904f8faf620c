/*
 * Displays stored offline chat messages in a list, and opens file links, URLs and map locations
 * when image or map taps are reported. onCreateView sets up the RecyclerView and a layout manager.
 * lerMessagensFirebase must run after it, because it turns each stored JSON message into a
 * ChatModel and then attaches that manager and a new ChatNewAdapter.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.BrowserActivity;
import com.selnero.doctor.twohundredseventy.datamodels.OfflineMessageModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.adapter.ChatNewAdapter;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.adapter.ClickListenerChatFirebase;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model.ChatModel;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class Send_Chat_Fragment extends Fragment implements ClickListenerChatFirebase {
    LinearLayoutManager linearLayoutManager;
    ChatNewAdapter firebaseAdapter;
    public RecyclerView rvListMessage;
    private ArrayList<ChatModel> chatList = new ArrayList<ChatModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_chat_send, container, false);
        rvListMessage = (RecyclerView) v.findViewById(R.id.messageRecyclerView);
        rvListMessage.setHasFixedSize(true);
        // The manager is attached to the list in lerMessagensFirebase, and only once there are
        // messages to show.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        return v;
    }

    public void lerMessagensFirebase(ArrayList<OfflineMessageModel> list) {
        try {
            // chatList is never cleared, so each call appends to the messages from earlier calls.
            for (int i = 0; i < list.size(); i++) {
                ChatModel model = (ChatModel) Util.getJsonToClassObject(list.get(i).getMessage_string(), ChatModel.class);
                chatList.add(model);
            }

            if (chatList.size() > 0) {
                rvListMessage.setVisibility(View.VISIBLE);
                // Stacking from the end starts the view at the bottom of the list.
                linearLayoutManager.setStackFromEnd(true);
                rvListMessage.setLayoutManager(linearLayoutManager);
                firebaseAdapter = new ChatNewAdapter(getActivity(), chatList, null);
                rvListMessage.setAdapter(firebaseAdapter);
            } else {
                rvListMessage.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void clickImageChat(View view, int position, String nameUser, String urlPhotoUser, String urlPhotoClick, String type) {
        // FILE links open inside BrowserActivity. Any other type is handed to whatever app handles
        // ACTION_VIEW for the URL.
        if (type.equalsIgnoreCase("FILE")) {
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            intent.putExtra("URL", urlPhotoClick);
            startActivity(intent);
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPhotoClick));
            startActivity(browserIntent);
        }
    }

    @Override
    public void clickImageMapChat(View view, int position, String latitude, String longitude) {
        // With latitude "12.9" and longitude "77.6", this builds geo:12.9,77.6?z=17&q=12.9,77.6, a
        // geo URI at zoom level 17 with a marker query at the same point.
        String uri = String.format("geo:%s,%s?z=17&q=%s,%s", latitude, longitude, latitude, longitude);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
    }


}
