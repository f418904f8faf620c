/*
 * Lists text conference notifications from ChatDao and opens the conference screen for a tapped
 * one. getList runs on every resume and binds a new adapter to the fetched list. A tap starts
 * TextConference with the module type id, then marks the notification read and deletes it. The
 * tapped row stays on screen until the next reload.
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

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.TextConference;
import com.selnero.doctor.twohundredseventy.adapters.ConferenceNotifyAdapter;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;

import java.util.ArrayList;

public class ConfrenceNotifyFragment extends Fragment  {

    View view;
    private ListView lv1;

    ArrayList<ChatModel> list = new ArrayList<ChatModel>();
    ConferenceNotifyAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate custom layout for tab here
        view = inflater.inflate(R.layout.notification_tab_2, container, false);
        lv1 =   view.findViewById(R.id.lv2);

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the row from the list view's adapter by position.
                ChatModel model =   (ChatModel)parent.getItemAtPosition(position);
                Intent notificationIntent=new Intent(getActivity(), TextConference.class);
                notificationIntent.putExtra("ID",model.getModule_type_id());
                startActivity(notificationIntent);

                // startActivity only queues the launch, so these updates run at once; the list is
                // rebound from the store in the next onResume.
                ChatDao.getInstance(getActivity()).updateReadStatus(1,model.getNotification_id(),0);
                ChatDao.getInstance(getActivity()).deleteOther(model.getNotification_id());
            }
        });

        return view;
    }

    public void getList(){
        // An empty result replaces the previous adapter too, so no deleted rows stay visible.
        list    =   ChatDao.getInstance(getActivity()).getTEXT_CONFERENCENotifications();
        adapter =   new ConferenceNotifyAdapter(getActivity(),list);
        lv1.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        getList();
    }
}
