/*
 * Shows post notifications stored locally through ChatDao and reloads them on each resume. Tapping
 * a row opens MessageActivity for that row's channel and then updates the notification's stored
 * read status and calls deleteOther for its id. These changes are picked up by the reload in
 * onResume when this fragment is shown again.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.MessageActivity;
import com.selnero.doctor.twohundredseventy.adapters.GroupNotifyAdapter;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;

import java.util.ArrayList;

public class GroupsTabFragment extends Fragment {

    GroupNotifyAdapter adapter;
    private ListView lv1;
    View view;
    ArrayList<ChatModel> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.post_list_tab, container, false);
        lv1 = (ListView) view.findViewById(R.id.lv3);

         lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked ChatModel comes from the adapter by position, so it matches the list
                // loaded by the last getList.
                ChatModel model = (ChatModel)parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                intent.putExtra("ID", model.getChannel_id());
                // Passes "notification" under PARENT so MessageActivity receives the source of the
                // launch along with the channel id.
                intent.putExtra("PARENT", "notification");
                startActivity(intent);
                ChatDao.getInstance(getActivity()).updateReadStatus(1,model.getNotification_id(), 0);
                ChatDao.getInstance(getActivity()).deleteOther(model.getNotification_id());
            }
        });
        return view;
    }

    public void getList() {
        // Replaces the list with a fresh database query each time, rather than merging into the
        // old one.
        list = ChatDao.getInstance(getActivity()).getPostNotifications();
        // An empty result replaces the previous adapter too, so rows from an earlier load do
        // not stay visible.
        adapter = new GroupNotifyAdapter(getActivity(), list);
        lv1.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        getList();
        // The dashboard notification counter is reset to 0 each time this tab is resumed and its
        // list reloaded.
        AppGlobals.dashBoardNotificationTabCount = 0;
    }
}
