/*
 * Shows a child's vaccination schedule as headings with sub-items in an animated expandable list.
 * Each onResume sends a get_child_vaccination_list request; onWSResultEvent replaces vaccineList
 * with the reply, and prepareListData builds the group-to-children map and a fresh adapter, then
 * expands every group. Clicking a child row opens VaccinationDetail for that vaccine. The status
 * legend labels are set through AppGlobals.change_to_hindi.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.VaccinationActivity;
import com.selnero.doctor.twohundredseventy.activities.VaccinationDetail;
import com.selnero.doctor.twohundredseventy.adapters.ChatNotifyAdapter;
import com.selnero.doctor.twohundredseventy.adapters.VaccinewiseScheduleAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseVaccineList;
import com.selnero.doctor.twohundredseventy.datamodels.VaccineMainList;
import com.selnero.doctor.twohundredseventy.datamodels.VaccineSubList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_child_vaccination_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.selnero.doctor.twohundredseventy.views.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VaccinewiseScheduleFragment extends Fragment implements WSEventListener {
    private ListView lv1;
    View view;
    ArrayList<ChatModel> list = new ArrayList<>();
    ChatNotifyAdapter adapter;

    List<VaccineMainList> listDataHeader;
    HashMap<Integer, List<VaccineSubList>> listDataChild;
    AnimatedExpandableListView expListView;
    private TextView pending, given, cancel, missed, upcomming;
    private TextView share;
    private int previousGroup = -1;
    /**
     * Shared by the network callback, prepareListData and the child click handler; group positions
     * in the list view are indexes into this list.
     */
    private ArrayList<VaccineMainList> vaccineList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vaccinationfragmenttabone, container, false);
        lv1 = (ListView) view.findViewById(R.id.lv3);
        expListView = (AnimatedExpandableListView) view.findViewById(R.id.lvExp);
        pending = (TextView) view.findViewById(R.id.pending);
        given = (TextView) view.findViewById(R.id.given);
        cancel = (TextView) view.findViewById(R.id.cancel);
        missed = (TextView) view.findViewById(R.id.missed);
        upcomming = (TextView) view.findViewById(R.id.upcomming);

        pending.setText("" + AppGlobals.change_to_hindi(R.string.pending, getActivity()));
        given.setText("" + AppGlobals.change_to_hindi(R.string.given, getActivity()));
        cancel.setText("" + AppGlobals.change_to_hindi(R.string.cancelvac, getActivity()));
        missed.setText("" + AppGlobals.change_to_hindi(R.string.missed, getActivity()));
        upcomming.setText("" + AppGlobals.change_to_hindi(R.string.upcomming, getActivity()));

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Expanding and collapsing are done with animation here, and returning true below
                // consumes the click so the default non-animated toggle does not run as well.
                if (expListView.isGroupExpanded(groupPosition)) {
                    expListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    expListView.expandGroupWithAnimation(groupPosition);
                }
                return true;



            }
        });

        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // groupPosition and childPosition index vaccineList and its sub-list, which
                // matches the data the adapter was built from.
                VaccineMainList model=vaccineList.get(groupPosition);

                Intent intent = new Intent(getActivity(), VaccinationDetail.class);

                intent.putExtra("ID", model.getList().get(childPosition).getId());
                // CHILD_ID is read from the static VaccinationActivity.child_id, and NAME is the
                // group's sub-title.
                intent.putExtra("CHILD_ID", VaccinationActivity.child_id);
                intent.putExtra("NAME",model.getSub_title());

                startActivity(intent);
                // Returning false leaves the click marked as not consumed.
                return false;
            }
        });


        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Util.hideKeyBordOnStartup(getActivity());
    }

    public void prepareListData() {
        listDataHeader = new ArrayList<VaccineMainList>();
        listDataChild = new HashMap<Integer, List<VaccineSubList>>();

        // Adding child data
        listDataChild.clear();
        for (int i = 0; i < vaccineList.size(); i++) {
            // Keys are the group indexes 0..n-1, so the adapter can look up each group's children
            // by position.
            listDataChild.put(i,vaccineList.get(i).getList() );
        }



        VaccinewiseScheduleAdapter listAdapter = new VaccinewiseScheduleAdapter(getActivity(), vaccineList, listDataChild,AppGlobals.child_id);
        expListView.setAdapter(listAdapter);
        // Every group is expanded at once without animation after each load.
        for (int i = 0; i < listAdapter.getGroupCount(); i++)
            expListView.expandGroup(i);

    }

    public void get_Vaccine_List() {
        // Closing any open progress dialog before showing one keeps repeated resumes from stacking
        // them.
        Util.dimissProDialog2();
        Util.showProDialog2(getActivity());
        Cmd cmd = new CMDget_child_vaccination_list();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        cmd.addData("role_id", AppPreferences.getInstance(getActivity()).getRoleId());
        cmd.addData("child_id", AppGlobals.child_id);
        // The request asks for the HEADING list type, and WSInteraction converts the reply into
        // ResponseVaccineList.
        cmd.addData("list_type", "HEADING");

        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseVaccineList.class, this);
        wsInteraction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog2();
        if (nResponse.isSuccess()) {
            // The list is cleared on any successful response before the action is checked; only
            // get_child_vaccination_list refills it and rebuilds the adapter.
            vaccineList.clear();
            if (nResponse.action.equals("get_child_vaccination_list")) {
                ResponseVaccineList response = (ResponseVaccineList) nResponse.data;
                // On failure nothing here changes, so the previous list and adapter stay on
                // screen.
                for (VaccineMainList object : response.getVac_list()) {
                    vaccineList.add(object);
                }
                prepareListData();

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The schedule is requested again on every resume, including when returning from
        // VaccinationDetail.
        get_Vaccine_List();
    }
}
