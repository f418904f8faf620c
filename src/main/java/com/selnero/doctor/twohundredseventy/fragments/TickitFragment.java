/*
 * Lists ticket notifications read from the local ChatDao store. onResume reloads the list each
 * time the fragment returns to the screen, and a new adapter is set only when rows exist. Tapping
 * a row updates that notification's read status and opens ComplaintDashboard.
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
import com.selnero.doctor.twohundredseventy.activities.ComplaintDashboard;
import com.selnero.doctor.twohundredseventy.adapters.TickitNotifyAdapter;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;

import java.util.ArrayList;

public class TickitFragment extends Fragment {

    private ListView lv1;
View view;
    ArrayList<ChatModel>list=new ArrayList<ChatModel>();
    TickitNotifyAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.notification_tab_4, container, false);
        lv1 = (ListView) view.findViewById(R.id.lv4);

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ChatModel model=(ChatModel)adapterView.getItemAtPosition(i);
                Intent intent = new Intent(getActivity(), ComplaintDashboard.class);
                // The read status is updated before the activity starts; the intent carries no
                // extras, so the dashboard is not told which notification was tapped.
                ChatDao.getInstance(getActivity()).updateReadStatus(1, model.getNotification_id(), 0);



                startActivity(intent);
            }
        });

        return view;
    }

    public void getList(){
        list=ChatDao.getInstance(getActivity()).getTICKETNotifications();
        // With an empty result the earlier adapter, if any, stays attached, so rows from a
        // previous load remain visible.
        if(list.size()>0){
            adapter=new TickitNotifyAdapter(getActivity(),list);
            lv1.setAdapter(adapter);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets read-status changes made from the dashboard show when the
        // user comes back.
        getList();
    }

}
