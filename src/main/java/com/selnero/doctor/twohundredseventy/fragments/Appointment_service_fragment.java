/*
 * Lists appointment services from the server and opens screens to view or add one.
 * get_appointment_service_list records the offset, shows a PBarDialog and posts the request.
 * onWSResultEvent closes the dialog, updates serviceList and calls setList. setList binds a new
 * adapter or, when there are no rows, opens AddService for a result. The refresh flag is set
 * before any screen is opened and makes onResume reload from offset 0.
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
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AddService;
import com.selnero.doctor.twohundredseventy.activities.AppointmentServiceDetailActivity;
import com.selnero.doctor.twohundredseventy.adapters.AppointmentServiceAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.AppointmentServiceListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseAppointmentServiceList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetAppointmentServiceList;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.views.PBarDialog;

import java.util.ArrayList;

public class Appointment_service_fragment extends Fragment implements WSEventListener {
    Spinner spinner;
    View view;
    /**
     * Position the list scrolls to after each rebind; not assigned in this class.
     */
    public int value;
    ListView list;
    AppointmentServiceAdapter adapter;
    ArrayList<AppointmentServiceListModel> serviceList = new ArrayList<AppointmentServiceListModel>();
    /**
     * Created fresh for each request and null until the first one, which is why onWSResultEvent
     * checks it.
     */
    PBarDialog progressDialog = null;
    FloatingActionButton add_service_button;
    private ProgressBar progressBar;
    private View footerLayout;
    public int offsetCounter;
    /**
     * Offset of the request in flight; 0 means the reply replaces serviceList instead of being
     * appended to it.
     */
    int offset;
    TextView txtNoChannel;
    String refresh="no";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.appointmentservice, container, false);
        list = (ListView) view.findViewById(R.id.list);

        add_service_button = (FloatingActionButton) view.findViewById(R.id.add_service_button);
       txtNoChannel = (TextView) view.findViewById(R.id.txtNoChannel);

        footerLayout = inflater.inflate(R.layout.listview_footer, null);
        progressBar =(ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the list for reload, because the detail screen may change the service.
                refresh="yes";

                AppointmentServiceListModel model = serviceList.get(position);

                Intent intent=new Intent(getActivity(), AppointmentServiceDetailActivity.class);
                intent.putExtra("ID",model.getId());
                // Request code 1284 is the same for all three launches in this class.
                startActivityForResult(intent, 1284);
            }
        });

        add_service_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh="yes";
                Intent intent = new Intent(getActivity(), AddService.class);
                // Passes parent "OTHER" and a fixed id of 12; the empty-list launch in setList
                // passes "OTHERS" instead.
                intent.putExtra("PARENT", "OTHER");
                intent.putExtra("ID", 12);
                startActivityForResult(intent, 1284);
            }
        });


        return view;
    }


    /**
     * Does nothing while offline. With rows it builds a fresh adapter and scrolls to value. With
     * none it sets refresh, opens AddService and shows the empty-state text, so each empty reload
     * opens AddService again on return.
     */
    public void setList() {
     if(AppGlobals.isOnline) {
         if (serviceList.size() > 0) {

             list.setVisibility(View.VISIBLE);
             txtNoChannel.setVisibility(View.GONE);
             adapter = new AppointmentServiceAdapter(getActivity(), serviceList);
             list.setAdapter(adapter);
           list.setSelection(value);
         } else {
             refresh="yes";
             Intent intent = new Intent(getActivity(), AddService.class);
             intent.putExtra("PARENT", "OTHERS");
             intent.putExtra("ID", 12);
             startActivityForResult(intent, 1284);
             txtNoChannel.setVisibility(View.VISIBLE);
             list.setVisibility(View.GONE);

         }
     }
    }

    public void get_appointment_service_list(int offset){
        // Stored before the request so that onWSResultEvent can tell whether the reply is the
        // first page.
        this.offset = offset;
        progressDialog = new PBarDialog(getActivity());
        progressDialog.show();
        Cmd cmd=new CMDGetAppointmentServiceList();
        cmd.addData("offset",offset);
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), ResponseAppointmentServiceList.class,this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Cancelled on every reply, success or failure, if it is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        if (nResponse.isSuccess()) {
            // Other successful actions are ignored and the list is left as it is.
            if (nResponse.action.equals("get_appointment_service_list")) {

                if(offset==0){
                    serviceList.clear();
                }
                ResponseAppointmentServiceList responseList   =   (ResponseAppointmentServiceList)nResponse.data;

                // Appends in server order after the optional clear, so a later page adds to the
                // rows already loaded.
                for(AppointmentServiceListModel collaboraotr:responseList.getService()){
                    serviceList.add(collaboraotr);
                }

                setList();
            }
        }
        else {
            // A failure on the first page empties the list, and setList then takes its empty
            // branch and opens AddService. A failure on a later page keeps the loaded rows and
            // rebinds them.
            if(offset==0){
                serviceList.clear();

            }
            setList();
        }
    }


    // reloads the service list when returning from a screen that may have changed it
    @Override
    public void onResume() {


        // super.onResume runs in both branches. Once refresh is "yes" nothing here resets it, so
        // every later resume reloads from offset 0.
        if (refresh.equalsIgnoreCase("no")){
            super.onResume();
        }
        else {

            get_appointment_service_list(0);
            super.onResume();}
    }
}
