/*
 * Shows a lab's uploaded prescription records in a one-column list and lets the user narrow them
 * in two ways. Typing in the search box filters the loaded rows locally through the adapter's
 * Filter. The filter panel (status toggles, date range, doctor spinner) sends a new server request
 * instead. onCreate wires the views and fires two requests, the record list and the doctor list,
 * and both results come back through onWSResultEvent, which branches on the action name. The
 * record response's is_inhouse flag decides the heading, whether the doctor and status panels
 * show, which row layout is used and whether apply sends a doctor id.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.SlidingImage_Adapter;
import com.selnero.doctor.twohundredseventy.datamodels.DoctorListModel;
import com.selnero.doctor.twohundredseventy.datamodels.FileListModel;
import com.selnero.doctor.twohundredseventy.datamodels.LabPrescriptionModel;
import com.selnero.doctor.twohundredseventy.datamodels.ReponsePrescriptionList;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseDoctorList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDlab_get_doctor_list;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDlab_get_patient_upload_record_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.selnero.doctor.twohundredseventy.views.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds state shared between the view callbacks and the network callback: the toggle flags and
 * doctor_model are written by taps and the spinner and read by the apply handler, while is_inhouse
 * is written only by onWSResultEvent.
 */
public class LabPrescriptionList extends BaseActivity implements WSEventListener {
    RecyclerView recgrid;
    TextView nodata;
    EditText edtsearch;
    ImageView cancel;
    private ImageView back;
    Spinner spndoctor;
    /**
     * Read from the "ID" intent extra, defaulting to 0, and sent as lab_pharmacy_user_id in every
     * record request, including reset and apply.
     */
    int id;
    private TextView search;
    TextView txt_receive,txt_progress,txt_done;
    private LinearLayout llstartdate, llenddate,lldate,llspnr,llstatus;
    private LinearLayout llreceive, llprogress, lldone, llresset, llapply, lltop;
    private TextView txt_start_date, txt_end_date, txt_reset;
    /**
     * Stays null until the first record response carries an is_inhouse field; a case-insensitive
     * "YES" turns on the doctor spinner, the status panel and the in-house row layout.
     */
    String is_inhouse;
    private boolean is_expand = false;
    private TextView head;
    private String select_status = "";
    /**
     * Each flag is flipped only by tapping its own panel and cleared by reset; apply turns each
     * true flag into its status string and each false one into an empty string.
     */
    private boolean is_receive_selected = false,is_progress_selected = false,is_done_selected = false;
    PrescriptionAdapter recyclerDashboardAdapter;
    /**
     * Last item chosen in the doctor spinner, or null before any selection; the "Select Doctor"
     * placeholder has id 0, so picking it sends doctor_id 0.
     */
    DoctorListModel doctor_model;
    ArrayList<DoctorListModel> doctor_List=new ArrayList<>();
    /**
     * These pager fields are static, so they belong to the class rather than to one activity
     * instance; init overwrites mPager and NUM_PAGES each time the slider dialog opens.
     */
    private static ViewPager mPager;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    Dialog confirm_dialog;
    /**
     * Four drawable ids that init appends to ImagesArray every time it runs; the pager itself is
     * built from the record's file list, not from this array.
     */
    private static final Integer[] IMAGES = {R.drawable.splash_bg, R.drawable.splash_bg, R.drawable.splash_bg, R.drawable.splash_bg};
    private ArrayList<Integer> ImagesArray = new ArrayList<>();
    /**
     * Starts as "PATIENT" and is replaced only when the launching intent carries a "FROM" extra.
     */
    private String request_from="PATIENT";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lab_prescription_view_list_dialog);
        recgrid = (RecyclerView) findViewById(R.id.recgrid);
        // Span count 1 and spacing 1 with edges excluded, matching the single-column
        // StaggeredGridLayoutManager that setreclist installs.
        recgrid.addItemDecoration(new GridSpacingItemDecoration(1, 1, false));
        cancel = (ImageView) findViewById(R.id.cancel);
        search = (TextView) findViewById(R.id.txt_apply);
        head = (TextView) findViewById(R.id.head);
        lltop = (LinearLayout) findViewById(R.id.llsubtop);
        llspnr = (LinearLayout) findViewById(R.id.llspnr);
        llstatus = (LinearLayout) findViewById(R.id.llstatus);
        llresset=(LinearLayout)findViewById(R.id.llreset);
        llapply=(LinearLayout)findViewById(R.id.llapply);
        Util.applyRippleEffect(llresset);
        Util.applyRippleEffect(llapply);
        edtsearch = (EditText) findViewById(R.id.edtsearch);
        llenddate = (LinearLayout) findViewById(R.id.llenddate);
        lldate = (LinearLayout) findViewById(R.id.lldate);
        llstartdate = (LinearLayout) findViewById(R.id.llstartdate);
        txt_start_date = (TextView) findViewById(R.id.txt_start_date);
        txt_reset = (TextView) findViewById(R.id.txt_reset);
        // The result of AppGlobals.change_to_hindi is concatenated onto an empty string so that
        // setHint receives a String; the reset, apply and date hints below follow the same
        // pattern.
        edtsearch.setHint(""+AppGlobals.change_to_hindi(R.string.search,this));
        txt_end_date = (TextView) findViewById(R.id.txt_end_date);
        nodata = (TextView) findViewById(R.id.nodata);
        id = getIntent().getIntExtra("ID", 0);
        // The check keeps the "PATIENT" default when the extra is absent, rather than replacing it
        // with null from getStringExtra.
        if( getIntent().hasExtra("FROM"))
        {
            request_from=getIntent().getStringExtra("FROM");
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        // Clears the search text and then filters with an empty query, which restores the full
        // list; the null check is needed because the adapter exists only after a non-empty record
        // response.
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edtsearch.setText("");
                        if (recyclerDashboardAdapter != null) {
                            recyclerDashboardAdapter.getFilter().filter(
                                    ""
                            );
                        }
                    }
                }
        );
        spndoctor=(Spinner)findViewById(R.id.spndoctor);
        txt_receive = (TextView) findViewById(R.id.txt_receive);
        txt_progress = (TextView) findViewById(R.id.txt_progress);
        txt_done = (TextView) findViewById(R.id.txt_done);
        llreceive = (LinearLayout) findViewById(R.id.llreceive);
        llprogress = (LinearLayout) findViewById(R.id.llprogress);
        lldone = (LinearLayout) findViewById(R.id.lldone);
        // Each status panel works as an on/off toggle: when on it gets the blue background and
        // white text, and when off the white background and title colour, with the flag kept in
        // step so apply can read it.
        llreceive.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!is_receive_selected) {
                            llreceive.setBackground(getResources().getDrawable(R.drawable.tele_theme_blue));
                            txt_receive.setTextColor(getResources().getColor(R.color.white));
                            is_receive_selected = true;
                        } else {
                            is_receive_selected = false;
                            llreceive.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                            txt_receive.setTextColor(getResources().getColor(R.color.title_text_color));

                        }
                    }
                }
        );

        llprogress.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!is_progress_selected) {
                            llprogress.setBackground(getResources().getDrawable(R.drawable.tele_theme_blue));
                            is_progress_selected = true;
                            txt_progress.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            is_progress_selected = false;
                            llprogress.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                            txt_progress.setTextColor(getResources().getColor(R.color.title_text_color));
                        }
                    }
                }
        );

        lldone.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!is_done_selected) {
                            lldone.setBackground(getResources().getDrawable(R.drawable.tele_theme_blue));
                            is_done_selected = true;
                            txt_done.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            is_done_selected = false;
                            lldone.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                            txt_done.setTextColor(getResources().getColor(R.color.title_text_color));
                        }
                    }
                }
        );

        // Puts every filter control back to its starting state, including the spinner at position
        // 0, which holds the placeholder, and then asks for the unfiltered list with the same
        // arguments as the first load in onCreate.
        llresset.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        is_done_selected = false;
                        lldone.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                        txt_done.setTextColor(getResources().getColor(R.color.title_text_color));
                        is_progress_selected = false;
                        llprogress.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                        txt_progress.setTextColor(getResources().getColor(R.color.title_text_color));
                        is_receive_selected = false;
                        llreceive.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                        txt_receive.setTextColor(getResources().getColor(R.color.title_text_color));
                        edtsearch.setText("");
                        spndoctor.setSelection(0);
                        txt_end_date.setText("");
                        txt_start_date.setText("");
                        // Arguments trace as: user id, empty search, offset 0, no from or to date,
                        // doctor 0, and all three status strings empty.
                        lab_get_patient_upload_record_list(id,"",0,"","",0,"","","");

                    }
                }
        );
        // Typing filters only the rows already loaded through the adapter's Filter; no server
        // request is made from here.
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (recyclerDashboardAdapter != null) {
                    recyclerDashboardAdapter.getFilter().filter(
                            s
                    );
                }
                // The cancel icon tracks the trimmed text, so a query of only spaces hides the
                // icon even though the untrimmed text was still passed to the filter above.
                if (edtsearch.getText().toString().trim().length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Type 1 makes the date picker write into the start-date field, and type 2 below makes it
        // write into the end-date field.
        llstartdate.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startdate(1);
                    }
                }
        );
        llenddate.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startdate(2);
                    }
                }
        );
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // Builds the server-side filter from the current panel state. For example, with only
        // "received" and "done" selected the three status arguments become "NEW", "" and "CLOSED".
        llapply.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String status_new,status_progress,status_close;
                        if(is_receive_selected)
                        {
                            status_new="NEW";
                        }
                        else
                        {
                            status_new="";
                        }
                        if(is_progress_selected)
                        {
                            status_progress="IN_PROGRESS";
                        }
                        else
                        {
                            status_progress="";
                        }
                        if(is_done_selected)
                        {
                            status_close="CLOSED";
                        }
                        else
                        {
                            status_close="";
                        }
                        // A doctor id is sent only when the last response marked the lab as
                        // in-house and a spinner item has been chosen; in every other case 0 is
                        // sent.
                        int dr_id=0;
                        if("YES".equalsIgnoreCase(is_inhouse)) {
                            if (doctor_model != null) {
                                dr_id = doctor_model.getId();
                            } else {
                                dr_id = 0;
                            }
                        }
                        else
                        {
                            dr_id=0;
                        }
                        // The dates go as the text shown in the fields, in the day-month-year form
                        // written by startdate, or as empty strings when no date has been picked.
                        lab_get_patient_upload_record_list(id,"",0, txt_start_date.getText().toString(), txt_end_date.getText().toString(), dr_id,status_new,status_progress,status_close);
                    }
                }
        );
        txt_reset.setText(""+AppGlobals.change_to_hindi(R.string.reset,this));
        search.setText(""+AppGlobals.change_to_hindi(R.string.apply,this));
        txt_start_date.setHint(""+AppGlobals.change_to_hindi(R.string.from,this));
        txt_end_date.setHint(""+AppGlobals.change_to_hindi(R.string.to,this));
        // Both requests are started back to back, and their responses are handled in whatever
        // order they arrive, since onWSResultEvent tells them apart by action.
        lab_get_patient_upload_record_list(id,"",0,"","",0,"","","");
        lab_get_doctor_list();
    }
    /**
     * The doctor request carries no parameters beyond the command itself, and its reply is parsed
     * as ResponseDoctorList before it reaches onWSResultEvent.
     */
    public void lab_get_doctor_list() {
        Cmd cmd = new CMDlab_get_doctor_list();
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDoctorList.class, this).
                execute();
    }
    /**
     * A new adapter is created on every call, so the spinner always reflects the list passed in;
     * the selection listener stores the chosen model for the apply handler.
     */
    private void setSpinner_doctor(ArrayList<DoctorListModel> doctorListDetailses) {
        LabPrescriptionList.SpinnerAdapter albumdataAdapter = new LabPrescriptionList.SpinnerAdapter(LabPrescriptionList.this,
                doctorListDetailses);
        spndoctor.setAdapter(albumdataAdapter);

        spndoctor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long arg3) {
                doctor_model = (DoctorListModel) parent.getItemAtPosition(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }


    /**
     * Slides lltop into view with the slide_down animation, then after 1000 ms pops the fragment
     * back stack; any exception from that pop is caught and ignored.
     */
    private void bottom_animation() {
        Animation slideUpAnimation = AnimationUtils.loadAnimation(
                this,
                R.anim.slide_down);

        lltop.startAnimation(slideUpAnimation);
        lltop.setVisibility(View.VISIBLE);

        Handler handlersd = new Handler();

        Runnable runnablesd = new Runnable() {
            public void run() {
                try {
                    getSupportFragmentManager().popBackStack();
                } catch (Exception e) {

                }
            }
        };
        handlersd.postDelayed(runnablesd, 1000);
    }

    /**
     * Plays slide_up on lltop but hides it only in the delayed runnable, 1000 ms later, so the
     * view stays visible while the animation runs.
     */
    private void top_animation() {
        Animation slideUpAnimation = AnimationUtils.loadAnimation(
                this,
                R.anim.slide_up);
        lltop.startAnimation(slideUpAnimation);
        Handler handlersd = new Handler();
        Runnable runnablesd = new Runnable() {
            public void run() {
                try {
                    getSupportFragmentManager().popBackStack();
                    lltop.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        };
        handlersd.postDelayed(runnablesd, 1000);
    }

    /**
     * Opens a dark Holo date picker preset to today, and the listener writes the chosen date into
     * the field picked by type.
     */
    public void startdate(int type) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(this,AlertDialog.THEME_HOLO_DARK,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                try {
                    // Calendar months start at 0, so monthOfYear 0 is written as 1. Type values
                    // other than 1 and 2 set no field.
                    if (type == 1) {
                        txt_start_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    } else if (type == 2) {
                        txt_end_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mYear, mMonth, mDay);
        dpd.show();
        // Capping the picker at the current time stops future days from being chosen for either
        // end of the range.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * When the list has rows, a fresh adapter is installed with the is_inhouse value from the
     * response; when it is empty, the list is hidden and the no-data text is shown instead.
     */
    public void setreclist(ArrayList<LabPrescriptionModel> gridList, String is_inhouse) {
        if (gridList.size() > 0) {
            recgrid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recgrid.setLayoutManager(lm);
            int spanCount = 1;
            int spacing = 1;
            boolean includeEdge = false;
            recyclerDashboardAdapter = new PrescriptionAdapter(LabPrescriptionList.this, gridList, is_inhouse);
            recgrid.setAdapter(recyclerDashboardAdapter);

        } else {
            recgrid.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            nodata.setText(""+AppGlobals.change_to_hindi(R.string.no_data,this));
        }
    }

    /**
     * Reused for every record response: it is cleared and refilled before being handed to
     * setreclist, so the adapter's full list and its displayed list begin as this same object.
     */
    ArrayList<LabPrescriptionModel> prescriptionlist = new ArrayList<>();

    /**
     * Packs every filter value into the command. request_from is added as "LAB" for the LAB_OWNER
     * role and as "PATIENT" for the PATIENT role, and it is left out for any other role.
     */
    public void lab_get_patient_upload_record_list(int id, String search, int offset, String start, String end, int doctor_id, String status_new,String status_progress,String status_close) {
        // When offline, only a toast is shown; no request is sent and the rows already on screen
        // stay as they are.
        if (AppGlobals.isOnline) {
            Cmd cmd = new CMDlab_get_patient_upload_record_list();
            cmd.addData("lab_pharmacy_user_id", id);
            cmd.addData("search", search);
            cmd.addData("offset", offset);
            cmd.addData("from_date", start);
            cmd.addData("to_date", end);
            cmd.addData("status_new", status_new);
            cmd.addData("status_in_progress", status_progress);
            cmd.addData("status_closed", status_close);
            cmd.addData("doctor_id", doctor_id);
            if(AppGlobals.lab_role.equalsIgnoreCase("LAB_OWNER")) {
                cmd.addData("request_from", "LAB");
            }
            else if(AppGlobals.lab_role.equalsIgnoreCase("PATIENT"))
            {
                cmd.addData("request_from", "PATIENT");
            }
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ReponsePrescriptionList.class, this).
                    execute();
        } else {
            Toast.makeText(
                    LabPrescriptionList.this,
                    "No Internet Connection Available", Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * The progress dialog is dismissed before anything else, on success and on failure. Each
     * branch then acts on the action name, and a failed record request still reads is_inhouse from
     * the raw response text.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("lab_get_patient_upload_record_list")) {
                try {
                    JSONObject jsonObject = new JSONObject(nResponse.respStr);
                    // getString throws when the key is missing; the catch then leaves is_inhouse
                    // at its earlier value, which is null before any response has set it, and that
                    // value goes on to setreclist below.
                    is_inhouse = jsonObject.getString("is_inhouse");
                    if (is_inhouse.equalsIgnoreCase("YES")) {
                        llspnr.setVisibility(View.VISIBLE);
                        llstatus.setVisibility(View.VISIBLE);
                        head.setText(AppGlobals.change_to_hindi(R.string.doctor_subscriberlist,this));
                    } else {
                        llspnr.setVisibility(View.GONE);
                        llstatus.setVisibility(View.GONE);
                        head.setText(AppGlobals.change_to_hindi(R.string.pres,this));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The list is cleared first so a new response replaces the earlier rows rather
                // than adding to them.
                prescriptionlist.clear();
                ReponsePrescriptionList response = (ReponsePrescriptionList) nResponse.data;
                for (LabPrescriptionModel model : response.getList()) {
                    prescriptionlist.add(model);
                }
                setreclist(prescriptionlist, is_inhouse);
            } else if (nResponse.action.equals("lab_get_doctor_list")) {
                doctor_List.clear();
                // The placeholder is inserted at position 0 with id 0, so reset's setSelection(0)
                // returns to it and apply then sends doctor_id 0.
                DoctorListModel model1 = new DoctorListModel();
                model1.setId(0);
                model1.setName("Select Doctor");
                doctor_List.add(model1);
                ResponseDoctorList response = (ResponseDoctorList) nResponse.data;
                for (DoctorListModel model : response.getList()) {
                    doctor_List.add(model);
                }
                setSpinner_doctor(doctor_List);
            }
        } else {
            // On failure the record list is emptied, so setreclist shows the no-data text while
            // the heading and panels still follow whatever is_inhouse could be read.
            if (nResponse.action.equals("lab_get_patient_upload_record_list")) {
                try {
                    JSONObject jsonObject = new JSONObject(nResponse.respStr);
                    is_inhouse = jsonObject.getString("is_inhouse");
                    if (is_inhouse.equalsIgnoreCase("YES")) {
                        head.setText(AppGlobals.change_to_hindi(R.string.doctor_subscriberlist,this));
                        llspnr.setVisibility(View.VISIBLE);
                        llstatus.setVisibility(View.VISIBLE);
                    } else {
                        llspnr.setVisibility(View.GONE);
                        llstatus.setVisibility(View.GONE);
                        head.setText(AppGlobals.change_to_hindi(R.string.pres,this));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                prescriptionlist.clear();
                setreclist(prescriptionlist, is_inhouse);
            } else if (nResponse.action.equals("lab_get_doctor_list")) {
                // When the doctor request fails, the spinner still gets an adapter, but with only
                // the placeholder entry.
                doctor_List.clear();
                DoctorListModel model1 = new DoctorListModel();
                model1.setId(0);
                model1.setName("Select Doctor");
                doctor_List.add(model1);
                setSpinner_doctor(doctor_List);
            }
        }
    }

    /**
     * Supplies the doctor spinner. getItem returns the DoctorListModel that onItemSelected casts,
     * and BaseAdapter's default drop-down view calls getView, so the open list shows the same
     * rows.
     */
    public class SpinnerAdapter extends BaseAdapter {
        Context context;
        ArrayList<DoctorListModel> data;
        LayoutInflater inflter;

        public SpinnerAdapter(Context applicationContext, ArrayList<DoctorListModel> channels) {
            this.context = applicationContext;
            this.data = channels;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Every call inflates a new row and does not reuse the view passed in.
            view = inflter.inflate(R.layout.drop_down_lab, null);
            TextView names = (TextView) view.findViewById(R.id.textView);
            names.setText(data.get(i).getName());
            return view;
        }
    }


    /**
     * data holds the rows on screen and mArrayList holds the full set from the constructor.
     * Filtering swaps only data, so a later empty query can bring every row back.
     */
    public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.CustomViewHolder> implements Filterable {
        ArrayList<LabPrescriptionModel> mArrayList;
        String is_inhouse;
        Context context;
        ArrayList<LabPrescriptionModel> data;
        LayoutInflater inflter;
        private int selectedPosition = -1;
        private RecyclerView mRecyclerView;
        private RadioButton lastCheckedRB = null;
        /**
         * When the context is null, none of the fields is set, and data stays null.
         */
        public PrescriptionAdapter(Context applicationContext, ArrayList<LabPrescriptionModel> channels, String is_inhouse) {

            if (applicationContext != null) {
                this.context = applicationContext;
                this.data = channels;
                this.is_inhouse = is_inhouse;
                this.mArrayList = channels;
                inflter = (LayoutInflater.from(applicationContext));
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * A copy of the full list is taken each time getFilter is called. Because the text watcher
         * calls getFilter on every change, each query is matched against the full set of rows.
         */
        @Override
        public Filter getFilter() {
            final ArrayList<LabPrescriptionModel> snapshot = new ArrayList<>(mArrayList);
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // fields are compared in lower case, so the query is too
                    String charString = charSequence.toString().toLowerCase();
                    ArrayList<LabPrescriptionModel> result;

                    // An empty query returns the full list object itself, not a copy, so clearing
                    // the search shows every row again.
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        ArrayList<LabPrescriptionModel> filteredList = new ArrayList<>();
                        for (LabPrescriptionModel subscribermodel : snapshot) {

                            // A row is kept if the query is a case-insensitive substring of its
                            // lab name, patient mobile, patient name or date; for example, "98"
                            // keeps every row whose mobile contains "98".
                            if (subscribermodel.getLab_name().toLowerCase().contains(charString) || subscribermodel.getPatient_mobile().toLowerCase().contains(charString) || subscribermodel.getPatient_name().toLowerCase().contains(charString) || subscribermodel.getDate().toLowerCase().contains(charString)) {
                                filteredList.add(subscribermodel);
                            }
                        }
                        result = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Filter runs performFiltering off the main thread and this method on it, so
                    // swapping data and changing the no-data and list views is done here.
                    data = (ArrayList<LabPrescriptionModel>) filterResults.values;
                    if (data.size() > 0) {
                        nodata.setVisibility(View.GONE);
                        recgrid.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        recgrid.setVisibility(View.GONE);
                        nodata.setText(""+AppGlobals.change_to_hindi(R.string.no_data,LabPrescriptionList.this));
                    }
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Every row uses the same view type, so onCreateViewHolder inflates only the one item
         * layout.
         */
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View viewONE = LayoutInflater.from(parent.getContext()).inflate(R.layout.lab_prescription_list_item, parent, false);
            CustomViewHolder rowONE = new CustomViewHolder(viewONE);
            return rowONE;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            this.mRecyclerView = recyclerView;
        }

        /**
         * Each bind sets visibility for every optional part, because recycled holders keep
         * whatever an earlier row left. The later is_inhouse block sets bottom to GONE in both of
         * its branches.
         */
        @Override
        public void onBindViewHolder(PrescriptionAdapter.CustomViewHolder holder, int position) {
            holder.upload.setVisibility(View.GONE);
            if (AppPreferences.getInstance(LabPrescriptionList.this).getRoleId() == 5) {
                holder.bottom.setVisibility(View.GONE);
            } else {
                holder.bottom.setVisibility(View.VISIBLE);
            }
            // The count badge shows only when the queue number is positive; otherwise it is
            // hidden.
            if(data.get(position).getQueue_number() > 0 )
            {
                holder.view_count.setVisibility(View.VISIBLE);
                holder.view_count.setText(data.get(position).getQueue_number() +"");
            }
            else
            {
                holder.view_count.setVisibility(View.GONE);
            }


            // The in-house layout is chosen only when Util.hasText returns true. Otherwise
            // the row always uses the image layout.
            if (Util.hasText(is_inhouse)) {
                if (is_inhouse.equalsIgnoreCase("YES")) {
                    holder.dr_name.setVisibility(View.VISIBLE);
                    holder.dr_name.setText(data.get(position).getDoctor_name() + "");
                    holder.llView.setVisibility(View.VISIBLE);
                    holder.img.setVisibility(View.GONE);
                } else {
                    holder.dr_name.setVisibility(View.GONE);
                    holder.dr_name.setText("");
                    holder.llView.setVisibility(View.GONE);
                    holder.img.setVisibility(View.VISIBLE);
                }
            } else {
                holder.dr_name.setVisibility(View.GONE);
                holder.dr_name.setText("");
                holder.llView.setVisibility(View.GONE);
                holder.img.setVisibility(View.VISIBLE);
            }
            holder.status.setText(data.get(position).getStatus()+"");
            // Any earlier listener is removed from the recycled checkbox, and this method attaches
            // no new one.
            holder.chk_token.setOnCheckedChangeListener(null);
            holder.date.setText(data.get(position).getDate());
            holder.time.setText(data.get(position).getTime());
            holder.name.setText(data.get(position).getPatient_name());
            // The labname view is filled with the patient's mobile number, not a lab name.
            holder.labname.setText(data.get(position).getPatient_mobile());
            // Util.loadImage receives the row's file path, with splash_bg as its placeholder
            // drawable.
            Util.loadImage(holder.img, data.get(position).getFile_path(), R.drawable.splash_bg);
            // llbottom is shown for role id 5. For role id 1 it depends on whether the lab role is
            // LAB_OWNER, and for any other role id it keeps the state from an earlier bind.
            if (AppPreferences.getInstance(LabPrescriptionList.this).getRoleId() == 5) {
                holder.llbottom.setVisibility(View.VISIBLE);
            }
            else if(AppPreferences.getInstance(LabPrescriptionList.this).getRoleId() == 1)
            {
                if(AppGlobals.lab_role.equalsIgnoreCase("LAB_OWNER")) {
                    holder.llbottom.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.llbottom.setVisibility(View.GONE);
                }
            }
            // Here is_inhouse is compared without the Util.hasText check used above. When it is
            // "YES", the file area shows only if the row has at least one file.
            if (is_inhouse.equalsIgnoreCase("YES")) {
                if (data.get(position).getFile_list().size() > 0) {
                    holder.file_layout.setVisibility(View.VISIBLE);
                } else {
                    holder.file_layout.setVisibility(View.GONE);
                }
                holder.llrightdata.setVisibility(View.VISIBLE);
                holder.bottom.setVisibility(View.GONE);
            } else {
                holder.llrightdata.setVisibility(View.GONE);
                holder.bottom.setVisibility(View.GONE);
            }
            // The click opens the slider for the file list of the row at the position captured
            // when this row was bound.
            holder.file_layout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            slide_image_dialog(data.get(position).getFile_list());
                        }
                    }
            );
        }


        /**
         * Looks up the row's views once, when the holder is created. The image click reads the row
         * through getAdapterPosition at click time, so it opens the image of the row now shown.
         */
        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView date, name,labname, dr_name, time;
            private CheckBox chk_token;
            private ImageView img;
            private TextView view_count,status,upload;
            private LinearLayout llbottom, bottom, file_layout,llrightdata,llView;

            public CustomViewHolder(View v) {
                super(v);

                date = (TextView) v.findViewById(R.id.date);
                time = (TextView) v.findViewById(R.id.time);
                name = (TextView) v.findViewById(R.id.name);
                labname = (TextView) v.findViewById(R.id.labname);
                dr_name = (TextView) v.findViewById(R.id.dr_name);
                view_count = (TextView) v.findViewById(R.id.view_count);
                status = (TextView) v.findViewById(R.id.status);
                upload = (TextView) v.findViewById(R.id.upload);
                img = (ImageView) v.findViewById(R.id.img);
                chk_token = (CheckBox) v.findViewById(R.id.chk_token);
                llbottom = (LinearLayout) v.findViewById(R.id.llbottom);
                bottom = (LinearLayout) v.findViewById(R.id.bottom);
                file_layout = (LinearLayout) v.findViewById(R.id.file_layout);
                llView = (LinearLayout) v.findViewById(R.id.llview);
                llrightdata = (LinearLayout) v.findViewById(R.id.llrightdata);
                img.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.showFullImage(data.get(getAdapterPosition()).getFile_path(), img, context, "", null);
                            }
                        }
                );

            }
        }
    }

    /**
     * Opens a full-screen dialog with no title that pages through the record's files. init fills
     * the pager before show, and the zoom animation and full-screen layout are applied to the
     * window after show.
     */
    public void slide_image_dialog(ArrayList<FileListModel> fileList) {
        Dialog slide_dialog = new Dialog(this);
        slide_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        slide_dialog.setContentView(R.layout.image_slider_dilog);
        LinearLayout layout = (LinearLayout) slide_dialog.findViewById(R.id.lltop);
        ImageView backuser = (ImageView) slide_dialog.findViewById(R.id.backuser);
        backuser.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        slide_dialog.dismiss();
                    }
                }
        );
        init(slide_dialog, fileList);
        slide_dialog.show();
        slide_dialog.getWindow();
        slide_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogThemeZoom;
        slide_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    }

    /**
     * The pager's adapter is built from the file list and linked to the tab layout as the page
     * indicator, and NUM_PAGES is set to the number of files.
     */
    private void init(Dialog sliodeimage_dialog, ArrayList<FileListModel> fileList) {

        for (int i = 0; i < IMAGES.length; i++)
            ImagesArray.add(IMAGES[i]);

        mPager = (ViewPager) sliodeimage_dialog.findViewById(R.id.pager);
        mPager.setAdapter(new SlidingImage_Adapter(LabPrescriptionList.this, fileList));
        TabLayout tabLayout = (TabLayout) sliodeimage_dialog.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(mPager);
        NUM_PAGES = fileList.size();

    }
}
