/*
 * Shows the staff list for appointments, fetched from the server, and opens screens to edit staff
 * or add details. appointment_get_staff_list posts the request with this fragment as listener, and
 * onWSResultEvent fills serviceList and calls setList. setList either binds a new adapter or, when
 * no rows came back, opens AppointmentAddDetail with profile fields parsed from a failed reply.
 * The refresh flag is set before any other screen is opened, and it makes onResume fetch the list
 * again from offset 0; the fetch happens only through appointment_get_staff_list.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.Appointment.New_Quick_Appointment_Setting;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AppointmentAddDetail;
import com.selnero.doctor.twohundredseventy.activities.AppointmentAddStaff;
import com.selnero.doctor.twohundredseventy.adapters.AppointmentStaffAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.AppointmentStaffListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseAppointmentStaff;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDAppointmentGetStaffList;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Constants;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class Appointment_doctor_fragment extends Fragment implements WSEventListener{

    Spinner spinner;
    View view;
    ListView list;
    AppointmentStaffAdapter adapter;
    /**
     * Rows bound to the list view, indexed by the same position that the item click handler
     * receives.
     */
    ArrayList<AppointmentStaffListModel> serviceList = new ArrayList<AppointmentStaffListModel>();
    /**
     * Not assigned in this class, so at its default of 0 the checks in onWSResultEvent clear
     * serviceList before each reply is added.
     */
    int offset;
    FloatingActionButton add_doctor_button;
    private TextView txtNoChannel;
    /**
     * Set to "yes" before another screen opens and compared to "no" in onResume. Nothing in this
     * class sets it back, so after the first change every resume fetches again.
     */
    String refresh="no";




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.appointmentstaffactivity, container ,false);
        list = (ListView) view.findViewById(R.id.list);
        add_doctor_button = (FloatingActionButton) view.findViewById(R.id.add_doctor_button);
        txtNoChannel = (TextView) view.findViewById(R.id.txtNoChannel);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the list for reload, because the opened screen may change staff.
                refresh="yes";
                AppointmentStaffListModel model = serviceList.get(position);
                // Set before either branch runs, so it is updated for both the OLD mode and the
                // other mode.
                AppGlobals.staff_id=model.getStaff_id();

                // Mode "OLD" in any case opens the staff editor for a result, with the id in "ID".
                // Any other value opens the quick appointment setting screen with no extras. A
                // null appointment_setting_for would throw here.
                if (AppGlobals.appointment_setting_for.equalsIgnoreCase("OLD")) {
                    Intent intent= new Intent(getActivity(), AppointmentAddStaff.class);
                    intent.putExtra("ID",model.getStaff_id());
                    startActivityForResult(intent, Constants.configConst.back);
                }
                else{

                    Intent intent   = new Intent(getActivity(), New_Quick_Appointment_Setting.class);
                    startActivity(intent);
                }


            }
        });

        add_doctor_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh="yes";
                Intent intent = new Intent(getActivity(),AppointmentAddDetail.class);
                // Tagged "Appointment", while the empty-list launch in setList passes
                // "AppointmentDashboard" under the same key.
                intent.putExtra("AppointmentDashboard","Appointment");
                startActivity(intent);
            }
        });

        return  view;
    }

    /**
     * Shows the progress dialog and posts the offset and the stored role id. The reply arrives in
     * onWSResultEvent, which dismisses the dialog. The offset parameter is only sent and is not
     * stored in the field.
     */
    public void appointment_get_staff_list(int offset){
          Util.showProDialog(getActivity());
        Cmd cmd= new CMDAppointmentGetStaffList();
        cmd.addData("offset",offset);
        cmd.addData("role_id", AppPreferences.getInstance(getActivity()).getRoleId());
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), ResponseAppointmentStaff.class,this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Dismissed first, so it closes on both success and failure.
        Util.dimissProDialog();
        if(nResponse.isSuccess()){
            // Only the staff-list action is handled; other successful actions leave the list as it
            // is.
            if(nResponse.action.equals("appointment_get_staff_list") ){
                if (offset == 0) {
                    serviceList.clear();
                }
                ResponseAppointmentStaff response = (ResponseAppointmentStaff) nResponse.data;
                // Appends each returned entry in server order, then setList rebuilds the adapter
                // over the whole list.
                for(AppointmentStaffListModel model:response.getStaff_list()){
                    serviceList.add(model);
                }
                setList();
            }
        }
        else {
            // On failure the first page is emptied and the current adapter is refreshed, if one
            // was ever created, before the reply body is read.
            if(offset==0){
                serviceList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            // A missing key throws and lands in the catch, so setList is skipped and the fields
            // keep their earlier values; the emptied list stays shown.
            try {
                JSONObject jsonObject   =   new JSONObject(nResponse.respStr);
                // These four values come from the data object of the failed reply, and setList
                // hands them to AppointmentAddDetail when the list is empty.
                education   =   jsonObject.getJSONObject("data").getString("education");
                exp_year    =   jsonObject.getJSONObject("data").getString("exp_year");
                exp_month   =   jsonObject.getJSONObject("data").getString("exp_month");
                profile_image   =   jsonObject.getJSONObject("data").getString("profile_image");
                setList();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Filled only from a failed reply; until then they are null and are passed as null extras.
     */
    String education,exp_year,exp_month,profile_image;


    /**
     * Does nothing while offline. With rows it builds a fresh adapter over serviceList. With none
     * it opens AppointmentAddDetail with the profile fields and shows the empty-state text.
     * Because it also sets refresh, the list is fetched again on return, and an empty result
     * reopens the add screen each time.
     */
    public void setList(){
        if(AppGlobals.isOnline) {
            if (serviceList.size() > 0) {

                list.setVisibility(View.VISIBLE);
                txtNoChannel.setVisibility(View.GONE);
                adapter=new AppointmentStaffAdapter(getActivity(),serviceList,Appointment_doctor_fragment.this);
                list.setAdapter(adapter);
            } else{
                refresh="yes";
                Intent intent= new Intent(getActivity(), AppointmentAddDetail.class);
                intent.putExtra("AppointmentDashboard","AppointmentDashboard");
                intent.putExtra("education",education);
                intent.putExtra("exp_year",exp_year);
                intent.putExtra("exp_month",exp_month);
                intent.putExtra("profile_image",profile_image);
                startActivity(intent);
                list.setVisibility(View.GONE);
                txtNoChannel.setVisibility(View.VISIBLE);
            }
        }
    }

    // reloads the staff list when returning from a screen that may have changed it
    @Override
    public void onResume() {


        // super.onResume runs in both branches. The reload branch first starts a fetch from offset
        // 0, and serviceList is cleared when the reply arrives.
        if (refresh.equalsIgnoreCase("no")){
            super.onResume();
        }
        else {

            appointment_get_staff_list(0);
            super.onResume();}
    }


}
