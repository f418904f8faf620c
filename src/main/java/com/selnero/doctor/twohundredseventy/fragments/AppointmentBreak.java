/*
 * Runs a staff member's weekly break editor as a fragment with seven day sections, each with a
 * header count, a collapsible list of break rows, an add button and a closed label. A fetch posts
 * the staff id, and onWSResultEvent fills seven per-day lists from the server's break list,
 * indexed 0 for Monday through 6 for Sunday. Add taps and remove edit one day, picked by a day id
 * from 1 (Monday) to 7 (Sunday). Save flattens the rows of each day whose total is above zero into
 * one JSON array and posts it. That step reads day time ids from the fetched list, so a fetch must
 * have succeeded first.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AppointmentAddStaff;
import com.selnero.doctor.twohundredseventy.adapters.CustomAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.AppointmentStaffBreaks;
import com.selnero.doctor.twohundredseventy.datamodels.AppointmentStaffInnerBreak;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseAppointmentStaffBreaks;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDappointment_edit_staff_breaks;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_appointment_staff_breaks;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the WSEventListener for both requests it sends, so every reply, whether it
 * succeeds or fails, comes back through onWSResultEvent and is told apart there by its action
 * string.
 */
public class AppointmentBreak extends Fragment implements WSEventListener {

    /**
     * Application context captured in onCreateView; the only use in this class is building the
     * vertical LinearLayoutManagers for the day lists.
     */
    Context mContext;
    /**
     * One list per day, Monday first: recyclerView holds Monday and recyclerview2 to recyclerview7
     * hold Tuesday to Sunday. Every step that shows one of them hides the other six.
     */
    RecyclerView recyclerView, recyclerview2, recyclerview3, recyclerview4, recyclerview5, recyclerview6, recyclerview7;
    List<String> text1, text2, text3, text4, text5, text6, text7;
    /**
     * Day headers, Monday to Sunday. Each shows a break count followed by the breaks string
     * resource, and a tap opens or collapses that day's list.
     */
    TextView breakmonday, breaktuesday, breakwednesday, breakthursday, breakfriday, breaksaturday, breaksunday;
    /**
     * Add buttons, one per day. A tap appends a default break to that day, and setdata hides the
     * button for a day the server marks CLOSED.
     */
    TextView mondayAdd, tuesdayAdd, wednesdayAdd, thursdayAdd, fridayAdd, saturdayAdd, sundayAdd;
    /**
     * Closed labels, shown instead of the add button when a day's status equals CLOSED, ignoring
     * case.
     */
    private TextView mondayIsclosed, tuesdayIsclosed, wednusdayIsclosed, thursdayIsclosed, fridayIsclosed;
    private TextView saturdayIsclosed, sundayIsclosed, saveDetail;
    /**
     * Adapters per day, Monday in mAdapter. remove calls notifyDataSetChanged on the field that
     * matches the day id it is given, so that field must already be set by a header tap, addbreak
     * or a setRecycle method.
     */
    CustomAdapter mAdapter, mAdapter2, mAdapter3, mAdapter4, mAdapter5, mAdapter6, mAdapter7;
    /**
     * Per-day counters, Monday to Sunday. Each add tap raises its day's counter by one and each
     * remove lowers it by one. The value is passed to addbreak as count.
     */
    int cntr1 = 0;
    int cntr2 = 0;
    int cntr3 = 0;
    int cntr4 = 0;
    int cntr5 = 0;
    int cntr6 = 0;
    int cntr7 = 0;
    /**
     * flag is set to 3 by addbreak and passed to CustomAdapter as its fourth argument. listid is
     * the 1 to 7 day id of the latest add tap. rcv is the day id chosen by the latest addbreak
     * call.
     */
    int flag, listid, rcv;
    String breaks = "Breaks";
    /**
     * Server break entries from the latest successful fetch, index 0 Monday through 6 Sunday.
     * sendRequestToServer reads each day's appointment_day_time_id from here, and setdata reads
     * counts and statuses.
     */
    ArrayList<AppointmentStaffBreaks> breaksList = new ArrayList<>();
    /**
     * Per-day totals. A fetch sets each one to the server's count. addbreak raises a zero to 1
     * after clearing that day's list. sendRequestToServer sends only the days whose total is above
     * zero. remove does not change them.
     */
    private int mTotalBreak, tTotalBreak, wTotalBreak, thuTotalBreak, fTotalBreak, sTotalBreak, sunTotalBreak;
    /**
     * Break rows for each day, as shown by that day's list. A successful fetch reassigns each
     * field to the list returned by getInner_break on the matching server entry, so later adds and
     * removes work on those lists.
     */
    public ArrayList<AppointmentStaffInnerBreak> mondayinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> tuesdayinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> wedinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> thursdayinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> fridayinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> satinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> suninnerBreaksList = new ArrayList<>();

    View view;

    /**
     * Inflates the layout, looks up every view and wires all click handlers. Nothing is loaded
     * here; the lists start empty until a fetch reply or an add tap fills them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because a fragment returns its view and the fragment manager adds
        // it to the container.
        view = inflater.inflate(R.layout.appointment_break, container, false);

        mContext = getActivity().getApplicationContext();

        // Closed labels, in day order, that setdata toggles against the add buttons.
        mondayIsclosed = (TextView) view.findViewById(R.id.mondayIsclosed);
        tuesdayIsclosed = (TextView) view.findViewById(R.id.tuesdayIsclosed);
        wednusdayIsclosed = (TextView) view.findViewById(R.id.wednusdayIsclosed);
        thursdayIsclosed = (TextView) view.findViewById(R.id.thursdayIsclosed);
        fridayIsclosed = (TextView) view.findViewById(R.id.fridayIsclosed);
        saturdayIsclosed = (TextView) view.findViewById(R.id.saturdayIsclosed);
        sundayIsclosed = (TextView) view.findViewById(R.id.sundayIsclosed);

        /*Recycler View area start*/
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview1);
        recyclerview2 = (RecyclerView) view.findViewById(R.id.recyclerview2);
        recyclerview3 = (RecyclerView) view.findViewById(R.id.recyclerview3);
        recyclerview4 = (RecyclerView) view.findViewById(R.id.recyclerview4);
        recyclerview5 = (RecyclerView) view.findViewById(R.id.recyclerview5);
        recyclerview6 = (RecyclerView) view.findViewById(R.id.recyclerview6);
        recyclerview7 = (RecyclerView) view.findViewById(R.id.recyclerview7);
        /*Recycler View area end*/

        /*Break View area start*/
        breakmonday = (TextView) view.findViewById(R.id.breakmonday);
        breaktuesday = (TextView) view.findViewById(R.id.breaktuesday);
        breakwednesday = (TextView) view.findViewById(R.id.breakwednesday);
        breakthursday = (TextView) view.findViewById(R.id.breakthursday);
        breakfriday = (TextView) view.findViewById(R.id.breakfriday);
        breaksaturday = (TextView) view.findViewById(R.id.breaksaturday);
        breaksunday = (TextView) view.findViewById(R.id.breaksunday);
        saveDetail = (TextView) view.findViewById(R.id.saveDetail);
        // Save posts every included day's rows in one request; see sendRequestToServer for which
        // days are included.
        saveDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequestToServer();
            }
        });
        /*Break View area end*/

        /*Break Add Area Start*/
        mondayAdd = (TextView) view.findViewById(R.id.mondayAdd);
        tuesdayAdd = (TextView) view.findViewById(R.id.tuesdayAdd);
        // Uses the wednusdayAdd resource id, spelled as in the layout, for the Wednesday add
        // button.
        wednesdayAdd = (TextView) view.findViewById(R.id.wednusdayAdd);
        thursdayAdd = (TextView) view.findViewById(R.id.thursdayAdd);
        fridayAdd = (TextView) view.findViewById(R.id.fridayAdd);
        saturdayAdd = (TextView) view.findViewById(R.id.saturdayAdd);
        sundayAdd = (TextView) view.findViewById(R.id.sundayAdd);
        /*Break Add Area End*/


        breakmonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accordion toggle for Monday. If the list is hidden, the other six are hidden,
                // the list is shown and a new adapter with flag 3 and day id 1 is built over the
                // current Monday list. If it is shown, it is only hidden. No layout manager is set
                // here, so the list relies on one attached earlier by addbreak or setRecycle1.
                if (recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.GONE);
                    // A new adapter is built on every open, so it always wraps whatever list
                    // mondayinnerBreaksList refers to now, including a list swapped in by a fetch.
                    mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, mondayinnerBreaksList, 3, 1);

                    recyclerView.setAdapter(mAdapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        breaktuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for Tuesday with day id 2; it shows tuesdayinnerBreaksList and
                // stores the adapter in mAdapter2, the field remove uses for day 2.
                if (recyclerview2.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.VISIBLE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.GONE);
                    mAdapter2 = new CustomAdapter(getActivity(), AppointmentBreak.this, tuesdayinnerBreaksList, 3, 2);
                    recyclerview2.setAdapter(mAdapter2);
                } else {
                    recyclerview2.setVisibility(View.GONE);
                }
            }
        });

        breakwednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for Wednesday with day id 3, over wedinnerBreaksList, storing the
                // adapter in mAdapter3.
                if (recyclerview3.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.VISIBLE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.GONE);
                    mAdapter3 = new CustomAdapter(getActivity(), AppointmentBreak.this, wedinnerBreaksList, 3, 3);
                    recyclerview3.setAdapter(mAdapter3);
                } else {
                    recyclerview3.setVisibility(View.GONE);
                }
            }
        });

        breakthursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for Thursday with day id 4, over thursdayinnerBreaksList, storing
                // the adapter in mAdapter4.
                if (recyclerview4.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.VISIBLE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.GONE);
                    mAdapter4 = new CustomAdapter(getActivity(), AppointmentBreak.this, thursdayinnerBreaksList, 3, 4);
                    recyclerview4.setAdapter(mAdapter4);
                } else {
                    recyclerview4.setVisibility(View.GONE);
                }
            }
        });

        breakfriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for Friday with day id 5, over fridayinnerBreaksList, storing the
                // adapter in mAdapter5.
                if (recyclerview5.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.VISIBLE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.GONE);
                    mAdapter5 = new CustomAdapter(getActivity(), AppointmentBreak.this, fridayinnerBreaksList, 3, 5);
                    recyclerview5.setAdapter(mAdapter5);
                } else {
                    recyclerview5.setVisibility(View.GONE);
                }
            }
        });

        breaksaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for Saturday with day id 6, over satinnerBreaksList, storing the
                // adapter in mAdapter6.
                if (recyclerview6.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.VISIBLE);
                    recyclerview7.setVisibility(View.GONE);
                    mAdapter6 = new CustomAdapter(getActivity(), AppointmentBreak.this, satinnerBreaksList, 3, 6);
                    recyclerview6.setAdapter(mAdapter6);
                } else {
                    recyclerview6.setVisibility(View.GONE);
                }
            }
        });

        breaksunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle for Sunday with day id 7, over suninnerBreaksList, storing the
                // adapter in mAdapter7.
                if (recyclerview7.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.VISIBLE);
                    mAdapter7 = new CustomAdapter(getActivity(), AppointmentBreak.this, suninnerBreaksList, 3, 7);
                    recyclerview7.setAdapter(mAdapter7);
                } else {
                    recyclerview7.setVisibility(View.GONE);
                }
            }
        });


        mondayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the header toggle, an add tap always opens Monday's list and never
                // collapses it, so the new row is visible right after it is added.
                recyclerView.setVisibility(View.VISIBLE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);

                // The pre-increment runs before the assignment stores the same value, so cntr1
                // ends one higher. Example: 0 becomes 1.
                cntr1 = ++cntr1;
                // Day id 1 selects the Monday branch in addbreak.
                listid = 1;
                addbreak(breaks, cntr1, listid);
            }
        });
        tuesdayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Add tap for Tuesday: it opens only Tuesday's list, raises cntr2 and calls
                // addbreak with day id 2.
                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.VISIBLE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);

                listid = 2;
                cntr2 = ++cntr2;
                addbreak(breaks, cntr2, listid);
            }
        });
        wednesdayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Add tap for Wednesday: it opens only Wednesday's list, raises cntr3 and calls
                // addbreak with day id 3.
                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.VISIBLE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);

                listid = 3;
                cntr3 = ++cntr3;
                addbreak(breaks, cntr3, listid);
            }
        });
        thursdayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Add tap for Thursday: it opens only Thursday's list, raises cntr4 and calls
                // addbreak with day id 4.
                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.VISIBLE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);

                listid = 4;
                cntr4 = ++cntr4;
                addbreak(breaks, cntr4, listid);
            }
        });
        fridayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Add tap for Friday: it opens only Friday's list, raises cntr5 and calls addbreak
                // with day id 5.
                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.VISIBLE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);

                listid = 5;
                cntr5 = ++cntr5;
                addbreak(breaks, cntr5, listid);
            }
        });
        saturdayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Add tap for Saturday: it opens only Saturday's list, raises cntr6 and calls
                // addbreak with day id 6.
                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.VISIBLE);
                recyclerview7.setVisibility(View.GONE);

                listid = 6;
                cntr6 = ++cntr6;
                addbreak(breaks, cntr6, listid);
            }
        });
        sundayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Add tap for Sunday: it opens only Sunday's list, raises cntr7 and calls addbreak
                // with day id 7.
                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.VISIBLE);

                listid = 7;
                cntr7 = ++cntr7;
                addbreak(breaks, cntr7, listid);
            }
        });
        return view;
    }

    /************************************************recycler view**********************************************************************/
    public void addbreak(String name, int count, int lid) {
        // Appends a default break running from 08:00 AM to 08:00 PM to the day picked by lid (1
        // Monday to 7 Sunday). It then attaches a fresh vertical LinearLayoutManager and a new
        // adapter to that day's list and rewrites the header from the list's new size. A lid
        // outside 1 to 7 matches no case, so only flag and the text lists change.
        flag = 3;

        // Every call replaces all seven text lists with new empty lists, whichever day is chosen.
        text1 = new ArrayList<>();
        text2 = new ArrayList<>();
        text3 = new ArrayList<>();
        text4 = new ArrayList<>();
        text5 = new ArrayList<>();
        text6 = new ArrayList<>();
        text7 = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager1;

        switch (lid) {
            case 1:
                rcv = 1;
                // A layout manager is attached on every add, so a day that got none from
                // setRecycle1 after a fetch can still lay out its rows.
                mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager1);
                AppointmentStaffInnerBreak mondaymodel = new AppointmentStaffInnerBreak();
                mondaymodel.setTime_from("08:00 AM");
                mondaymodel.setTime_to("08:00 PM");
                // First add on a day whose total is 0: the list is cleared and the total is set to
                // 1, so later adds append. Example: a fetch reports 0 Monday breaks. The first tap
                // clears the list, adds one row, and the header reads 1 plus the breaks string. A
                // second tap skips the clear, and the header reads 2.
                if (mTotalBreak == 0) {
                    mondayinnerBreaksList.clear();
                    mTotalBreak = 1;
                }
                mondayinnerBreaksList.add(mondaymodel);
                // The adapter gets flag 3 and rcv 1, the same day id that remove switches on for
                // Monday.
                mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, mondayinnerBreaksList, flag, rcv);
                recyclerView.setAdapter(mAdapter);
                // The header counts the rows actually in the list, not mTotalBreak, which stays at
                // 1 after the first add.
                breakmonday.setText(mondayinnerBreaksList.size() + " " + getString(R.string.breaks));
                break;
            case 2:
                // Tuesday: same steps as Monday, with tTotalBreak guarding the first-add clear and
                // mAdapter2 holding the new adapter.
                rcv = 2;
                mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerview2.setLayoutManager(mLayoutManager1);
                AppointmentStaffInnerBreak tuedaymodel = new AppointmentStaffInnerBreak();
                tuedaymodel.setTime_from("08:00 AM");
                tuedaymodel.setTime_to("08:00 PM");
                if (tTotalBreak == 0) {
                    tuesdayinnerBreaksList.clear();
                    tTotalBreak = 1;
                }
                tuesdayinnerBreaksList.add(tuedaymodel);

                mAdapter2 = new CustomAdapter(getActivity(), AppointmentBreak.this, tuesdayinnerBreaksList, flag, rcv);
                recyclerview2.setAdapter(mAdapter2);
                breaktuesday.setText(tuesdayinnerBreaksList.size() + " " + getString(R.string.breaks));
                break;
            case 3:
                // Wednesday: same steps, with wTotalBreak guarding the clear and mAdapter3 holding
                // the adapter.
                rcv = 3;
                mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerview3.setLayoutManager(mLayoutManager1);
                AppointmentStaffInnerBreak weddaymodel = new AppointmentStaffInnerBreak();
                weddaymodel.setTime_from("08:00 AM");
                weddaymodel.setTime_to("08:00 PM");
                if (wTotalBreak == 0) {
                    wedinnerBreaksList.clear();
                    wTotalBreak = 1;
                }
                wedinnerBreaksList.add(weddaymodel);

                mAdapter3 = new CustomAdapter(getActivity(), AppointmentBreak.this, wedinnerBreaksList, flag, rcv);
                recyclerview3.setAdapter(mAdapter3);
                breakwednesday.setText(wedinnerBreaksList.size() + " " + getString(R.string.breaks));
                break;
            case 4:
                // Thursday: same steps, with thuTotalBreak guarding the clear and mAdapter4
                // holding the adapter.
                rcv = 4;
                mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerview4.setLayoutManager(mLayoutManager1);
                AppointmentStaffInnerBreak thursdaydaymodel = new AppointmentStaffInnerBreak();
                thursdaydaymodel.setTime_from("08:00 AM");
                thursdaydaymodel.setTime_to("08:00 PM");
                if (thuTotalBreak == 0) {
                    thursdayinnerBreaksList.clear();
                    thuTotalBreak = 1;
                }
                thursdayinnerBreaksList.add(thursdaydaymodel);

                mAdapter4 = new CustomAdapter(getActivity(), AppointmentBreak.this, thursdayinnerBreaksList, flag, rcv);
                recyclerview4.setAdapter(mAdapter4);
                breakthursday.setText(thursdayinnerBreaksList.size() + " " + getString(R.string.breaks));
                break;
            case 5:
                // Friday: same steps, with fTotalBreak guarding the clear and mAdapter5 holding
                // the adapter.
                rcv = 5;
                mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerview5.setLayoutManager(mLayoutManager1);
                AppointmentStaffInnerBreak fridaymodel = new AppointmentStaffInnerBreak();
                fridaymodel.setTime_from("08:00 AM");
                fridaymodel.setTime_to("08:00 PM");
                if (fTotalBreak == 0) {
                    fridayinnerBreaksList.clear();
                    fTotalBreak = 1;
                }
                fridayinnerBreaksList.add(fridaymodel);

                mAdapter5 = new CustomAdapter(getActivity(), AppointmentBreak.this, fridayinnerBreaksList, flag, rcv);
                recyclerview5.setAdapter(mAdapter5);
                breakfriday.setText(fridayinnerBreaksList.size() + " " + getString(R.string.breaks));
                break;
            case 6:
                // Saturday: same steps, with sTotalBreak guarding the clear and mAdapter6 holding
                // the adapter.
                rcv = 6;
                mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerview6.setLayoutManager(mLayoutManager1);
                AppointmentStaffInnerBreak satdaymodel = new AppointmentStaffInnerBreak();
                satdaymodel.setTime_from("08:00 AM");
                satdaymodel.setTime_to("08:00 PM");
                if (sTotalBreak == 0) {
                    satinnerBreaksList.clear();
                    sTotalBreak = 1;
                }
                satinnerBreaksList.add(satdaymodel);

                mAdapter6 = new CustomAdapter(getActivity(), AppointmentBreak.this, satinnerBreaksList, flag, rcv);
                recyclerview6.setAdapter(mAdapter6);
                breaksaturday.setText(satinnerBreaksList.size() + " " + getString(R.string.breaks));
                break;
            case 7:
                // Sunday: same steps, with sunTotalBreak guarding the clear and mAdapter7 holding
                // the adapter.
                rcv = 7;
                mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerview7.setLayoutManager(mLayoutManager1);
                AppointmentStaffInnerBreak sundaymodel = new AppointmentStaffInnerBreak();
                sundaymodel.setTime_from("08:00 AM");
                sundaymodel.setTime_to("08:00 PM");
                if (sunTotalBreak == 0) {
                    suninnerBreaksList.clear();
                    sunTotalBreak = 1;
                }
                suninnerBreaksList.add(sundaymodel);

                mAdapter7 = new CustomAdapter(getActivity(), AppointmentBreak.this, suninnerBreaksList, flag, rcv);
                recyclerview7.setAdapter(mAdapter7);
                breaksunday.setText(suninnerBreaksList.size() + " " + getString(R.string.breaks));
                break;

        }
    }

    /**
     * Takes a row position and a 1 to 7 day id. It removes that row from the day's list, tells the
     * day's adapter field to redraw, lowers the day counter and sets the header to the remaining
     * size. pos must lie inside the list or ArrayList.remove throws IndexOutOfBoundsException, and
     * an id outside 1 to 7 does nothing. The day total is untouched, so a day emptied this way
     * still passes the above-zero check on save and sends no rows.
     */
    public void remove(int pos, int id) {

        switch (id) {
            case 1:
                mondayinnerBreaksList.remove(pos);
                mAdapter.notifyDataSetChanged();
                cntr1 = --cntr1;
                // Example: with three Monday rows, removing position 1 leaves two, and the header
                // reads 2 plus the breaks string.
                breakmonday.setText(mondayinnerBreaksList.size() + " " + getString(R.string.breaks));
                break;
            case 2:
                tuesdayinnerBreaksList.remove(pos);
                mAdapter2.notifyDataSetChanged();
                cntr2 = --cntr2;
                breaktuesday.setText(tuesdayinnerBreaksList.size() + " " + getString(R.string.breaks));
                break;
            case 3:
                wedinnerBreaksList.remove(pos);
                mAdapter3.notifyDataSetChanged();
                cntr3 = --cntr3;
                breakwednesday.setText(wedinnerBreaksList.size() + " " + getString(R.string.breaks));
                break;
            case 4:
                thursdayinnerBreaksList.remove(pos);
                mAdapter4.notifyDataSetChanged();
                cntr4 = --cntr4;
                breakthursday.setText(thursdayinnerBreaksList.size() + " " + getString(R.string.breaks));
                break;
            case 5:
                fridayinnerBreaksList.remove(pos);
                mAdapter5.notifyDataSetChanged();
                cntr5 = --cntr5;
                breakfriday.setText(fridayinnerBreaksList.size() + " " + getString(R.string.breaks));
                break;
            case 6:
                satinnerBreaksList.remove(pos);
                mAdapter6.notifyDataSetChanged();
                cntr6 = --cntr6;
                breaksaturday.setText(satinnerBreaksList.size() + " " + getString(R.string.breaks));
                break;
            case 7:
                suninnerBreaksList.remove(pos);
                mAdapter7.notifyDataSetChanged();
                cntr7 = --cntr7;
                breaksunday.setText(suninnerBreaksList.size() + " " + getString(R.string.breaks));
                break;
        }
    }

    /**
     * Shows the progress dialog and posts staff_id, read from the static
     * AppointmentAddStaff.staffid. The reply is delivered to onWSResultEvent, where the fetch
     * branch casts nResponse.data to ResponseAppointmentStaffBreaks, the class passed here.
     */
    public void get_appointment_staff_breaks() {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_appointment_staff_breaks();
        cmd.addData("staff_id", AppointmentAddStaff.staffid);
        WSInteraction asyn = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentStaffBreaks.class, this);
        asyn.execute();
    }

    /**
     * Shows the progress dialog and posts staff_id with the nested array from sendRequestToServer.
     * The response class is null, so the save branch of onWSResultEvent uses only the reply's
     * message, not parsed data.
     */
    public void appointment_edit_staff_breaks(JSONArray arr) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDappointment_edit_staff_breaks();
        cmd.addData("staff_id", AppointmentAddStaff.staffid);
        cmd.addData("data_array", arr);
        WSInteraction asyn = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        asyn.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The dialog is dismissed before any branching, so both successful and failed replies
        // close it.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("get_appointment_staff_breaks")) {
                // The old lists are cleared and all seven day lists hidden before loading, so no
                // day stays open over rows from an earlier state.
                breaksList.clear();
                mondayinnerBreaksList.clear();
                tuesdayinnerBreaksList.clear();
                wedinnerBreaksList.clear();
                thursdayinnerBreaksList.clear();
                fridayinnerBreaksList.clear();
                satinnerBreaksList.clear();
                suninnerBreaksList.clear();
                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);
                // The cast holds because the fetch request passed ResponseAppointmentStaffBreaks
                // as its response class.
                ResponseAppointmentStaffBreaks response = (ResponseAppointmentStaffBreaks) nResponse.data;
                // Entries are copied in server order. The lines below read indexes 0 to 6, so
                // fewer than seven entries makes get throw IndexOutOfBoundsException.
                for (AppointmentStaffBreaks model : response.getBreak_list()) {
                    breaksList.add(model);
                }

                // Each day field now refers to the list inside its server entry, replacing the
                // list that was just cleared.
                mondayinnerBreaksList = breaksList.get(0).getInner_break();
                tuesdayinnerBreaksList = breaksList.get(1).getInner_break();
                wedinnerBreaksList = breaksList.get(2).getInner_break();
                thursdayinnerBreaksList = breaksList.get(3).getInner_break();
                fridayinnerBreaksList = breaksList.get(4).getInner_break();
                satinnerBreaksList = breaksList.get(5).getInner_break();
                suninnerBreaksList = breaksList.get(6).getInner_break();
                // Totals come from the server's count field, not from list sizes.
                // sendRequestToServer and the first-add clear in addbreak both depend on them.
                mTotalBreak = breaksList.get(0).getTotal_break_count();
                tTotalBreak = breaksList.get(1).getTotal_break_count();
                wTotalBreak = breaksList.get(2).getTotal_break_count();
                thuTotalBreak = breaksList.get(3).getTotal_break_count();
                fTotalBreak = breaksList.get(4).getTotal_break_count();
                sTotalBreak = breaksList.get(5).getTotal_break_count();
                sunTotalBreak = breaksList.get(6).getTotal_break_count();
                // Only days with a nonzero count get a layout manager and adapter here. A day with
                // count 0 gets them on its first add or when its header is tapped after that.
                if (breaksList.get(0).getTotal_break_count() != 0)
                    setRecycle1();
                if (breaksList.get(1).getTotal_break_count() != 0)
                    setRecycle2();
                if (breaksList.get(2).getTotal_break_count() != 0)
                    setRecycle3();
                if (breaksList.get(3).getTotal_break_count() != 0)
                    setRecycle4();
                if (breaksList.get(4).getTotal_break_count() != 0)
                    setRecycle5();
                if (breaksList.get(5).getTotal_break_count() != 0)
                    setRecycle6();
                if (breaksList.get(6).getTotal_break_count() != 0)
                    setRecycle7();
                // Headers and closed labels are set last from the server counts and statuses,
                // overwriting any counts shown before the fetch.
                setdata(breaksList);
            } else if (nResponse.action.equals("appointment_edit_staff_breaks")) {
                // The save succeeded, so the server message is shown and the activity's pager
                // moves to page index 4.
                Util.showCenteredToast(getActivity(), nResponse.getMessage());
                ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
                viewPager.setCurrentItem(4);
            }
        } else if ("appointment_edit_staff_breaks".equals(nResponse.action)) {
            // A failed save shows its message and stays here so the edits remain.
            Util.showCenteredToast(getActivity(), nResponse.getMessage());
        } else {
            // A failed fetch moves the pager to page index 4, the same page a successful save
            // goes to.
            ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
            viewPager.setCurrentItem(4);
        }
    }

    /**
     * Builds the save payload. For each day whose total is above zero it adds one object per row,
     * holding that day's appointment_day_time_id from breaksList plus the row's time_from and
     * time_to, into one flat array, Monday rows first. Example: two Monday rows and one Friday row
     * give [[m1, m2, f1]]. A JSONException is printed and nothing is posted.
     */
    private void sendRequestToServer() {
        JSONArray arr1 = new JSONArray();
        JSONArray mainArray = new JSONArray();
        JSONArray mainId = new JSONArray();
        JSONArray obj_arr = new JSONArray();
        JSONObject obj_minute = new JSONObject();
        try {
            // The total gates the whole day, and the loop then sends every row now in the list,
            // which can be none. An included day reads breaksList.get(0), which throws if no fetch
            // has filled breaksList.
            if (mTotalBreak > 0) {
                for (int i = 0; i < mondayinnerBreaksList.size(); i++) {
                    JSONObject obj1 = new JSONObject();
                    obj1.put("appointment_day_time_id", breaksList.get(0).getAppointment_day_time_id());
                    obj1.put("time_from", mondayinnerBreaksList.get(i).getTime_from());
                    obj1.put("time_to", mondayinnerBreaksList.get(i).getTime_to());
                    arr1.put(obj1);
                }
            }
            // Tuesday rows use breaksList index 1 and are appended after all Monday rows.
            if (tTotalBreak > 0) {
                for (int i = 0; i < tuesdayinnerBreaksList.size(); i++) {
                    JSONObject obj2 = new JSONObject();
                    obj2.put("appointment_day_time_id", breaksList.get(1).getAppointment_day_time_id());
                    obj2.put("time_from", tuesdayinnerBreaksList.get(i).getTime_from());
                    obj2.put("time_to", tuesdayinnerBreaksList.get(i).getTime_to());
                    arr1.put(obj2);
                }
            }
            // Wednesday rows use breaksList index 2.
            if (wTotalBreak > 0) {
                for (int i = 0; i < wedinnerBreaksList.size(); i++) {
                    JSONObject obj3 = new JSONObject();
                    obj3.put("appointment_day_time_id", breaksList.get(2).getAppointment_day_time_id());
                    obj3.put("time_from", wedinnerBreaksList.get(i).getTime_from());
                    obj3.put("time_to", wedinnerBreaksList.get(i).getTime_to());
                    arr1.put(obj3);
                }
            }
            // Thursday rows use breaksList index 3.
            if (thuTotalBreak > 0) {
                for (int i = 0; i < thursdayinnerBreaksList.size(); i++) {
                    JSONObject obj4 = new JSONObject();
                    obj4.put("appointment_day_time_id",breaksList.get(3).getAppointment_day_time_id());
                    obj4.put("time_from", thursdayinnerBreaksList.get(i).getTime_from());
                    obj4.put("time_to", thursdayinnerBreaksList.get(i).getTime_to());
                    arr1.put(obj4);
                }
            }
            // Friday rows use breaksList index 4.
            if (fTotalBreak > 0) {
                for (int i = 0; i < fridayinnerBreaksList.size(); i++) {
                    JSONObject obj5 = new JSONObject();
                    obj5.put("appointment_day_time_id", breaksList.get(4).getAppointment_day_time_id());
                    obj5.put("time_from", fridayinnerBreaksList.get(i).getTime_from());
                    obj5.put("time_to", fridayinnerBreaksList.get(i).getTime_to());
                    arr1.put(obj5);
                }
            }
            // Saturday rows use breaksList index 5.
            if (sTotalBreak > 0) {
                for (int i = 0; i < satinnerBreaksList.size(); i++) {
                    JSONObject obj6 = new JSONObject();
                    obj6.put("appointment_day_time_id", breaksList.get(5).getAppointment_day_time_id());
                    obj6.put("time_from", satinnerBreaksList.get(i).getTime_from());
                    obj6.put("time_to", satinnerBreaksList.get(i).getTime_to());
                    arr1.put(obj6);
                }
            }
            // Sunday rows use breaksList index 6 and come last in the array.
            if (sunTotalBreak > 0) {
                for (int i = 0; i < suninnerBreaksList.size(); i++) {
                    JSONObject obj7 = new JSONObject();
                    obj7.put("appointment_day_time_id", breaksList.get(6).getAppointment_day_time_id());
                    obj7.put("time_from", suninnerBreaksList.get(i).getTime_from());
                    obj7.put("time_to", suninnerBreaksList.get(i).getTime_to());
                    arr1.put(obj7);
                }
            }

            // mainArray holds arr1 as its only element, so data_array is sent as an array nested
            // one level deep.
            mainArray.put(arr1);
            appointment_edit_staff_breaks(mainArray);

        } catch (JSONException e) {
            // This path posts nothing, and no progress dialog has been shown yet, so none is left
            // open.
            e.printStackTrace();
        }
    }

    /**
     * Binds Monday's list after a fetch with a vertical LinearLayoutManager and a new adapter over
     * mondayinnerBreaksList, using the current flag value and day id 1.
     */
    private void setRecycle1() {
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager1);
        mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, mondayinnerBreaksList, flag, 1);
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Same binding for Tuesday's list, with day id 2 over tuesdayinnerBreaksList.
     */
    private void setRecycle2() {
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview2.setLayoutManager(mLayoutManager1);
        mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, tuesdayinnerBreaksList, flag, 2);
        recyclerview2.setAdapter(mAdapter);

    }

    /**
     * Same binding for Wednesday's list, with day id 3 over wedinnerBreaksList.
     */
    private void setRecycle3() {
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview3.setLayoutManager(mLayoutManager1);
        mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, wedinnerBreaksList, flag, 3);
        recyclerview3.setAdapter(mAdapter);

    }

    /**
     * Same binding for Thursday's list, with day id 4 over thursdayinnerBreaksList.
     */
    private void setRecycle4() {
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview4.setLayoutManager(mLayoutManager1);
        mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, thursdayinnerBreaksList, flag, 4);
        recyclerview4.setAdapter(mAdapter);

    }

    /**
     * Same binding for Friday's list, with day id 5 over fridayinnerBreaksList.
     */
    private void setRecycle5() {
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview5.setLayoutManager(mLayoutManager1);
        mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, fridayinnerBreaksList, flag, 5);
        recyclerview5.setAdapter(mAdapter);

    }

    /**
     * Same binding for Saturday's list, with day id 6 over satinnerBreaksList.
     */
    private void setRecycle6() {
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview6.setLayoutManager(mLayoutManager1);
        mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, satinnerBreaksList, flag, 6);
        recyclerview6.setAdapter(mAdapter);

    }

    /**
     * Same binding for Sunday's list, with day id 7 over suninnerBreaksList.
     */
    private void setRecycle7() {
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview7.setLayoutManager(mLayoutManager1);
        mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, suninnerBreaksList, flag, 7);
        recyclerview7.setAdapter(mAdapter);
    }

    /**
     * Sets every header to the server count plus the breaks string, then handles each day. A
     * status equal to CLOSED, in any case, hides the add button and shows the closed label.
     * Otherwise, a count of zero or more shows the button and hides the label. Needs seven
     * entries, Monday at index 0, each with a non-null status.
     */
    public void setdata(ArrayList<AppointmentStaffBreaks> data) {
        breakmonday.setText(data.get(0).getTotal_break_count() + " " + getString(R.string.breaks));
        breaktuesday.setText(data.get(1).getTotal_break_count() + " " + getString(R.string.breaks));
        breakwednesday.setText(data.get(2).getTotal_break_count() + " " + getString(R.string.breaks));
        breakthursday.setText(data.get(3).getTotal_break_count() + " " + getString(R.string.breaks));
        breakfriday.setText(data.get(4).getTotal_break_count() + " " + getString(R.string.breaks));
        breaksaturday.setText(data.get(5).getTotal_break_count() + " " + getString(R.string.breaks));
        breaksunday.setText(data.get(6).getTotal_break_count() + " " + getString(R.string.breaks));

        // A negative count on a day that is not closed matches neither branch, so both views keep
        // their current visibility.
        if (data.get(0).getStatus().equalsIgnoreCase("CLOSED")) {
            mondayAdd.setVisibility(View.GONE);
            mondayIsclosed.setVisibility(View.VISIBLE);
        } else if (data.get(0).getTotal_break_count() >= 0) {
            mondayAdd.setVisibility(View.VISIBLE);
            mondayIsclosed.setVisibility(View.GONE);
        }
        // Tuesday, index 1, follows the same closed-or-open rule.
        if (data.get(1).getStatus().equalsIgnoreCase("CLOSED")) {
            tuesdayAdd.setVisibility(View.GONE);
            tuesdayIsclosed.setVisibility(View.VISIBLE);
        } else if (data.get(1).getTotal_break_count() >= 0) {
            tuesdayAdd.setVisibility(View.VISIBLE);
            tuesdayIsclosed.setVisibility(View.GONE);
        }
        // Wednesday, index 2, toggles wednesdayAdd against wednusdayIsclosed.
        if (data.get(2).getStatus().equalsIgnoreCase("CLOSED")) {
            wednesdayAdd.setVisibility(View.GONE);
            wednusdayIsclosed.setVisibility(View.VISIBLE);
        } else if (data.get(2).getTotal_break_count() >= 0) {
            wednesdayAdd.setVisibility(View.VISIBLE);
            wednusdayIsclosed.setVisibility(View.GONE);
        }
        // Thursday, index 3, follows the same rule.
        if (data.get(3).getStatus().equalsIgnoreCase("CLOSED")) {
            thursdayAdd.setVisibility(View.GONE);
            thursdayIsclosed.setVisibility(View.VISIBLE);
        } else if (data.get(3).getTotal_break_count() >= 0) {
            thursdayAdd.setVisibility(View.VISIBLE);
            thursdayIsclosed.setVisibility(View.GONE);
        }
        // Friday, index 4, follows the same rule.
        if (data.get(4).getStatus().equalsIgnoreCase("CLOSED")) {
            fridayAdd.setVisibility(View.GONE);
            fridayIsclosed.setVisibility(View.VISIBLE);
        } else if (data.get(4).getTotal_break_count() >= 0) {
            fridayAdd.setVisibility(View.VISIBLE);
            fridayIsclosed.setVisibility(View.GONE);
        }
        // Saturday, index 5, follows the same rule.
        if (data.get(5).getStatus().equalsIgnoreCase("CLOSED")) {
            saturdayAdd.setVisibility(View.GONE);
            saturdayIsclosed.setVisibility(View.VISIBLE);
        } else if (data.get(5).getTotal_break_count() >= 0) {
            saturdayAdd.setVisibility(View.VISIBLE);
            saturdayIsclosed.setVisibility(View.GONE);
        }
        // Sunday, index 6, follows the same rule and is the last entry read.
        if (data.get(6).getStatus().equalsIgnoreCase("CLOSED")) {
            sundayAdd.setVisibility(View.GONE);
            sundayIsclosed.setVisibility(View.VISIBLE);
        } else if (data.get(6).getTotal_break_count() >= 0) {
            sundayAdd.setVisibility(View.VISIBLE);
            sundayIsclosed.setVisibility(View.GONE);
        }

    }
}
