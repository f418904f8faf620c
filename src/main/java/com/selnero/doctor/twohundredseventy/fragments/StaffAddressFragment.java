/*
 * Lets the user choose which addresses a staff member is linked to, and saves the choice.
 * get_appointment_staff_services fetches the addresses for AppointmentAddStaff.staffid into
 * serviceList and shows them through CustomeAddressServiceAdapter. The save button turns the
 * checked entries into id##from##to strings and posts them. onWSResultEvent gets both replies and
 * tells them apart by action. After a successful save, or after any failure, it moves the
 * enclosing ViewPager to page index 3.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AppointmentAddStaff;
import com.selnero.doctor.twohundredseventy.adapters.CustomeAddressServiceAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.AppointmentStaffAddressListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseAppointmentStaffAddress;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDappointment_edit_staff_address;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_appointment_staff_address;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class StaffAddressFragment extends Fragment implements WSEventListener{
View view;
private Button save;
EditText edtmsg;
RecyclerView list;
CustomeAddressServiceAdapter adapter;
/**
 * The same list is given to the adapter, and save reads each entry's checked flag from it.
 */
ArrayList<AppointmentStaffAddressListModel> serviceList = new ArrayList<AppointmentStaffAddressListModel>();
Context mContext;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     view=inflater.inflate(R.layout.staffaddressfragment,container,false);
        edtmsg=(EditText)view.findViewById(R.id.edtmsg);
        list=(RecyclerView)view.findViewById(R.id.list);
        save=(Button)view.findViewById(R.id.save);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(mLayoutManager1);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> time=new ArrayList<String>();
                // Only checked entries are marked associated and sent. Unchecked entries keep
                // whatever is_associated value they already had.
                for (int pos=0;pos<serviceList.size();pos++){
                    boolean is_checked=serviceList.get(pos).getIsChecked();
                    if(is_checked){
                        serviceList.get(pos).setIs_associated("YES");
                        // For an entry with id 7, from time 10:00 and to time 12:00, this adds
                        // "7##10:00##12:00".
                        time.add(String.valueOf(serviceList.get(pos).getId()+"##"+serviceList.get(pos).getFrom_time()+"##"+serviceList.get(pos).getTo_time()));
                    }
                }
                // If nothing is checked, the user only sees a toast and no request is sent.
                if(time.size()>0) {
                    String[] id_times = new String[time.size()];
                    // The array is sized to the list, so toArray fills and returns it.
                    String[] id_times1= time.toArray(id_times);
                    appointment_edit_staff_address(id_times1);
                }else {
                    Toast.makeText(getActivity(),getString(R.string.select_address),Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void get_appointment_staff_services(){
        // The progress dialog shown here is dismissed in onWSResultEvent. The reply is parsed into
        // ResponseAppointmentStaffAddress.
        Util.showProDialog2(getActivity());
        Cmd cmd  = new CMDget_appointment_staff_address();
        cmd.addData("staff_id", AppointmentAddStaff.staffid);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentStaffAddress.class, this).execute();

    }
    public void appointment_edit_staff_address(String [] array) {
        Util.showProDialog2(getActivity());
        Cmd cmd = new CMDappointment_edit_staff_address();
        cmd.addData("staff_id", AppointmentAddStaff.staffid);
        // All selected id##from##to strings go in one request under address_ids_array.
        cmd.addData("address_ids_array", array );
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog2();
        if(nResponse.isSuccess()){
            if(nResponse.action.equals("get_appointment_staff_address")){
                // Clearing first means a repeated fetch replaces the list instead of adding to it.
                serviceList.clear();
                ResponseAppointmentStaffAddress response=(ResponseAppointmentStaffAddress)nResponse.data;
                for (AppointmentStaffAddressListModel model:response.getAddress_list()){
                    serviceList.add(model);
                }
                setServiceList();
            }else if(nResponse.action.equals("appointment_edit_staff_address")){
                // The reply can arrive after the fragment has left its activity, and both the
                // toast and the ViewPager lookup need the activity.
                if(getActivity()==null) return;
                Util.showCenteredToast(getActivity(), nResponse.getMessage());
                ViewPager viewPager = (ViewPager)getActivity().findViewById(R.id.viewpager);
                // Index 3 is the fourth page, counting from zero.
                viewPager.setCurrentItem(3);
            }
        }else {
            // A failure of either request moves to the same page and shows the server's message.
            if(getActivity()==null) return;
            ViewPager viewPager = (ViewPager)getActivity().findViewById(R.id.viewpager);
            viewPager.setCurrentItem(3);
            Util.showCenteredToast(getActivity(), nResponse.getMessage());
        }
    }


    public void setServiceList() {
        // A new adapter is built on every fetch over the refreshed list.
        adapter = new CustomeAddressServiceAdapter(getActivity(),serviceList);
        list.setAdapter(adapter);
    }
}
