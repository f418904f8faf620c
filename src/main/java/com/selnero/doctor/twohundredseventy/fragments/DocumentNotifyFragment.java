/*
 * Lists document notifications read from the local ChatDao store in a ListView. On each onResume
 * the list is reloaded into a new DocumentNotifyAdapter and
 * AppGlobals.dashBoardNotificationTabCount is reset to zero. Tapping an entry opens
 * DocumentActivity, then updates that notification's read status and calls deleteOther with its
 * id. Coming back to the fragment runs onResume again, so the updated store is shown.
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
import com.selnero.doctor.twohundredseventy.activities.DocumentActivity;
import com.selnero.doctor.twohundredseventy.adapters.DocumentNotifyAdapter;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;

import java.util.ArrayList;

public class DocumentNotifyFragment extends Fragment {
    private ListView lv1;
    View view;
    ArrayList<ChatModel> list = new ArrayList<ChatModel>();
    DocumentNotifyAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.post_list_tab,container,false);
        lv1 = (ListView)view.findViewById(R.id.lv3);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The entry is taken from the adapter at the tapped position and cast to
                // ChatModel.
                ChatModel model = (ChatModel)parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), DocumentActivity.class);
                intent.putExtra("MOBILE","");
                getActivity().startActivity(intent);
                // These store updates run after startActivity is called. Returning to this
                // fragment triggers onResume, which reloads the list with them applied.
                ChatDao.getInstance(getActivity()).updateReadStatus(1,model.getNotification_id(), 0);
                ChatDao.getInstance(getActivity()).deleteOther(model.getNotification_id());
            }
        });
        return view;
    }
    public void getList(){

            // getList writes to lv1, so it needs onCreateView to have run first; calling it from
            // onResume meets that order.
            list = ChatDao.getInstance(getActivity()).getDocumentNotifications();
        // An empty result sets an empty adapter, so the ListView shows no entries.
        adapter = new DocumentNotifyAdapter(getActivity(), list);
        lv1.setAdapter(adapter);
    }
    @Override
    public void onResume() {
        super.onResume();
        getList();
        // The count is cleared after the list has been loaded.
        AppGlobals.dashBoardNotificationTabCount = 0;
    }
}
