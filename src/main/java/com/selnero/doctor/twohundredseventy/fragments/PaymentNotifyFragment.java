/*
 * Lists payment notifications read from the local ChatDao store, reloading them on each resume and
 * then resetting the dashboard's notification tab count to 0. Tapping a row opens a payment screen
 * chosen by the row's flag, then updates that notification's stored state through ChatDao.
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
import com.selnero.doctor.twohundredseventy.activities.PaymentDetail;
import com.selnero.doctor.twohundredseventy.activities.PaymentMyHistoryDetail;
import com.selnero.doctor.twohundredseventy.adapters.PaymentNotifyAdapter;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;

import java.util.ArrayList;

public class PaymentNotifyFragment extends Fragment {
    private ListView lv1;
    PaymentNotifyAdapter adapter;
    ArrayList<ChatModel> list=new ArrayList<>();
    View view;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.post_list_tab, container, false);
        lv1 = (ListView) view.findViewById(R.id.lv3);

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                ChatModel model = (ChatModel)adapterView.getItemAtPosition(position);
                // PAYMENT_ITEM rows open the history detail with both the module type ID and the
                // transaction ID; PAYMENT_VIA_FILE rows open the payment detail with the ID only;
                // rows with any other flag open nothing.
                if ((model.getFlag().equals("PAYMENT_ITEM")))
                {
                    Intent intent  =new Intent(getActivity(),PaymentMyHistoryDetail.class);
                    intent.putExtra("ID",model.getModule_type_id());
                    intent.putExtra("Transaction_id",model.getTransaction_id());
                    startActivity(intent);
                }

                else if(model.getFlag().equals("PAYMENT_VIA_FILE")){
                    Intent intent  =new Intent(getActivity(),PaymentDetail.class);
                    intent.putExtra("ID",model.module_type_id);
                    startActivity(intent);
                }

                    // These two calls run for every tapped row whatever its flag, after any screen
                    // is started; the changed state shows when onResume next reloads the list.
                    ChatDao.getInstance(getActivity()).updateReadStatus(1,model.getNotification_id(),0);
                  ChatDao.getInstance(getActivity()).deleteOther(model.getNotification_id());
            }
        });
        return view;
    }
    public void getList()
    {
        // Each call runs a fresh query and builds a new adapter instead of updating the old one.
        list = ChatDao.getInstance(getActivity()).getPaymentNotifications();

        // An empty result sets an empty adapter, so the list is cleared.
        adapter = new PaymentNotifyAdapter(getActivity(), list);
        lv1.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        getList();
        // Resets the shared dashboard counter each time this fragment comes to the foreground,
        // after the list has been loaded.
        AppGlobals.dashBoardNotificationTabCount = 0;
    }

}
