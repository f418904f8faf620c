/*
 * Shows unread notifications from the local ChatDao store in a RecyclerView and lets the user
 * dismiss them by swiping. Each onResume reloads through getList, which toggles the empty-state
 * text and has setList rebuild the layout manager and adapter. A swipe calls remove, which marks
 * the item read, deletes it, asks the hosting NotificationDashboard to update its count and drops
 * the row. When the list becomes empty it is reloaded.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.NotificationDashboard;
import com.selnero.doctor.twohundredseventy.adapters.NotifyListAdapter;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;
import com.selnero.doctor.twohundredseventy.views.RecyclerItemTouchHelper;

import java.util.ArrayList;

public class ChatNotifyFragment extends Fragment  {

    View view;
    private RecyclerView lv1;
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Replaced rather than refilled by getList; each new adapter gets whichever list object is
     * current.
     */
    ArrayList<ChatModel> list = new ArrayList<ChatModel>();
    NotifyListAdapter adapter;
    TextView zeroNotifications;
    LinearLayoutManager mLayoutManager1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate custom layout for tab here
        view = inflater.inflate(R.layout.notification_tab_3, container, false);
        View.OnClickListener noOp = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.callOnClick();
            }
        };
        lv1 =   view.findViewById(R.id.lv3);
        zeroNotifications   =   view.findViewById(R.id.zeroNotifications);
        // swiping left or right marks the notification as read and removes it
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, new RecyclerItemTouchHelper.RecyclerItemTouchHelperListener() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
                // Uses the holder's current adapter position rather than the position argument.
                remove(viewHolder.getAdapterPosition());
            }
        });
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(lv1);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        getList();
    }
    public void getList(){
        // Empties the list object the current adapter was given, then points the field at the new
        // result from ChatDao.
        list.clear();
        list    =   ChatDao.getInstance(getActivity()).getUnreadNotifications();
        if(list.size()>0){
            setList();
            zeroNotifications.setVisibility(View.GONE);
        }
        else {
            // An empty result still rebuilds the adapter, so rows from the previous list
            // disappear.
            list.clear();
            setList();
            zeroNotifications.setVisibility(View.VISIBLE);
        }
    }
    private void setList() {
        // Builds a new layout manager and adapter on every call instead of notifying the old
        // adapter.
        mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        lv1.setLayoutManager(mLayoutManager1);
        adapter =   new NotifyListAdapter(getActivity(),list,ChatNotifyFragment.this);
        lv1.setAdapter(adapter);
    }

    public void remove(int pos){
        // Read status and deletion use the id from list before the row is removed. pos must be a
        // valid index, so a position of -1 from the holder would throw.
        ChatDao.getInstance(getActivity()).updateReadStatus(1,list.get(pos).getNotification_id(),0);
        ChatDao.getInstance(getActivity()).deleteOther(list.get(pos).getNotification_id());
        ((NotificationDashboard)getActivity()).updateCount();
        list.remove(pos);
        adapter.notifyDataSetChanged();
        // When the last row is removed, getList reloads from the store and shows the empty-state
        // text if nothing is left.
        if(list.size()<=0){
            list.clear();
            getList();
        }
    }


}
