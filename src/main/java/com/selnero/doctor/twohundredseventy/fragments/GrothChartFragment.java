/*
 * Shows a child's growth data (height, weight and head circumference) either as line graphs
 * against five reference curves or as expandable tables, loading both from a web service.
 * onCreateView reads the fragment arguments and wires the tabs, the span spinner and the share
 * buttons. Each request goes out through getGraphList or get_child_graph_table, and its answer
 * comes back through onWSResultEvent. That method chooses by action name between the three
 * drawGraph methods and prepareListData. Two fields are shared by all of this: year holds the span
 * in months and decides how many entries every draw reads, and child_id names the child in every
 * request.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.RecyclerAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.ChildrenListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseVaccineTableList;
import com.selnero.doctor.twohundredseventy.datamodels.TableListModel;
import com.selnero.doctor.twohundredseventy.datamodels.VAccine_Table_Main_List_Model;
import com.selnero.doctor.twohundredseventy.datamodels.VaccineMainModel;
import com.selnero.doctor.twohundredseventy.datamodels.VaccineTableSublistModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_child_graph;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_child_graph_table;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.selnero.doctor.twohundredseventy.views.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the WSEventListener for its own requests, so every response for the graph and the table
 * arrives in onWSResultEvent on this instance.
 */
public class GrothChartFragment extends Fragment implements WSEventListener {

    /**
     * One graph per measure; drawGraph1, drawGraph2 and drawGraph3 clear and refill them in that
     * order.
     */
    GraphView heightgraph, weightgraph, CIRCUMFERENCEGraph;
    View view;
    /**
     * Cleared on each graph response but never filled in this class.
     */
    ArrayList<ChildrenListModel> childlist = new ArrayList<>();
    /**
     * Set by drawGraph1 to the span in whole years, e.g. 36 months gives 3.
     */
    int flag = 0;
    private int child_id;
    RecyclerAdapter mAdapter;
    Spinner spinner;
    /**
     * Label of the spinner row the user picked last, e.g. "3 YEAR"; the label is matched without
     * regard to case.
     */
    public String selectedIndex;
    /**
     * Span to plot, in months: always 12 times the year count picked in the spinner, from 12 up to
     * 216, and 12 by default. Each draw method reads exactly this many entries from its list, and
     * the table tab turns it back into a year count by dividing by 12.
     */
    public int year = 12;
    /**
     * Set by the spinner's touch listener so that onItemSelected reacts only to a pick the user
     * made, not to the selection the spinner reports when its adapter is set.
     */
    boolean istouchtype;
    LinearLayout llmain;
    private RelativeLayout rlh;
    private LinearLayout lltable, llgraph, llheight, llweight, llhead;
    private CardView heightCrd, weightCrd, headCrd, maincard;
    private TextView growthchart, tablechart, txtheight, txtweight, txthead, share_height, share_weight, share_head, shareHeight;
    private AnimatedExpandableListView heightlistview, weightlistview, headlist;
    /**
     * Table groups from the last table response; the list objects are swapped for the model's own
     * lists on each reply.
     */
    private ArrayList<VaccineMainModel> height_table_list = new ArrayList<>();
    private ArrayList<VaccineMainModel> weight_table_list = new ArrayList<>();
    private ArrayList<VaccineMainModel> head_tablelist = new ArrayList<>();
    private ArrayList<TableListModel> heightList = new ArrayList<>();
    private ArrayList<TableListModel> weightlist = new ArrayList<>();
    private ArrayList<TableListModel> headl = new ArrayList<>();
    private String name;
    String subtitle;
    /**
     * Set to true when a height or weight point is tapped and the tooltip dialog opens.
     */
    boolean isdialogVisible;
    /**
     * Folder details read from the folder_data object of each graph response.
     */
    String folder_name, allow_add_file;
    int folder_id;
    int x, y;

    /**
     * Inflates the layout, loads the graph at once when the arguments say so, then binds views and
     * installs every listener. The method returns the inflated root without touching the
     * visibility of the panels.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.graph_activity_layout, container, false);
        try {
            // Only a "GRAPH" origin reads name, subtitle and id and fires the first graph request.
            // With no arguments, getArguments() returns null and the NullPointerException lands in
            // the catch below, which keeps the current field values.
            if (getArguments().getString("FROM").equalsIgnoreCase("GRAPH")) {
                name = getArguments().getString("NAME");
                subtitle = getArguments().getString("SUBTITLE");
                child_id = getArguments().getInt("ID");
                getGraphList(child_id);
            } else {
                name = name;
                subtitle = subtitle;
                child_id = child_id;
            }

        } catch (Exception e) {
            name = name;
            subtitle = subtitle;
            child_id = child_id;
        }

        heightgraph = (GraphView) view.findViewById(R.id.heightgraph);
        heightCrd = (CardView) view.findViewById(R.id.heightCrd);
        weightCrd = (CardView) view.findViewById(R.id.weightCrd);
        headCrd = (CardView) view.findViewById(R.id.headCrd);
        maincard = (CardView) view.findViewById(R.id.cardmain);
        growthchart = (TextView) view.findViewById(R.id.growthchart);
        shareHeight = (TextView) view.findViewById(R.id.shareHeight);
        lltable = (LinearLayout) view.findViewById(R.id.lltable);
        llgraph = (LinearLayout) view.findViewById(R.id.llgraph);
        llheight = (LinearLayout) view.findViewById(R.id.llheight);
        llweight = (LinearLayout) view.findViewById(R.id.llweight);
        rlh = (RelativeLayout) view.findViewById(R.id.rlh);
        llhead = (LinearLayout) view.findViewById(R.id.llhead);
        tablechart = (TextView) view.findViewById(R.id.tablechart);
        txthead = (TextView) view.findViewById(R.id.txthead);
        txtweight = (TextView) view.findViewById(R.id.txtweight1);
        txtheight = (TextView) view.findViewById(R.id.txtheight);
        share_height = (TextView) view.findViewById(R.id.share_height);
        share_weight = (TextView) view.findViewById(R.id.share_weight);
        share_head = (TextView) view.findViewById(R.id.share_head);
        heightlistview = (AnimatedExpandableListView) view.findViewById(R.id.heightlist);
        weightlistview = (AnimatedExpandableListView) view.findViewById(R.id.weightlist);
        headlist = (AnimatedExpandableListView) view.findViewById(R.id.headlist);
        // Clears any touch listener on the height table so touches go straight to the list's own
        // handling.
        heightlistview.setOnTouchListener(null);
        // Each of the three cards shows its own table section, hides the other two and turns its
        // label light green while the others turn blue; exactly one section is visible after any
        // card click.
        heightCrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llheight.setVisibility(View.VISIBLE);
                llweight.setVisibility(View.GONE);
                llhead.setVisibility(View.GONE);
                txtheight.setTextColor(getActivity().getResources().getColor(R.color.lightGreen));
                txtweight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txthead.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
            }
        });
        weightCrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llheight.setVisibility(View.GONE);
                llweight.setVisibility(View.VISIBLE);
                llhead.setVisibility(View.GONE);
                txtweight.setTextColor(getActivity().getResources().getColor(R.color.lightGreen));
                txtheight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txthead.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
            }
        });
        headCrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llheight.setVisibility(View.GONE);
                llweight.setVisibility(View.GONE);
                llhead.setVisibility(View.VISIBLE);
                txtweight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txtheight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txthead.setTextColor(getActivity().getResources().getColor(R.color.lightGreen));


            }
        });
        // Returning true tells ExpandableListView the click was handled, so its built-in toggle
        // does not also run on top of the animated expand or collapse chosen here.
        heightlistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The group's current state picks the direction: an open group collapses and a
                // closed one expands, both with animation.
                if (heightlistview.isGroupExpanded(groupPosition)) {
                    heightlistview.collapseGroupWithAnimation(groupPosition);
                } else {
                    heightlistview.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });

        weightgraph = (GraphView) view.findViewById(R.id.weightgraph);
        CIRCUMFERENCEGraph = (GraphView) view.findViewById(R.id.CIRCUMFERENCE);

        ImageView back = (ImageView) view.findViewById(R.id.back);
        llmain = (LinearLayout) view.findViewById(R.id.llmain);

        spinner = (Spinner) view.findViewById(R.id.typespinner);
        // Returning false lets the spinner still handle the touch and open its drop-down; the only
        // job here is to set istouchtype.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                istouchtype = true;
                return false;
            }
        });
        //Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.growth_chart_year, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        // Turns a picked "N YEAR" label into year = N * 12 months and, when the table panel is
        // showing, requests the table for N years. For example "3 YEAR" sets year to 36 and calls
        // get_child_graph_table(3, child_id). A label that matches no branch leaves year as it
        // was.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores any selection not preceded by a touch, such as the first one reported
                // after setAdapter.
                if (istouchtype) {
                    selectedIndex = adapterView.getItemAtPosition(i).toString();
                    if (selectedIndex.equalsIgnoreCase("1 YEAR")) {
                        year = 12;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(1, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("2 YEAR")) {
                        year = 24;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(2, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("3 YEAR")) {
                        year = 36;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(3, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("4 YEAR")) {
                        year = 48;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(4, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("5 YEAR")) {
                        year = 60;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(5, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("6 YEAR")) {
                        year = 72;

                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(6, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("7 YEAR")) {
                        year = 84;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(7, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("8 YEAR")) {
                        year = 96;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(8, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("9 YEAR")) {
                        year = 108;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(9, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("10 YEAR")) {
                        year = 120;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(10, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("11 YEAR")) {
                        year = 132;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(11, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("12 YEAR")) {
                        year = 144;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(12, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("13 YEAR")) {
                        year = 156;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(13, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("14 YEAR")) {
                        year = 168;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(14, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("15 YEAR")) {
                        year = 180;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(15, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("16 YEAR")) {
                        year = 192;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(16, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("17 YEAR")) {
                        year = 204;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(17, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("18 YEAR")) {
                        year = 216;
                        if (lltable.getVisibility() == View.VISIBLE) {
                            get_child_graph_table(18, child_id);
                        }
                    }
                    // Cleared so that the next selection made by code rather than by touch is
                    // ignored again.
                    istouchtype = false;
                    // With the graph panel showing, the whole graph payload is fetched again, and
                    // the redraw reads the new year value. For example, moving from 12 to 24
                    // months makes each draw method read 24 entries.
                    if (llgraph.getVisibility() == View.VISIBLE)
                        getGraphList(child_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Graph tab: shows the graph panel and the share button, hides the table widgets, marks
        // this tab green and reloads the graph data for the current child.
        growthchart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llgraph.setVisibility(View.VISIBLE);
                lltable.setVisibility(View.GONE);
                growthchart.setBackground(getResources().getDrawable(R.drawable.borderchatgreen));
                tablechart.setBackground(getResources().getDrawable(R.drawable.borderviewgray));
                rlh.setVisibility(View.VISIBLE);
                shareHeight.setVisibility(View.VISIBLE);
                llheight.setVisibility(View.GONE);
                maincard.setVisibility(View.GONE);
                getGraphList(child_id);
            }
        });
        // Table tab: sets the same state as start() and highlights the height section. It then
        // turns the month span back into a year count, from 12 to 1 up to 216 to 18, and requests
        // that table. A year value that is not one of these multiples sends no request.
        tablechart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llgraph.setVisibility(View.GONE);
                lltable.setVisibility(View.VISIBLE);
                shareHeight.setVisibility(View.GONE);
                rlh.setVisibility(View.GONE);
                llheight.setVisibility(View.VISIBLE);
                maincard.setVisibility(View.VISIBLE);
                growthchart.setBackground(getResources().getDrawable(R.drawable.borderviewgray));
                tablechart.setBackground(getResources().getDrawable(R.drawable.borderchatgreen));
                llheight.setVisibility(View.VISIBLE);
                llweight.setVisibility(View.GONE);
                llhead.setVisibility(View.GONE);
                txtheight.setTextColor(getActivity().getResources().getColor(R.color.lightGreen));
                txtweight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txthead.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                // The chain is year / 12 written out one case at a time. For example, year 60
                // calls get_child_graph_table(5, child_id).
                if (year == 12)
                    get_child_graph_table(1, child_id);
                else if (year == 24)
                    get_child_graph_table(2, child_id);
                else if (year == 36)
                    get_child_graph_table(3, child_id);
                else if (year == 48)
                    get_child_graph_table(4, child_id);
                else if (year == 60)
                    get_child_graph_table(5, child_id);
                else if (year == 72)
                    get_child_graph_table(6, child_id);
                else if (year == 84)
                    get_child_graph_table(7, child_id);
                else if (year == 96)
                    get_child_graph_table(8, child_id);
                else if (year == 108)
                    get_child_graph_table(9, child_id);
                else if (year == 120)
                    get_child_graph_table(10, child_id);
                else if (year == 132)
                    get_child_graph_table(11, child_id);
                else if (year == 144)
                    get_child_graph_table(12, child_id);
                else if (year == 156)
                    get_child_graph_table(13, child_id);
                else if (year == 168)
                    get_child_graph_table(14, child_id);
                else if (year == 180)
                    get_child_graph_table(15, child_id);
                else if (year == 192)
                    get_child_graph_table(16, child_id);
                else if (year == 204)
                    get_child_graph_table(17, child_id);
                else if (year == 216)
                    get_child_graph_table(18, child_id);
            }
        });

        // Share button for the graphs; it does anything only while the graph panel is visible.
        shareHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llgraph.getVisibility() == View.VISIBLE) {
                    // Snapshots the whole graph panel at its current laid-out size.
                    // Bitmap.createBitmap throws when the width or height is zero, so the panel
                    // must already have been measured.
                    final Bitmap b = loadBitmapFromView(llgraph, llgraph.getWidth(),
                            llgraph.getHeight());
                    // The Handler is created on the UI thread here, so the share runs on that
                    // thread 500 ms later with the bitmap captured now.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Hands the app's package name, the bitmap and the activity to
                            // Util.onClickApp; getActivity() is read when the delay ends, not when
                            // the button is clicked.
                            Util.onClickApp(getActivity().getPackageName(), b, getActivity());
                        }
                    }, 500);
                }
            }
        });

        // Shares the height table as the bitmap that Util.getWholeListViewItemsToBitmap builds
        // from heightlistview, after the same 500 ms delay as the graph share.
        share_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Bitmap b = Util.getWholeListViewItemsToBitmap(heightlistview);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Util.onClickApp(getActivity().getPackageName(), b, getActivity());
                    }
                }, 500);

            }
        });
        // Same flow as the height share, using the weight list.
        share_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Bitmap b = Util.getWholeListViewItemsToBitmap(weightlistview);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Util.onClickApp(getActivity().getPackageName(), b, getActivity());
                    }
                }, 500);

            }
        });
        // Same flow as the height share, using the head list.
        share_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Bitmap b = Util.getWholeListViewItemsToBitmap(headlist);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Util.onClickApp(getActivity().getPackageName(), b, getActivity());
                    }
                }, 500);


            }
        });
        return view;
    }

    /**
     * Puts the screen into table mode with the height section selected; these are the same steps
     * as the table tab click. get_child_graph_table calls it first, so a table request from the
     * spinner also switches the view to tables.
     */
    private void start() {
        llgraph.setVisibility(View.GONE);
        lltable.setVisibility(View.VISIBLE);
        shareHeight.setVisibility(View.GONE);
        rlh.setVisibility(View.GONE);
        llheight.setVisibility(View.VISIBLE);
        maincard.setVisibility(View.VISIBLE);
        growthchart.setBackground(getResources().getDrawable(R.drawable.borderviewgray));
        tablechart.setBackground(getResources().getDrawable(R.drawable.borderchatgreen));
        llheight.setVisibility(View.VISIBLE);
        llweight.setVisibility(View.GONE);
        llhead.setVisibility(View.GONE);
        txtheight.setTextColor(getActivity().getResources().getColor(R.color.lightGreen));
        txtweight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
        txthead.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
    }

    /**
     * Draws the view into a new bitmap of the given size. RGB_565 uses two bytes per pixel and has
     * no alpha channel, so a 1080 x 1500 capture takes 3,240,000 bytes and transparent areas are
     * not kept.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        // View.draw paints the view and its children onto the canvas at their current state,
        // without a new layout pass.
        v.draw(c);
        return b;
    }

    /**
     * Requests the raw graph data for one child. The response class is null, so onWSResultEvent
     * parses nResponse.respStr itself under the "get_child_graph" action.
     */
    public void getGraphList(int id) {
        // Any open progress dialog is dismissed before a new one is shown, so back-to-back
        // requests leave one dialog on screen.
        Util.dimissProDialog();
        // Stores the id so later tab and spinner actions ask for the same child.
        child_id = id;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_child_graph();
        cmd.addData("child_id", id);

        WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this).execute();
    }

    /**
     * The year parameter is a count of years (1 to 18) and hides the year field, which holds
     * months. It is sent as year_count together with child_id, and the reply is parsed into
     * ResponseVaccineTableList, which onWSResultEvent reads from nResponse.data.
     */
    public void get_child_graph_table(int year, int childid) {
        // Switches the UI to table mode before the request goes out, so the progress dialog covers
        // the table panel.
        start();
        Util.dimissProDialog();
        child_id = childid;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_child_graph_table();
        cmd.addData("child_id", childid);
        cmd.addData("year_count", year);
        WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), ResponseVaccineTableList.class, this).execute();
    }

    /**
     * Plots the height entries. Each entry is a comma-separated string: field 0 is the month, 1
     * the measured value, 2 to 6 the five reference curves and 7 a day number. Exactly year
     * entries are read, so the list must hold at least that many. A measured value of 0 means no
     * reading: that month still gets reference points but no measured point.
     */
    public void drawGraph1(List height) {

        // Clears the previous series so that redrawing after a span change does not stack curves.
        heightgraph.removeAllSeries();
        LineGraphSeries<DataPoint> line_series_actual;
        LineGraphSeries<DataPoint> line_series_m2sd;
        LineGraphSeries<DataPoint> line_series_m1sd;
        LineGraphSeries<DataPoint> line_series_sd;
        LineGraphSeries<DataPoint> line_series_p1sd;
        LineGraphSeries<DataPoint> line_series_p2sd;

        // Reference arrays get one point per month in the span, so their length always equals
        // year.
        DataPoint m2sd_dataPointsArr[] = new DataPoint[year];
        DataPoint m1sd_dataPointsArr[] = new DataPoint[year];
        DataPoint sd_dataPointsArr[] = new DataPoint[year];
        DataPoint p1sd_dataPointsArr[] = new DataPoint[year];
        DataPoint p2sd_dataPointsArr[] = new DataPoint[year];

        List count = new ArrayList();
        List datePoint = new ArrayList();
        // The first pass only counts the non-zero readings, so the measured-value array can be
        // sized exactly. With 12 entries of which 4 have readings, that array gets length 4.
        for (int i = 0; i < year; i++) {
            String height_table = (String) height.get(i);
            // Blank entries are skipped in this counting pass.
            if (Util.hasText(height_table)) {
                String[] splitArray = height_table.split(",");
                float actualVal = Float.parseFloat(splitArray[1]);
                if (actualVal != 0) {
                    count.add(actualVal);
                    int month = Integer.parseInt(splitArray[0]);
                    // Month and field 7 go through Integer.parseInt here, so in height entries
                    // both must be whole numbers. A value such as "3.5" throws
                    // NumberFormatException, which the JSONException catch in onWSResultEvent does
                    // not handle.
                    int date = Integer.parseInt(splitArray[7]);
                    int formulla = (month * 31) + date;
                    datePoint.add(formulla);
                }
            }
        }
        DataPoint actual_dataPointsArr[] = new DataPoint[count.size()];
        int j = 0;
        // The second pass fills the five reference arrays at index i and packs readings into the
        // measured array at index j. For example, "3,61.2,55.0,57.3,59.6,61.9,64.2,14" adds
        // reference points at x = 3 and the measured point (3, 61.2).
        for (int i = 0; i < year; i++) {
            flag = year / 12;
            String height_table = (String) height.get(i);
            String[] splitArray = height_table.split(",");
            float actualVal = Float.parseFloat(splitArray[1]);
            float m2sdVal = Float.parseFloat(splitArray[2]);
            float m1sdVal = Float.parseFloat(splitArray[3]);
            float sdVal = Float.parseFloat(splitArray[4]);
            float p1sdVal = Float.parseFloat(splitArray[5]);
            float p2sdVal = Float.parseFloat(splitArray[6]);
            int month = Integer.parseInt(splitArray[0]);
            int date = Integer.parseInt(splitArray[7]);
            int formulla = (month * 31) + date;
            DataPoint dpm2sdObject = new DataPoint(month, m2sdVal);
            m2sd_dataPointsArr[i] = dpm2sdObject;
            DataPoint dpm1sdObject = new DataPoint(month, m1sdVal);
            m1sd_dataPointsArr[i] = dpm1sdObject;
            DataPoint dpsdObject = new DataPoint(month, sdVal);
            sd_dataPointsArr[i] = dpsdObject;
            DataPoint dpp1sdObject = new DataPoint(month, p1sdVal);
            p1sd_dataPointsArr[i] = dpp1sdObject;
            DataPoint dp2sdObject = new DataPoint(month, p2sdVal);
            p2sd_dataPointsArr[i] = dp2sdObject;
            if (actualVal != 0) {
                DataPoint actualdpObject = new DataPoint(month, actualVal);

                actual_dataPointsArr[j] = actualdpObject;
                // j only moves when a reading is stored, so after the loop it equals the size
                // found in the first pass and the measured array has no empty slots.
                j = j + 1;
            }
        }

        // The reference curves are drawn with a point radius of 0, so they appear as plain lines;
        // each gets its own colour resource.
        line_series_m2sd = new LineGraphSeries<>(m2sd_dataPointsArr);
        heightgraph.addSeries(line_series_m2sd);
        line_series_m2sd.setDrawDataPoints(true);
        line_series_m2sd.setDataPointsRadius(0);
        line_series_m2sd.setColor(getActivity().getResources().getColor(R.color.m2sd_color));

        line_series_m1sd = new LineGraphSeries<>(m1sd_dataPointsArr);
        heightgraph.addSeries(line_series_m1sd);
        line_series_m1sd.setDrawDataPoints(true);
        line_series_m1sd.setDataPointsRadius(0);
        line_series_m1sd.setColor(getResources().getColor(R.color.m1sd_color));

        line_series_sd = new LineGraphSeries<>(sd_dataPointsArr);
        heightgraph.addSeries(line_series_sd);
        line_series_sd.setDrawDataPoints(true);
        line_series_sd.setDataPointsRadius(0);
        line_series_sd.setColor(getActivity().getResources().getColor(R.color.sd_color));

        line_series_p1sd = new LineGraphSeries<>(p1sd_dataPointsArr);
        heightgraph.addSeries(line_series_p1sd);
        line_series_p1sd.setDrawDataPoints(true);
        line_series_p1sd.setDataPointsRadius(0);
        line_series_p1sd.setColor(getActivity().getResources().getColor(R.color.p1sd_color));


        line_series_p2sd = new LineGraphSeries<>(p2sd_dataPointsArr);
        heightgraph.addSeries(line_series_p2sd);
        line_series_p2sd.setDrawDataPoints(true);
        line_series_p2sd.setDataPointsRadius(0);
        line_series_p2sd.setColor(getActivity().getResources().getColor(R.color.p2sd_color));


        // The measured series is added after the five reference curves and uses a point radius of
        // 4, so its points are visible and can be tapped.
        line_series_actual = new LineGraphSeries<>(actual_dataPointsArr);
        heightgraph.addSeries(line_series_actual);
        line_series_actual.setDrawDataPoints(true);
        line_series_actual.setDataPointsRadius(4);
        line_series_actual.setColor(getActivity().getResources().getColor(R.color.actual_color));
        // The viewport scrolls, so a span wider than the screen can be panned.
        heightgraph.getViewport().setScrollable(true);
        heightgraph.setBackgroundColor(getActivity().getResources().getColor(R.color.white));


        // Fixed x-axis labels are set only for spans of 12, 24, 36, 48 and 60 months; any longer
        // span keeps the graph's default labels.
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(heightgraph);
        String[] ss = new String[year];
        if (year == 12) {
            // For 12 months, 13 labels from 0 to 12, one per month.
            staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"});
        } else if (year == 24) {
            // For 24 months, 13 labels stepping by 2.
            staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "24"});
        } else if (year == 36) {
            // From 36 months on, the labels step by 5; here there are 9 of them, from 0 to 40.
            staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "5", "10", "15", "20", "25", "30", "35", "40"});
        } else if (year == 48) {
            staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50"});
        } else if (year == 60) {
            staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "60"});
        }
        // The formatter is attached only after its labels are set.
        heightgraph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        // Only the height graph gets a legend renderer.
        heightgraph.setLegendRenderer(new LegendRenderer(heightgraph));

        // Tapping a measured point shows its month and value in the tooltip dialog, tagged "H" for
        // height.
        line_series_actual.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                double xAxis = dataPoint.getX();
                double yAxis = dataPoint.getY();
                isdialogVisible = true;
                showDialog("H", xAxis, yAxis);
            }
        });

    }

    /**
     * Builds a small dialog for one tapped point. type "H" labels the value as height and "W" as
     * weight; any other string labels it as head. x is shown as a double, so month 3 appears as
     * "Month : 3.0".
     */
    public void showDialog(String type, double xAxis, double yAxis) {
        Dialog tooltipdialog = new Dialog(getActivity());
        tooltipdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tooltipdialog.setContentView(R.layout.tooltipdialog);
        tooltipdialog.setCancelable(true);
        tooltipdialog.setTitle("my dialog");
        final TextView low = (TextView) tooltipdialog.findViewById(R.id.low);
        final TextView high = (TextView) tooltipdialog.findViewById(R.id.high);
        low.setText("Month : " + xAxis);
        if (type.equalsIgnoreCase("H")) {
            high.setText("Height : " + yAxis);
        } else if (type.equalsIgnoreCase("W")) {
            high.setText("Weight : " + yAxis);
        } else {
            high.setText("Head : " + yAxis);
        }
        // The attributes are changed before show() so that the gravity and offsets apply when the
        // window first appears.
        WindowManager.LayoutParams wmlp = tooltipdialog.getWindow().getAttributes();

        // With TOP | LEFT gravity, x and y are offsets from the top-left corner of the screen, so
        // the dialog's own top-left corner sits at the centre of the display. On a 1080 x 1920
        // display, x = 540 and y = 960.
        wmlp.gravity = Gravity.TOP | Gravity.LEFT;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        wmlp.x = (width / 2);   //x position
        wmlp.y = (height / 2);   //y position

        // The background and layout are set after show(), on the window the dialog now has.
        tooltipdialog.show();
        Window params = tooltipdialog.getWindow();
        params = tooltipdialog.getWindow();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        params.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tooltipdialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Plots the weight entries with the same field layout and two-pass method as drawGraph1.
     */
    public void drawGraph2(List weight) {
        // Only spans under 125 months are drawn, which is at most 10 years (120 months). For
        // longer spans the method does nothing, so the weight graph keeps whatever series it
        // showed before.
        if (year < 125) {
            weightgraph.removeAllSeries();
            LineGraphSeries<DataPoint> line_series_actual;
            LineGraphSeries<DataPoint> line_series_m2sd;
            LineGraphSeries<DataPoint> line_series_m1sd;
            LineGraphSeries<DataPoint> line_series_sd;
            LineGraphSeries<DataPoint> line_series_p1sd;
            LineGraphSeries<DataPoint> line_series_p2sd;


            // Unlike drawGraph1, no entry is checked for blank text, so every entry must have at
            // least seven comma-separated fields.
            DataPoint m2sd_dataPointsArr[] = new DataPoint[year];
            DataPoint m1sd_dataPointsArr[] = new DataPoint[year];
            DataPoint sd_dataPointsArr[] = new DataPoint[year];
            DataPoint p1sd_dataPointsArr[] = new DataPoint[year];
            DataPoint p2sd_dataPointsArr[] = new DataPoint[year];
            List count = new ArrayList();

            for (int i = 0; i < year; i++) {
                String weight_table = (String) weight.get(i);
                String[] sputArray = weight_table.split(",");
                float actualVal = Float.parseFloat(sputArray[1]);
                if (actualVal != 0) {

                    count.add(actualVal);
                }
            }
            DataPoint actual_dataPointsArr[] = new DataPoint[count.size()];
            int j = 0;
            for (int i = 0; i < year; i++) {
                String weight_table = (String) weight.get(i);
                String[] splitArray = weight_table.split(",");
                // The month is parsed as a float here, so fractional months such as 2.5 are
                // accepted as x values.
                float month = Float.parseFloat(splitArray[0]);
                float actualVal = Float.parseFloat(splitArray[1]);
                float m2sdVal = Float.parseFloat(splitArray[2]);
                float m1sdVal = Float.parseFloat(splitArray[3]);
                float sdVal = Float.parseFloat(splitArray[4]);
                float p1sdVal = Float.parseFloat(splitArray[5]);
                float p2sdVal = Float.parseFloat(splitArray[6]);
                DataPoint dpm2sdObject = new DataPoint(month, m2sdVal);
                m2sd_dataPointsArr[i] = dpm2sdObject;
                DataPoint dpm1sdObject = new DataPoint(month, m1sdVal);
                m1sd_dataPointsArr[i] = dpm1sdObject;
                DataPoint dpsdObject = new DataPoint(month, sdVal);
                sd_dataPointsArr[i] = dpsdObject;
                DataPoint dpp1sdObject = new DataPoint(month, p1sdVal);
                p1sd_dataPointsArr[i] = dpp1sdObject;
                DataPoint dp2sdObject = new DataPoint(month, p2sdVal);
                p2sd_dataPointsArr[i] = dp2sdObject;
                // As in drawGraph1, only non-zero readings go into the packed measured array, and
                // j ends equal to its length.
                if (actualVal != 0) {
                    DataPoint actualdpObject = new DataPoint(month, actualVal);
                    actual_dataPointsArr[j] = actualdpObject;
                    j = j + 1;
                }
            }

            // The same order and styling as for height: five thin reference curves, then the
            // measured series with visible points.
            line_series_m2sd = new LineGraphSeries<DataPoint>(m2sd_dataPointsArr);
            weightgraph.addSeries(line_series_m2sd);
            line_series_m2sd.setDrawDataPoints(true);
            line_series_m2sd.setDataPointsRadius(0);
            line_series_m2sd.setColor(getResources().getColor(R.color.m2sd_color));

            line_series_m1sd = new LineGraphSeries<DataPoint>(m1sd_dataPointsArr);
            weightgraph.addSeries(line_series_m1sd);
            line_series_m1sd.setDrawDataPoints(true);
            line_series_m1sd.setDataPointsRadius(0);
            line_series_m1sd.setColor(getResources().getColor(R.color.m1sd_color));

            line_series_sd = new LineGraphSeries<DataPoint>(sd_dataPointsArr);
            weightgraph.addSeries(line_series_sd);
            line_series_sd.setDrawDataPoints(true);
            line_series_sd.setDataPointsRadius(0);
            line_series_sd.setColor(getResources().getColor(R.color.sd_color));

            line_series_p1sd = new LineGraphSeries<DataPoint>(p1sd_dataPointsArr);
            weightgraph.addSeries(line_series_p1sd);
            line_series_p1sd.setDrawDataPoints(true);
            line_series_p1sd.setDataPointsRadius(0);
            line_series_p1sd.setColor(getResources().getColor(R.color.p1sd_color));

            line_series_p2sd = new LineGraphSeries<DataPoint>(p2sd_dataPointsArr);
            weightgraph.addSeries(line_series_p2sd);
            line_series_p2sd.setDrawDataPoints(true);
            line_series_p2sd.setDataPointsRadius(0);
            line_series_p2sd.setColor(getResources().getColor(R.color.p2sd_color));

            // The measured series goes last and uses radius 4 so its points can be tapped.
            line_series_actual = new LineGraphSeries<DataPoint>(actual_dataPointsArr);
            weightgraph.addSeries(line_series_actual);
            line_series_actual.setDrawDataPoints(true);
            line_series_actual.setDataPointsRadius(4);
            line_series_actual.setColor(getResources().getColor(R.color.actual_color));

            weightgraph.getViewport().setScrollable(true);
            weightgraph.setBackgroundColor(getResources().getColor(R.color.white));

            // Label sets match drawGraph1 for 12 to 60 months. Spans of 72 to 120 months are drawn
            // with the graph's default labels.
            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(weightgraph);

            if (year == 12) {
                staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"});
            } else if (year == 24) {
                staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "24"});
            } else if (year == 36) {
                staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "5", "10", "15", "20", "25", "30", "35", "40"});
            } else if (year == 48) {
                staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50"});
            } else if (year == 60) {
                staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "60"});
            }

            // This graph gets no legend renderer, unlike the height graph.
            weightgraph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

            // Taps on measured weight points open the tooltip tagged "W".
            line_series_actual.setOnDataPointTapListener(new OnDataPointTapListener() {
                @Override
                public void onTap(Series series, DataPointInterface dataPoint) {
                    double xAxis = dataPoint.getX();
                    double yAxis = dataPoint.getY();
                    isdialogVisible = true;
                    showDialog("W", xAxis, yAxis);
                }
            });

        }

    }

    /**
     * Plots the head-circumference entries with the same field layout and two-pass method as
     * drawGraph2.
     */
    public void drawGraph3(List cicumstance) {
        // Only spans under 65 months are drawn, which is at most 5 years (60 months), so every
        // drawn span has a label set below. Longer spans leave this graph as it was.
        if (year < 65) {
            CIRCUMFERENCEGraph.removeAllSeries();
            LineGraphSeries<DataPoint> line_series_actual;
            LineGraphSeries<DataPoint> line_series_m2sd;
            LineGraphSeries<DataPoint> line_series_m1sd;
            LineGraphSeries<DataPoint> line_series_sd;
            LineGraphSeries<DataPoint> line_series_p1sd;
            LineGraphSeries<DataPoint> line_series_p2sd;

            DataPoint m2sd_dataPointsArr[] = new DataPoint[year];
            DataPoint m1sd_dataPointsArr[] = new DataPoint[year];
            DataPoint sd_dataPointsArr[] = new DataPoint[year];
            DataPoint p1sd_dataPointsArr[] = new DataPoint[year];
            DataPoint p2sd_dataPointsArr[] = new DataPoint[year];

            List count = new ArrayList();

            // The first pass counts non-zero readings to size the measured array.
            for (int i = 0; i < year; i++) {
                String cicumsavge_table = (String) cicumstance.get(i);
                String[] sputArray = cicumsavge_table.split(",");
                float actualVal = Float.parseFloat(sputArray[1]);
                if (actualVal != 0) {

                    count.add(actualVal);
                }
            }

            DataPoint actual_dataPointsArr[] = new DataPoint[count.size()];
            int j = 0;
            for (int i = 0; i < year; i++) {
                String cicumsavge_table = (String) cicumstance.get(i);
                String[] splitArray = cicumsavge_table.split(",");
                // As in drawGraph2, the month is parsed as a float.
                float month = Float.parseFloat(splitArray[0]);
                float actualVal = Float.parseFloat(splitArray[1]);
                float m2sdVal = Float.parseFloat(splitArray[2]);
                float m1sdVal = Float.parseFloat(splitArray[3]);
                float sdVal = Float.parseFloat(splitArray[4]);
                float p1sdVal = Float.parseFloat(splitArray[5]);
                float p2sdVal = Float.parseFloat(splitArray[6]);

                DataPoint dpm2sdObject = new DataPoint(month, m2sdVal);
                m2sd_dataPointsArr[i] = dpm2sdObject;
                DataPoint dpm1sdObject = new DataPoint(month, m1sdVal);
                m1sd_dataPointsArr[i] = dpm1sdObject;
                DataPoint dpsdObject = new DataPoint(month, sdVal);
                sd_dataPointsArr[i] = dpsdObject;
                DataPoint dpp1sdObject = new DataPoint(month, p1sdVal);
                p1sd_dataPointsArr[i] = dpp1sdObject;
                DataPoint dp2sdObject = new DataPoint(month, p2sdVal);
                p2sd_dataPointsArr[i] = dp2sdObject;
                if (actualVal != 0) {
                    DataPoint actualdpObject = new DataPoint(month, actualVal);
                    actual_dataPointsArr[j] = actualdpObject;
                    j = j + 1;
                }
            }

            // The five reference curves are added first, each with point radius 0.
            line_series_m2sd = new LineGraphSeries<DataPoint>(m2sd_dataPointsArr);
            CIRCUMFERENCEGraph.addSeries(line_series_m2sd);
            line_series_m2sd.setDrawDataPoints(true);
            line_series_m2sd.setDataPointsRadius(0);
            line_series_m2sd.setColor(getResources().getColor(R.color.m2sd_color));

            line_series_m1sd = new LineGraphSeries<DataPoint>(m1sd_dataPointsArr);
            CIRCUMFERENCEGraph.addSeries(line_series_m1sd);
            line_series_m1sd.setDrawDataPoints(true);
            line_series_m1sd.setDataPointsRadius(0);
            line_series_m1sd.setColor(getResources().getColor(R.color.m1sd_color));

            line_series_sd = new LineGraphSeries<DataPoint>(sd_dataPointsArr);
            CIRCUMFERENCEGraph.addSeries(line_series_sd);
            line_series_sd.setDrawDataPoints(true);
            line_series_sd.setDataPointsRadius(0);
            line_series_sd.setColor(getResources().getColor(R.color.sd_color));

            line_series_p1sd = new LineGraphSeries<DataPoint>(p1sd_dataPointsArr);
            CIRCUMFERENCEGraph.addSeries(line_series_p1sd);
            line_series_p1sd.setDrawDataPoints(true);
            line_series_p1sd.setDataPointsRadius(0);
            line_series_p1sd.setColor(getResources().getColor(R.color.p1sd_color));

            line_series_p2sd = new LineGraphSeries<DataPoint>(p2sd_dataPointsArr);
            CIRCUMFERENCEGraph.addSeries(line_series_p2sd);
            line_series_p2sd.setDrawDataPoints(true);
            line_series_p2sd.setDataPointsRadius(0);
            line_series_p2sd.setColor(getResources().getColor(R.color.p2sd_color));

            // The measured series is added last with radius 4, so its points are visible and can
            // be tapped.
            line_series_actual = new LineGraphSeries<DataPoint>(actual_dataPointsArr);
            CIRCUMFERENCEGraph.addSeries(line_series_actual);
            line_series_actual.setDrawDataPoints(true);
            line_series_actual.setDataPointsRadius(4);
            line_series_actual.setColor(getResources().getColor(R.color.actual_color));

            CIRCUMFERENCEGraph.getViewport().setScrollable(true);
            CIRCUMFERENCEGraph.setBackgroundColor(getResources().getColor(R.color.white));
            // Because of the check at the top, year here is 12, 24, 36, 48 or 60, and each has a
            // label set below.
            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(CIRCUMFERENCEGraph);
            if (year == 12) {
                staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"});
            } else if (year == 24) {
                staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "24"});
            } else if (year == 36) {
                staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "5", "10", "15", "20", "25", "30", "35", "40"});
            } else if (year == 48) {
                staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50"});
            } else if (year == 60) {
                staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "60"});
            }

            CIRCUMFERENCEGraph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
            // Taps on measured points open the tooltip with type "HEAD", which falls through to
            // the "Head" label; this listener does not set isdialogVisible.
            line_series_actual.setOnDataPointTapListener(new OnDataPointTapListener() {
                @Override
                public void onTap(Series series, DataPointInterface dataPoint) {
                    double xAxis = dataPoint.getX();
                    double yAxis = dataPoint.getY();
                    showDialog("HEAD", xAxis, yAxis);
                }
            });
        }

    }

    /**
     * Single callback for both requests. The progress dialog is dismissed first, whatever the
     * outcome, and only a successful response is acted on, by action name; a failed one changes
     * nothing else.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            // The graph reply comes back untyped, so the JSON is parsed here from respStr.
            if (nResponse.action.equals("get_child_graph")) {
                childlist.clear();
                // The graph panel is made visible before parsing, so it shows even if parsing
                // fails.
                llgraph.setVisibility(View.VISIBLE);
                final List<String> height = new ArrayList<>();
                final List<String> weight = new ArrayList<>();
                final List<String> circumstance = new ArrayList<>();

                try {
                    // The expected shape is data.graph_data with HEIGHT, WEIGHT and CIRCUMFERENCE
                    // arrays of strings, plus data.folder_data with folder_name, allow_add_file
                    // and folder_id. A missing key throws JSONException, which is caught below.
                    JSONObject jsonResponse = new JSONObject(nResponse.respStr);
                    JSONArray heightarr = jsonResponse.getJSONObject("data").getJSONObject("graph_data").getJSONArray("HEIGHT");
                    JSONArray weightarr = jsonResponse.getJSONObject("data").getJSONObject("graph_data").getJSONArray("WEIGHT");
                    JSONArray CIRCUMFERENCE = jsonResponse.getJSONObject("data").getJSONObject("graph_data").getJSONArray("CIRCUMFERENCE");
                    height.clear();
                    weight.clear();
                    // folder_data is read before any drawing, so a reply without it draws none of
                    // the three graphs.
                    folder_name = jsonResponse.getJSONObject("data").getJSONObject("folder_data").getString("folder_name");
                    allow_add_file = jsonResponse.getJSONObject("data").getJSONObject("folder_data").getString("allow_add_file");
                    folder_id = jsonResponse.getJSONObject("data").getJSONObject("folder_data").getInt("folder_id");
                    circumstance.clear();

                    // Each array item is copied as a string; the draw methods split it on commas
                    // later.
                    for (int i = 0; i < heightarr.length(); i++) {
                        height.add(heightarr.optString(i).toString());
                    }
                    for (int i = 0; i < weightarr.length(); i++) {
                        weight.add(weightarr.optString(i).toString());
                    }
                    for (int i = 0; i < CIRCUMFERENCE.length(); i++) {
                        circumstance.add(CIRCUMFERENCE.optString(i).toString());
                    }

                    // The graphs are drawn in a fixed order: height, weight, head. Each one reads
                    // year entries from its own list, and weight and head skip spans longer than
                    // 120 and 60 months.
                    drawGraph1(height);
                    drawGraph2(weight);
                    drawGraph3(circumstance);
                    if (lltable.getVisibility() == View.VISIBLE) {
                    }


                } catch (JSONException e) {
                    // On a JSON error the stack trace is printed and the graphs keep their
                    // previous series.
                    e.printStackTrace();
                }

            } else if (nResponse.action.equals("get_child_graph_table")) {
                // The old lists are cleared, then replaced by the lists from the new model.
                height_table_list.clear();
                weight_table_list.clear();
                head_tablelist.clear();
                // This cast works because get_child_graph_table asked for ResponseVaccineTableList
                // as the response class.
                ResponseVaccineTableList response = (ResponseVaccineTableList) nResponse.data;
                VAccine_Table_Main_List_Model model = response.getMain_list();
                height_table_list = model.getHeight_list();
                weight_table_list = model.getWeight_list();
                head_tablelist = model.getCircumference_list();
                // The three lists go to prepareListData, which builds a fresh adapter for each one
                // that is not empty.
                prepareListData(height_table_list, weight_table_list, head_tablelist);
            }

        }
    }

    /**
     * Binds each non-empty list to its expandable list with a new adapter and opens every group.
     * An empty list leaves that view with its previous adapter and rows.
     */
    public void prepareListData(List<VaccineMainModel> heightlist, List<VaccineMainModel> weightlist, List<VaccineMainModel> headtablelist) {
        // The height adapter is built before the size check, but it is attached only when the list
        // has entries.
        final VaccineTableListAdapter heightlistAdapter = new VaccineTableListAdapter(getActivity(), heightlist);
        if (heightlist.size() > 0) {
            heightlistview.setAdapter(heightlistAdapter);
            // expandGroup opens every group without animation, so all rows show as soon as the
            // data arrives.
            for (int i = 0; i < heightlistAdapter.getGroupCount(); i++)
                heightlistview.expandGroup(i);
        }

        // Weight and head follow the same rule as height: a new adapter and fully opened groups
        // only when their list is not empty.
        if (weightlist.size() > 0) {
            final VaccineTableListAdapter weightlistAdapter = new VaccineTableListAdapter(getActivity(), weightlist);
            weightlistview.setAdapter(weightlistAdapter);
            for (int i = 0; i < weightlistAdapter.getGroupCount(); i++)
                weightlistview.expandGroup(i);
        }
        if (headtablelist.size() > 0) {
            final VaccineTableListAdapter headlistlistAdapter = new VaccineTableListAdapter(getActivity(), headtablelist);
            headlist.setAdapter(headlistlistAdapter);
            for (int i = 0; i < headlistlistAdapter.getGroupCount(); i++)
                headlist.expandGroup(i);
        }

    }

    /**
     * Two-level adapter: each group is a VaccineMainModel, and its children are the
     * VaccineTableSublistModel items returned by that model's getList().
     */
    public class VaccineTableListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        int child_id;
        private Context _context;
        /**
         * Kept by reference, not copied, so changes to the caller's list show up in the adapter on
         * its next refresh.
         */
        private List<VaccineMainModel> _listDataHeader; // header titles

        public VaccineTableListAdapter(Context context, List<VaccineMainModel> listDataHeader) {
            _context = context;
            this._listDataHeader = listDataHeader;


        }

        /**
         * Looks up child childPosititon inside group groupPosition; the casts in getRealChildView
         * expect a VaccineTableSublistModel.
         */
        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            return this._listDataHeader.get(groupPosition).getList()
                    .get(childPosititon);
        }

        /**
         * Ids are plain positions, which is why hasStableIds returns false.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Fills one table row from a VaccineTableSublistModel: dob gets the date, max gets m3sd,
         * min gets the value (or "-" when the value is "0"), actual gets p3sd and avg gets sd.
         */
        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                     View convertView, ViewGroup parent) {

            // A recycled row is reused and only inflated when there is none, so every field below
            // must be set on every call.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.nested_graph_item, null);
            }

            TextView dob = (TextView) convertView.findViewById(R.id.dob);
            TextView min = (TextView) convertView.findViewById(R.id.min);
            TextView max = (TextView) convertView.findViewById(R.id.max);
            TextView avg = (TextView) convertView.findViewById(R.id.avg);
            TextView actual = (TextView) convertView.findViewById(R.id.actual);

            dob.setText(((VaccineTableSublistModel)
                    getChild(groupPosition, childPosition)).getDate());
            max.setText(((VaccineTableSublistModel) getChild(groupPosition, childPosition)).getM3sd());
            // The string "0" marks a missing reading and is shown as "-"; any other text, even
            // "0.0", is shown as it is.
            if (!((VaccineTableSublistModel) getChild(groupPosition, childPosition)).getValue().equalsIgnoreCase("0")) {
                min.setText(((VaccineTableSublistModel) getChild(groupPosition, childPosition)).getValue());
            } else {
                min.setText("-");
            }
            actual.setText(((VaccineTableSublistModel) getChild(groupPosition, childPosition)).getP3sd());
            avg.setText(((VaccineTableSublistModel) getChild(groupPosition, childPosition)).getSd());
            // The colour label is matched without regard to case: "RED" gives red, "GREEN" gives
            // green and anything else gives black. Every branch sets a colour, so a recycled row
            // never keeps the previous row's colour.
            if (((VaccineTableSublistModel) getChild(groupPosition, childPosition)).getColor_label().equalsIgnoreCase("RED")) {
                min.setTextColor(getResources().getColor(R.color.red));
            } else if (((VaccineTableSublistModel) getChild(groupPosition, childPosition)).getColor_label().equalsIgnoreCase("GREEN")) {
                min.setTextColor(getResources().getColor(R.color.green_color));
            } else {
                min.setTextColor(getResources().getColor(R.color.black));
            }

            return convertView;
        }

        /**
         * The child count comes from the group's own list, so a group with an empty list shows
         * only its header.
         */
        @Override
        public int getRealChildrenCount(int groupPosition) {

            // This count sets how many times getRealChildView is called for the group.
            return this._listDataHeader.get(groupPosition).getList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Draws a group header: the arrow points up when the group is open and down when it is
         * closed, the subtitle is hidden and the title is shown in bold.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            VaccineMainModel Profile = (VaccineMainModel) getGroup(groupPosition);

            // Header views are reused like child rows, so the arrow and text are set again each
            // time.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_group, null);
            }

            ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);

            if (isExpanded) {
                arrow.setImageResource(R.drawable.up_blue);
            } else {
                arrow.setImageResource(R.drawable.down_blue);
            }

            TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
            TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            // The shared list_group layout has a subtitle, which is always hidden in this table.
            subtitle.setVisibility(View.GONE);
            lblListHeader.setTypeface(null, Typeface.BOLD);
            lblListHeader.setText(Profile.getTitle());
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Child rows can be selected, but no child click listener is set in this class.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Sets the list's height to the total height of all its rows, dividers and padding. Returns
     * false and changes nothing when the list has no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(AnimatedExpandableListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Every row is inflated fresh (no recycled view) so that each one can be measured
                // on its own.
                View item = listAdapter.getView(itemPos, null, listView);

                // Rows are measured at most 500 dp wide; at a density of 2.0 that is 1000 px.
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                // The height is UNSPECIFIED, so each row reports its full natural height.
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Get padding
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // For example, three 48 px rows, a 2 px divider and 8 px of padding give 144 + 4 + 8 =
            // 156 px.
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * Sets the height of a parent LinearLayout to fit an expandable list: the height of every
     * group header, plus the rows of the groups that are open, plus one divider per group.
     */
    public void setExpandableListViewHeight(ExpandableListView expandableListView,
                                            LinearLayout linearLayoutParent) {
        // Any exception, for example from a list without an adapter, is caught and ignored, and
        // the parent's height stays as it was.
        try {
            ExpandableListAdapter expandableListAdapter = expandableListView.getExpandableListAdapter();
            int totalHeight = 0;
            // The list's current width is used with UNSPECIFIED mode, so headers measure at their
            // natural width.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(expandableListView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) {
                View groupItem = expandableListAdapter.getGroupView(i, false, null, expandableListView);
                groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += groupItem.getMeasuredHeight();

                // Only open groups add their child rows; a closed group adds just its header.
                if (expandableListView.isGroupExpanded(i)) {
                    for (int j = 0; j < expandableListAdapter.getChildrenCount(i); j++) {
                        // Child rows are inflated fresh with zero-size layout params, then
                        // measured with no limit on either side.
                        View listItem = expandableListAdapter.getChildView(i, j, false, null, expandableListView);
                        listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, 0));
                        listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                        totalHeight += listItem.getMeasuredHeight();
                    }
                }
            }

            ViewGroup.LayoutParams params = linearLayoutParent.getLayoutParams();
            // For example, two 60 px headers, the first open with three 40 px rows, and a 1 px
            // divider give 60 + 60 + 120 + 2 = 242 px.
            int height = totalHeight
                    + (expandableListView.getDividerHeight() * (expandableListAdapter.getGroupCount()));
            params.height = height;
            // The height is written to the parent's layout params and requestLayout() is called so
            // that the new size takes effect.
            linearLayoutParent.getLayoutParams().height = height;
            linearLayoutParent.requestLayout();

        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
