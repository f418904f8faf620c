/*
 * Lets the user pick staff for one service and attach them to it, inside the AddService screen.
 * onCreateView reads the service id and FLAG from the arguments, wires the buttons and requests
 * the unassigned staff list. onWSResultEvent receives both that list and the result of the add
 * request, and tells them apart by action name. Next and Save both send the chosen ids through
 * add_appointment_staff_to_service and record which button was pressed in tap. The response
 * handler reads tap to decide between moving on to the category step and returning to the service
 * detail screen.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AddService;
import com.selnero.doctor.twohundredseventy.activities.AppointmentServiceDetailActivity;
import com.selnero.doctor.twohundredseventy.adapters.StaffServiceAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseStaffList;
import com.selnero.doctor.twohundredseventy.datamodels.StaffListModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDAddAppointmentStaffToService;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDappointment_get_service_unassigned_staff_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.HashSet;

public class AddServiceStaffFragment extends Fragment implements WSEventListener {

    Context mContext;
    StaffServiceAdapter adapter;
    RecyclerView lvstaffList;
    int offset;
    View view;
    private String flag;
    /**
     * Taken from the "ID" argument and sent with both requests; it stays 0 when the bundle or the
     * key is absent.
     */
    int serviceId;
    private TextView save;
    Button back;
    LinearLayout llsave;
    private TextView next;
    /**
     * Set to NEXT or SAVE just before the add request is sent, and read when its response arrives.
     */
    String tap;
    ArrayList<StaffListModel> staffList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.addservicestafflist, container, false);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard as the screen opens.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        this.view = view;
        // The arguments must be read before getStaffList runs below, because serviceId goes into
        // that request.
        Bundle bundle = this.getArguments();
        ((AddService) getActivity()).setTitle(getString(R.string.add_staff));
        if (bundle != null) {
            serviceId = bundle.getInt("ID", 0);
            flag = bundle.getString("FLAG");
        }
        save = (TextView) view.findViewById(R.id.save);
        llsave = (LinearLayout) view.findViewById(R.id.llsave);
        back = (Button) view.findViewById(R.id.back);
        next = (TextView) view.findViewById(R.id.next);
        // EDIT, matched in any case, shows the back button and hides next; any other flag does the
        // reverse, so the add flow moves forward with next while the edit flow leaves with back or
        // save.
        if(flag.equalsIgnoreCase("EDIT")){
            back.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
        } else{
            back.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),AppointmentServiceDetailActivity.class);
                intent.putExtra("ID",serviceId);
                // With CLEAR_TOP, if a detail activity is already in the task, the activities
                // above it are closed; finishing this one as well removes the add screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter exists only after the first list response, so a tap before then gets
                // an empty list and the toast. The set drops repeated ids: for example [4, 7, 4]
                // becomes the two ids 4 and 7, in no fixed order.
                ArrayList<Integer> names= adapter != null ? adapter.getSelectedString() : new ArrayList<Integer>();
                HashSet<Integer> namesunique = new HashSet<>(names);
                if (namesunique.size()>0) {
                     tap = "NEXT";
                    Integer[] IDS = new Integer[namesunique.size()];
                    // Because IDS is exactly the set's size, toArray fills and returns that same
                    // array.
                    Integer IDS1[] = namesunique.toArray(IDS);
                    add_appointment_staff_to_service(IDS1);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.wrongstafflist), Toast.LENGTH_SHORT).show();
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as next; only the tap value differs, and it picks what happens after
                // the server answers.
                ArrayList<Integer> names= adapter != null ? adapter.getSelectedString() : new ArrayList<Integer>();
                HashSet<Integer> namesunique =  new HashSet<>(names);
                if (namesunique.size()>0) {
                    tap = "SAVE";
                    Integer[] IDS = new Integer[namesunique.size()];
                    Integer IDS1[] = namesunique.toArray(IDS);
                   add_appointment_staff_to_service(IDS1);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.wrongstafflist), Toast.LENGTH_SHORT).show();
                }

            }
        });

        lvstaffList = (RecyclerView) view.findViewById(R.id.lvstafflist);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        lvstaffList.setLayoutManager(mLayoutManager1);
        // Loads the first page; its response rebuilds the list and the adapter.
        getStaffList(0);

        return view;
    }

    public void add_appointment_staff_to_service(Integer[] s) {
        offset = offset;
        Util.showProDialog(getActivity());
        // The dialog shown above is dismissed in onWSResultEvent when the reply arrives.
        Cmd cmd = new CMDAddAppointmentStaffToService();
        cmd.addData("service_id", serviceId);
        // The whole id array goes in a single request under staff_ids_array.
        cmd.addData("staff_ids_array", s);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                ResponseStaffList.class, this).execute();
    }

    public void getStaffList(int ofset) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDappointment_get_service_unassigned_staff_list();
        cmd.addData("offset", ofset);
        cmd.addData("service_id", serviceId);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                ResponseStaffList.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Dismissed before the result is checked, so the dialog closes on both success and
        // failure.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("appointment_get_service_unassigned_staff_list")) {
                // Clearing first makes each list response replace the shown rows instead of adding
                // to them.
                staffList.clear();
                ResponseStaffList responseList = (ResponseStaffList) nResponse.data;
                for (StaffListModel collaboraotr : responseList.getStaff_list()) {
                    staffList.add(collaboraotr);
                }
                setStafList();
            } else if (nResponse.action.equals("add_appointment_staff_to_service")) {
                // NEXT moves on only when the flag is ADD, passing the same service id and ADD to
                // the category fragment. SAVE acts only when the flag matches Edit
                // case-insensitively, so EDIT reaches it.
                if(tap.equalsIgnoreCase("NEXT")) {
                    if (flag.equalsIgnoreCase("ADD")) {
                        AddServiceCategoryFragment frag = new AddServiceCategoryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("ID", serviceId);
                        bundle.putString("FLAG", "ADD");
                        frag.setArguments(bundle);
                        Util.loadFragment(getActivity(), R.id.addserviceFragContainer, frag, true);
                        getActivity().overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
                    }
                }else{if(flag.equalsIgnoreCase("Edit")) {
                    Intent intent = new Intent(getActivity(), AppointmentServiceDetailActivity.class);
                    intent.putExtra("ID", serviceId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                }}
            }
        } else {
            // Any failed request, list or add, shows the server's message.
            Util.showCenteredToast(getActivity(), nResponse.getMessage());
        }
    }

    private void setStafList() {


        // The save bar is visible only when there is at least one staff member to pick.
        if (staffList.size() > 0) {
            llsave.setVisibility(View.VISIBLE);
        } else {
            llsave.setVisibility(View.GONE);
        }
        // A fresh adapter is built for every list response, so selections made in the previous one
        // are lost.
        adapter = new StaffServiceAdapter(getActivity(), staffList);
        lvstaffList.setAdapter(adapter);
    }
}
