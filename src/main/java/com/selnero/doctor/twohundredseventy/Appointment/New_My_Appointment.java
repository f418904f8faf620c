/*
 * Fragment that shows appointments in one of two modes, picked by role in onResume. The admin mode
 * lets service, address, date and status-filter chips narrow a list built by the server. The
 * customer mode lists the user's own bookings with pay, reschedule, cancel and a popup menu. Every
 * request goes out through WSInteraction with a listener, and onWSResultEvent routes each reply by
 * its action name. The action_by field records which chip started the last admin request, so the
 * reply rebuilds only the lists below that chip. The nested CustomStaffAdapter runs its own
 * reschedule and cancel requests and, on success, asks the fragment to reload the customer list
 * from offset zero.
 */
package com.selnero.doctor.twohundredseventy.Appointment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.NewDocumentMain;
import com.selnero.doctor.twohundredseventy.activities.Quick_Payment_Activity;
import com.selnero.doctor.twohundredseventy.activities.RecyclerItemClickListener;
import com.selnero.doctor.twohundredseventy.activities.VaccineChildrenList;
import com.selnero.doctor.twohundredseventy.adapters.DateListAdapter;
import com.selnero.doctor.twohundredseventy.adapters.TimeSlotAdapter;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ClipboardPatientModel;
import com.selnero.doctor.twohundredseventy.datamodels.CustomerList;
import com.selnero.doctor.twohundredseventy.datamodels.FeedItem;
import com.selnero.doctor.twohundredseventy.datamodels.MyCustomerListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseMyCustomer;
import com.selnero.doctor.twohundredseventy.datamodels.StaffAppointmentModel;
import com.selnero.doctor.twohundredseventy.fragments.Dashboard;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetCustomerAppointmentList;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_doctor_time_slot;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_reschedule_book_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WSEventListener so the requests it starts report back to onWSResultEvent. The fields
 * below are shared state: the chip click handlers write them, the request methods send them, and
 * the JSON parsers overwrite them with the defaults from each reply.
 */
public class New_My_Appointment extends Fragment implements WSEventListener {

    LinearLayout show_fee_layout;
    /**
     * Each section (service, address, date/time, filter, appointment list) has a pair of views.
     * The *_is_collapse bar shows while the section is folded, and the *_is_expand header shows
     * together with the section's content while it is open. The is_*_collapse methods switch
     * between the two.
     */
    RelativeLayout doctor_service_is_collapse;
    RelativeLayout doctor_address_is_collapse;
    RelativeLayout doctor_date_time_is_collapse;
    RelativeLayout doctor_filter_is_collapse;
    RelativeLayout doctor_appointment_list_is_collapse;
    CollapsingToolbarLayout collapsing_layout;
    RelativeLayout doctor_service_is_expand;
    RelativeLayout doctor_address_is_expand;
    RelativeLayout doctor_date_time_is_expand;
    RelativeLayout doctor_filter_is_expand;
    RelativeLayout doctor_appointment_list_is_expand;
    TextView selected_service_name;
    TextView selected_address_name;
    TextView selected_date_time_name;
    TextView selected_filter_name;
    TextView ConfigureAppointmentSetting;
    RecyclerView service_recyler;
    RecyclerView address_recyler;
    RecyclerView date_recyler;
    RecyclerView filter_recycler;
    RecyclerView appointment_list_recycler;
    LinearLayout date_time_layout;

    TextView appointment_list_title;
    AppBarLayout appbarlayout;
    RelativeLayout main_layout;
    /**
     * Chip models rebuilt from every reply that carries them. Their order matches the adapter
     * rows, so a click position indexes straight into these lists.
     */
    ArrayList<NewQuickAppointmentModel> service_list;
    ArrayList<NewQuickAppointmentModel> address_list;
    ArrayList<NewQuickAppointmentModel> date_list;
    ArrayList<NewQuickAppointmentModel> filter_list;

    TextView service_name;
    TextView service_not_available;
    TextView address_not_available;

    /**
     * Labels of the current picks, shown in the folded bars. They are set from a chip's visible
     * text on click, or from the first entry of a parsed list.
     */
    String selected_service;
    String selected_address;
    String selected_date;
    String selected_filter;

    CircleImageView doctor_image;

    /**
     * Current selection sent with each admin request. These fields start null and are filled
     * either from the first entries of a reply (or the flagged day) or from a chip click.
     */
    String service_id;
    String address_id;
    String send_date_to_server;


    TextView doctor_name_txt;
    String doctor_name;
    TextView doctor_education_txt;
    String doctor_education;
    TextView doctor_experience_txt;
    String doctor_experience;
    String doctor_profile_photo;
    String doctor_fees;
    TextView doctor_fees_txt;
    String doctor_show_fees;

    LinearLayout schedule;
    CoordinatorLayout coordinator_layout;


    /**
     * Built in parallel by getAppointmentList, one entry in each list per appointment row, and
     * handed together to the appointment list adapter.
     */
    ArrayList<StaffAppointmentModel> appointment_list = new ArrayList<>();
    ArrayList<ClipboardPatientModel> appointment_list_data = new ArrayList<>();

    CustomStaffAdapter adapter;
    /**
     * Status filter sent with every admin request. It stays "TOTAL" until a filter list arrives,
     * after which getFilterList resets it to the first filter's name on each rebuild.
     */
    String appointment_status = "TOTAL";
    String first_load = "YES";
    New_Quick_Appointment_Date_Adapter new_quick_appointment_date_adapter;
    New_Quick_Appointment_Service_Adapter new_quick_appointment_service_adapter;
    New_Quick_Appointment_Address_Adapter new_quick_appointment_address_adapter;
    New_Quick_Appointment_Filter_Adapter new_quick_appointment_filter_adapter;
    New_Quick_Doctor_Appointment_List_Adapter new_quick_doctor_appointment_list_adapter;
    /**
     * Which control started the last admin request: "All", "date", "service", "address" or
     * "filter". onWSResultEvent reads it to decide which lists the reply replaces.
     */
    String action_by = "All";
    ListView list;
    private View footerLayout;
    private ProgressBar progressBar;

    RelativeLayout admin_list_layout;
    RelativeLayout user_list_layout;

    /**
     * Accumulates pages of customer appointments. A reply for offset 0 clears it first, and any
     * other offset appends to it.
     */
    ArrayList<MyCustomerListModel> customerList = new ArrayList<>();
    CustomerList model;

    /**
     * Page requested by get_appointment_customer_list, kept so the reply handler knows whether to
     * start a fresh list.
     */
    int offset;
    private TextView txtNoChannel;
    /**
     * Row index that setList scrolls the ListView to after each rebuild of the adapter.
     */
    public int value;
    String appointment_user_role;
    int customer_id;
    String appointment_id = "0";

    public int offsetCounter;

    /**
     * Inflates the layout, binds the views and wires every click and scroll listener, but sends no
     * request itself. The first load happens in onResume, and only when AppGlobals.stafftabCount8
     * is 1.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_my_appointment, container, false);



        admin_list_layout = (RelativeLayout) v.findViewById(R.id.admin_list_layout);
        user_list_layout = (RelativeLayout) v.findViewById(R.id.user_list_layout);

        // Intent.getStringExtra returns null when the extra is absent, so this replaces the "0"
        // default with null in that case.
        appointment_id = getActivity().getIntent().getStringExtra("appointment_id");
        service_name = (TextView) v.findViewById(R.id.service_name);
        list = (ListView) v.findViewById(R.id.list);
        txtNoChannel = (TextView) v.findViewById(R.id.no_patient_list);
        footerLayout = inflater.inflate(R.layout.listview_footer, null);
        progressBar = (ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);

        AppBarLayout appBarLayout = (AppBarLayout) v.findViewById(R.id.appbarlayout);
        coordinator_layout = (CoordinatorLayout) v.findViewById(R.id.coordinator_layout);
        main_layout = (RelativeLayout) v.findViewById(R.id.main_layout);
        date_time_layout = (LinearLayout) v.findViewById(R.id.date_time_layout);
        doctor_image = (CircleImageView) v.findViewById(R.id.doctor_image);
        appbarlayout = (AppBarLayout) v.findViewById(R.id.appbarlayout);
        schedule = (LinearLayout) v.findViewById(R.id.schedule);
        appointment_list_title = (TextView) v.findViewById(R.id.appointment_list_title);
        collapsing_layout = (CollapsingToolbarLayout) v.findViewById(R.id.collapsing_layout);
        ConfigureAppointmentSetting = (TextView) v.findViewById(R.id.ConfigureAppointmentSetting);

        selected_address_name = (TextView) v.findViewById(R.id.selected_address_name);
        selected_service_name = (TextView) v.findViewById(R.id.selected_service_name);
        selected_date_time_name = (TextView) v.findViewById(R.id.selected_date_time_name);
        selected_filter_name = (TextView) v.findViewById(R.id.selected_filter_name);

        service_not_available = (TextView) v.findViewById(R.id.service_not_available);
        address_not_available = (TextView) v.findViewById(R.id.address_not_available);

        doctor_name_txt = (TextView) v.findViewById(R.id.doctor_name);
        show_fee_layout=  (LinearLayout) v.findViewById(R.id.show_fee_layout);
        doctor_education_txt = (TextView) v.findViewById(R.id.doctor_education);
        doctor_experience_txt = (TextView) v.findViewById(R.id.doctor_experience);
        doctor_fees_txt = (TextView) v.findViewById(R.id.doctor_fee);

        doctor_service_is_expand = (RelativeLayout) v.findViewById(R.id.doctor_service_is_expand);
        doctor_service_is_collapse = (RelativeLayout) v.findViewById(R.id.doctor_service_is_collapse);
        doctor_address_is_expand = (RelativeLayout) v.findViewById(R.id.doctor_address_is_expand);
        doctor_address_is_collapse = (RelativeLayout) v.findViewById(R.id.doctor_address_is_collapse);
        doctor_date_time_is_expand = (RelativeLayout) v.findViewById(R.id.doctor_date_time_is_expand);
        doctor_date_time_is_collapse = (RelativeLayout) v.findViewById(R.id.doctor_date_time_is_collapse);
        doctor_filter_is_expand = (RelativeLayout) v.findViewById(R.id.doctor_filter_is_expand);
        doctor_filter_is_collapse = (RelativeLayout) v.findViewById(R.id.doctor_filter_is_collapse);
        doctor_appointment_list_is_expand = (RelativeLayout) v.findViewById(R.id.doctor_appointment_list_is_expand);
        doctor_appointment_list_is_collapse = (RelativeLayout) v.findViewById(R.id.doctor_appointment_list_is_collapse);
        service_recyler = (RecyclerView) v.findViewById(R.id.service_recyler);
        address_recyler = (RecyclerView) v.findViewById(R.id.address_recyler);
        date_recyler = (RecyclerView) v.findViewById(R.id.date_recyler);
        filter_recycler = (RecyclerView) v.findViewById(R.id.filter_recycler);
        appointment_list_recycler = (RecyclerView) v.findViewById(R.id.appointment_list_recycler);

        // FlowLayoutManager with auto-measure lets the service, address and filter chips wrap onto
        // several lines, and lets each recycler size itself to its content.
        final FlowLayoutManager serviceLayoutManager = new FlowLayoutManager();
        serviceLayoutManager.setAutoMeasureEnabled(true);

        final FlowLayoutManager addressLayoutManager = new FlowLayoutManager();
        addressLayoutManager.setAutoMeasureEnabled(true);

        final FlowLayoutManager unusedLayoutManager = new FlowLayoutManager();
        unusedLayoutManager.setAutoMeasureEnabled(true);

        final FlowLayoutManager filterLayoutManager = new FlowLayoutManager();
        filterLayoutManager.setAutoMeasureEnabled(true);

        service_recyler.setLayoutManager(serviceLayoutManager);
        address_recyler.setLayoutManager(addressLayoutManager);
        filter_recycler.setLayoutManager(filterLayoutManager);

        // Dates scroll as one horizontal strip, while appointments stack vertically.
        LinearLayoutManager date_layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager appointment_list_layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        date_recyler.setLayoutManager(date_layoutManager);
        appointment_list_recycler.setLayoutManager(appointment_list_layoutManager);


        // Opens the schedule screen and sets stafftabCount8 to 0. onResume reloads only when that
        // counter is 1, so returning from the schedule does not trigger a reload by this path.
        schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), New_Quick_Appointment_Doctor_Schedule_Activity.class);
                startActivity(intent);
                AppGlobals.stafftabCount8=0;
            }
        });
        // Picking a day shows its label and reloads the admin list for that day. The service and
        // address ids sent are "0" rather than the current picks.
        date_recyler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The day string is split on "##". Parts 0, 1 and 2 form the label and part 4 is
                // what the server receives. For example "a##b##c##d##e" gives the label "a-b-c"
                // and send_date_to_server "e". A string with fewer than five parts throws here.
                String date_array = date_list.get(position).getDate();
                String select_date_array[] = date_array.split("##");
                String selected_dates = select_date_array[0];
                String selected_days = select_date_array[1];
                String selected_months = select_date_array[2];
                send_date_to_server = select_date_array[4];

                selected_date = selected_dates + "-" + selected_days + "-" + selected_months;

                selected_date_time_name.setText(selected_date);

                // Re-tapping the day that is already flagged "YES" leaves the adapter selection
                // alone but still reloads.
                if (!date_list.get(position).getSelected_date().equals("YES")) {

                    new_quick_appointment_date_adapter.setSelected(position, "YES", false);
                }
                // The reply for "date" rebuilds the service, address, filter and appointment
                // lists. Those selections therefore fall back to the first entry of each new list,
                // and appointment_status resets to the first filter.
                action_by = "date";
                new_get_doctor_appointment_list(send_date_to_server, "0", "0", "NO");
            }
        }));


        // Picking a status filter stores its name as appointment_status and reloads with the
        // current date, service and address.
        filter_recycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                TextView txttags_selected = (TextView) view.findViewById(R.id.txttags_selected);
                selected_filter = txttags_selected.getText().toString();
                selected_filter_name.setText(selected_filter);

                // The value sent to the server comes from the model's filter name, not from the
                // chip's displayed text, which only feeds the label.
                appointment_status = filter_list.get(position).getFilter_tag_name();

                // When either chip list has entries, any of the address, service or date sections
                // that is open (folded bar GONE) gets folded, so the filter result has room to
                // show.
                if (service_list.size() > 0 || address_list.size() > 0) {


                    if (doctor_address_is_collapse.getVisibility() == View.GONE) {
                        is_address_collapse(false);
                    }

                    if (doctor_service_is_collapse.getVisibility() == View.GONE) {
                        is_service_collapse(false);
                    }
                    if (doctor_date_time_is_collapse.getVisibility() == View.GONE) {
                        is_date_time_collapse(false);
                    }
                }

                if (!filter_list.get(position).getTag_selected().equals("YES")) {
                    new_quick_appointment_filter_adapter.setSelected(position);
                }

                // The reply for "filter" rebuilds only the appointment list. That is why the
                // appointment_status set above survives, unlike after a date, service or address
                // pick.
                action_by = "filter";
                new_get_doctor_appointment_list(send_date_to_server, service_id, address_id, "NO");
            }
        }));

        // Picking a service updates its label and the fee shown in the header, then reloads for
        // that service at the current date. It also folds the date section if it is open.
        service_recyler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                TextView txttags_selected = (TextView) view.findViewById(R.id.txttags_selected);
                selected_service = txttags_selected.getText().toString();
                selected_service_name.setText(selected_service);

                if (doctor_date_time_is_collapse.getVisibility() == View.GONE) {
                    is_date_time_collapse(false);
                }

                String status = service_list.get(position).getTag_selected();
                service_id = service_list.get(position).getService_id();

                String service_amount = service_list.get(position).getService_amount();



                // The fee text comes from the chosen service's amount, replacing the profile fee
                // set on full load; for example "250" shows as "250 /-".
                doctor_fees_txt.setText(service_amount+" /-");

                Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom);
                show_fee_layout.startAnimation(slideUpAnimation);
                // clear_animation_for has no "FEES" branch, so this posted call clears nothing and
                // the zoom on the fee layout ends by itself.
                clear_animation_for("FEES");

                if (!status.equals("YES")) {
                    new_quick_appointment_service_adapter.setSelected(position, "YES", false);
                }

                // The address id sent is "0". The reply for "service" rebuilds the address list,
                // which resets address_id to its first entry, and also rebuilds the filters and
                // appointments.
                action_by = "service";
                new_get_doctor_appointment_list(send_date_to_server, service_id, "0", "NO");

            }
        }));

        // Picking an address folds the date and service sections if they are open, marks the chip
        // and reloads with the current date and service.
        address_recyler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                TextView txttags_selected = (TextView) view.findViewById(R.id.address_selected);
                selected_address = txttags_selected.getText().toString();
                selected_address_name.setText(selected_address);

                if (doctor_date_time_is_collapse.getVisibility() == View.GONE) {
                    is_date_time_collapse(false);
                }

                if (doctor_service_is_collapse.getVisibility() == View.GONE) {
                    is_service_collapse(false);
                }

                String status = address_list.get(position).getTag_selected();
                address_id = address_list.get(position).getAddress_id();

                if (!status.equals("YES")) {
                    new_quick_appointment_address_adapter.setSelected(position);
                }

                // The reply for "address" rebuilds only the filter and appointment lists, so
                // appointment_status returns to the first filter while the service pick stays.
                action_by = "address";
                new_get_doctor_appointment_list(send_date_to_server, service_id, address_id, "NO");

            }
        }));

        // Tapping the folded service bar opens the address, service and filter sections, each only
        // if it currently shows its folded bar. The date section is left as it is.
        doctor_service_is_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (doctor_address_is_collapse.getVisibility() == View.VISIBLE) {
                    is_address_collapse(true);
                }
                if (doctor_service_is_collapse.getVisibility() == View.VISIBLE) {
                    is_service_collapse(true);
                }

                if (doctor_filter_is_collapse.getVisibility() == View.VISIBLE) {
                    is_filter_collapse(true);
                }

            }
        });
        // Tapping the folded address bar opens the address and filter sections, each only if it is
        // folded.
        doctor_address_is_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (doctor_address_is_collapse.getVisibility() == View.VISIBLE) {
                    is_address_collapse(true);
                }
                if (doctor_filter_is_collapse.getVisibility() == View.VISIBLE) {
                    is_filter_collapse(true);
                }

            }
        });

        // Tapping the folded date bar opens every folded section through date_time_collapse_click.
        doctor_date_time_is_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                date_time_collapse_click();


            }
        });

        doctor_filter_is_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (doctor_filter_is_collapse.getVisibility() == View.VISIBLE) {
                    is_filter_collapse(true);
                }

            }
        });
        // verticalOffset is 0 when the app bar is fully expanded and equals minus
        // getTotalScrollRange when it is fully collapsed. With a range of 300, an offset of -300
        // shows the folded appointment-list bar, while -120 or 0 shows the open header. Each
        // branch checks visibility first, so repeated offset events do not restart the animations.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {

                    if (doctor_appointment_list_is_collapse.getVisibility() == View.GONE) {
                        is_appointment_list_collapse(false);
                    }
                } else if (verticalOffset == 0) {
                    if (doctor_appointment_list_is_collapse.getVisibility() == View.VISIBLE) {
                        is_appointment_list_collapse(true);
                    }
                } else {
                    if (doctor_appointment_list_is_collapse.getVisibility() == View.VISIBLE) {
                        is_appointment_list_collapse(true);
                    }
                }
            }
        });

        return v;

    }


    /**
     * A true argument opens the service section (folded bar GONE, header and chips VISIBLE), and
     * false folds it. Both branches start the slide animations before changing visibility and then
     * post a delayed clearAnimation for the three views.
     */
    public void is_service_collapse(boolean is_service) {

        if (is_service) {

            Animation expandAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            doctor_service_is_expand.startAnimation(expandAnim);
            Animation recyclerAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            service_recyler.startAnimation(recyclerAnim);
            Animation collapseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            doctor_service_is_collapse.startAnimation(collapseAnim);

            doctor_service_is_collapse.setVisibility(View.GONE);
            doctor_service_is_expand.setVisibility(View.VISIBLE);
            service_recyler.setVisibility(View.VISIBLE);

            clear_animation_for("SERVICE");

        } else {

            Animation collapseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            doctor_service_is_collapse.startAnimation(collapseAnim);
            Animation expandAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            doctor_service_is_expand.startAnimation(expandAnim);
            Animation recyclerAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            service_recyler.startAnimation(recyclerAnim);


            doctor_service_is_collapse.setVisibility(View.VISIBLE);
            doctor_service_is_expand.setVisibility(View.GONE);
            service_recyler.setVisibility(View.GONE);

            clear_animation_for("SERVICE");

        }

    }

    /**
     * Same open and fold switch as is_service_collapse, applied to the address bar, header and
     * chip recycler.
     */
    public void is_address_collapse(boolean is_address) {

        if (is_address) {

            Animation expandAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            doctor_address_is_expand.startAnimation(expandAnim);
            Animation recyclerAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            address_recyler.startAnimation(recyclerAnim);
            Animation collapseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            doctor_address_is_collapse.startAnimation(collapseAnim);

            doctor_address_is_collapse.setVisibility(View.GONE);
            doctor_address_is_expand.setVisibility(View.VISIBLE);
            address_recyler.setVisibility(View.VISIBLE);
            clear_animation_for("ADDRESS");

        } else {


            Animation collapseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            doctor_address_is_collapse.startAnimation(collapseAnim);
            Animation expandAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            doctor_address_is_expand.startAnimation(expandAnim);
            Animation recyclerAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            address_recyler.startAnimation(recyclerAnim);


            doctor_address_is_collapse.setVisibility(View.VISIBLE);
            doctor_address_is_expand.setVisibility(View.GONE);
            address_recyler.setVisibility(View.GONE);
            clear_animation_for("ADDRESS");
        }

    }

    /**
     * Same open and fold switch for the date section. The content toggled here is date_time_layout
     * rather than a recycler.
     */
    public void is_date_time_collapse(boolean is_date_time) {

        if (is_date_time) {

            Animation expandAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            doctor_date_time_is_expand.startAnimation(expandAnim);
            Animation layoutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            date_time_layout.startAnimation(layoutAnim);
            Animation collapseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            doctor_date_time_is_collapse.startAnimation(collapseAnim);

            doctor_date_time_is_collapse.setVisibility(View.GONE);
            doctor_date_time_is_expand.setVisibility(View.VISIBLE);
            date_time_layout.setVisibility(View.VISIBLE);

            clear_animation_for("DATETIME");

        } else {

            Animation collapseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            doctor_date_time_is_collapse.startAnimation(collapseAnim);
            Animation expandAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            doctor_date_time_is_expand.startAnimation(expandAnim);
            Animation layoutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            date_time_layout.startAnimation(layoutAnim);


            doctor_date_time_is_collapse.setVisibility(View.VISIBLE);
            doctor_date_time_is_expand.setVisibility(View.GONE);
            date_time_layout.setVisibility(View.GONE);
            clear_animation_for("DATETIME");


        }

    }

    /**
     * Same open and fold switch for the status-filter bar, header and chip recycler.
     */
    public void is_filter_collapse(boolean is_filter) {

        if (is_filter) {

            Animation expandAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            doctor_filter_is_expand.startAnimation(expandAnim);
            Animation recyclerAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            filter_recycler.startAnimation(recyclerAnim);
            Animation collapseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            doctor_filter_is_collapse.startAnimation(collapseAnim);

            doctor_filter_is_collapse.setVisibility(View.GONE);
            doctor_filter_is_expand.setVisibility(View.VISIBLE);
            filter_recycler.setVisibility(View.VISIBLE);

            clear_animation_for("FILTER");

        } else {

            Animation collapseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            doctor_filter_is_collapse.startAnimation(collapseAnim);
            Animation expandAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            doctor_filter_is_expand.startAnimation(expandAnim);
            Animation recyclerAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            filter_recycler.startAnimation(recyclerAnim);

            doctor_filter_is_collapse.setVisibility(View.VISIBLE);
            doctor_filter_is_expand.setVisibility(View.GONE);
            filter_recycler.setVisibility(View.GONE);
            clear_animation_for("FILTER");

        }

    }

    /**
     * Toggles only the folded bar and the open header of the appointment list. The list recycler
     * itself is not hidden here, and the app bar offset listener and getAppointmentList are the
     * callers.
     */
    public void is_appointment_list_collapse(boolean is_appointment_list) {

        if (is_appointment_list) {

            Animation expandAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            doctor_appointment_list_is_expand.startAnimation(expandAnim);
            Animation collapseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            doctor_appointment_list_is_collapse.startAnimation(collapseAnim);

            doctor_appointment_list_is_collapse.setVisibility(View.GONE);
            doctor_appointment_list_is_expand.setVisibility(View.VISIBLE);

            clear_animation_for("APPOINTMENTLIST");

        } else {

            Animation collapseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            doctor_appointment_list_is_collapse.startAnimation(collapseAnim);
            Animation expandAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            doctor_appointment_list_is_expand.startAnimation(expandAnim);
            doctor_appointment_list_is_collapse.setVisibility(View.VISIBLE);
            doctor_appointment_list_is_expand.setVisibility(View.GONE);

            clear_animation_for("APPOINTMENTLIST");

        }

    }

    /**
     * Opens every section that currently shows its folded bar. onResume also calls it before a
     * reload, so each full load starts with all sections open.
     */
    public void date_time_collapse_click() {

        if (doctor_address_is_collapse.getVisibility() == View.VISIBLE) {
            is_address_collapse(true);
        }
        if (doctor_service_is_collapse.getVisibility() == View.VISIBLE) {
            is_service_collapse(true);
        }
        if (doctor_date_time_is_collapse.getVisibility() == View.VISIBLE) {
            is_date_time_collapse(true);
        }

        if (doctor_filter_is_collapse.getVisibility() == View.VISIBLE) {
            is_filter_collapse(true);
        }

    }


    // Clears the finished slide animations of a section once they have played.
    public void clear_animation_for(final String action_for) {

        // The Handler binds to the calling thread's Looper, which here is the main thread, so the
        // runnable can touch views. Every call posts its own runnable 550 ms later. An unmatched
        // action_for runs the runnable without clearing anything.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                if (action_for.equalsIgnoreCase("SERVICE")) {
                    doctor_service_is_collapse.clearAnimation();
                    doctor_service_is_expand.clearAnimation();
                    service_recyler.clearAnimation();

                } else if (action_for.equalsIgnoreCase("ADDRESS")) {
                    doctor_address_is_collapse.clearAnimation();
                    doctor_address_is_expand.clearAnimation();
                    address_recyler.clearAnimation();

                } else if (action_for.equalsIgnoreCase("DATETIME")) {
                    doctor_date_time_is_collapse.clearAnimation();
                    doctor_date_time_is_expand.clearAnimation();
                    date_time_layout.clearAnimation();
                } else if (action_for.equalsIgnoreCase("FILTER")) {
                    doctor_filter_is_collapse.clearAnimation();
                    doctor_filter_is_expand.clearAnimation();
                    filter_recycler.clearAnimation();
                } else if (action_for.equalsIgnoreCase("APPOINTMENTLIST")) {
                    doctor_appointment_list_is_collapse.clearAnimation();
                    doctor_appointment_list_is_expand.clearAnimation();
                }
            }
        };

        handler.postDelayed(runnable, 550);


    }


    /**
     * Sends one admin list request with the given date, ids and first-load flag, and the current
     * appointment_status. The progress dialog shown here is dismissed at the top of
     * onWSResultEvent when the reply arrives.
     */
    public void new_get_doctor_appointment_list(String send_date_to_server, String service_id, String address_id, String first_load) {

        Util.showProDialog(getActivity());

        Cmd cmd = new CMD_new_get_doctor_appointment_list();
        cmd.addData("booking_date", send_date_to_server);
        cmd.addData("service_id", service_id);
        cmd.addData("address_id", address_id);
        cmd.addData("appointment_status", appointment_status);
        cmd.addData("first_load", first_load);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();


    }

    /**
     * Dismisses both progress dialogs for every reply before routing by action name. Admin list
     * replies update the header and chip lists, and customer list replies go to setList.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        Util.dimissProDialog1();
        if (nResponse.action.equals("new_get_doctor_appointment_list")) {

            // These locals stay null. Each get*List method ignores the array argument and reads
            // its own array from jsonObject.
            JSONArray service = null;
            JSONArray address = null;
            JSONArray filter = null;
            JSONArray appointment_list = null;
            JSONArray book_date_list = null;


            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);

                // The status arrives as a string and is parsed to an int. A non-numeric value or a
                // missing key throws, and the outer catch then ends handling with the views
                // unchanged.
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                if (status == 1) {

                    admin_list_layout.setVisibility(View.VISIBLE);
                    user_list_layout.setVisibility(View.GONE);

                    coordinator_layout.setVisibility(View.VISIBLE);
                    ConfigureAppointmentSetting.setVisibility(View.GONE);
                    // The cascade follows action_by. "All" refreshes the profile and all five
                    // lists, "date" keeps the day strip, "service" also keeps the services,
                    // "address" also keeps the addresses, and "filter" replaces only the
                    // appointments.
                    if (action_by.equalsIgnoreCase("All")) {

                        doctor_name = jsonObject.getJSONObject("data").getJSONObject("profile").getString("doctor_name");
                        doctor_education = jsonObject.getJSONObject("data").getJSONObject("profile").getString("education");
                        doctor_profile_photo = jsonObject.getJSONObject("data").getJSONObject("profile").getString("profile_photo");
                        doctor_experience = jsonObject.getJSONObject("data").getJSONObject("profile").getString("experience");
                        doctor_fees = jsonObject.getJSONObject("data").getJSONObject("profile").getString("fees");
                        doctor_show_fees = jsonObject.getJSONObject("data").getJSONObject("profile").getString("show_fees");

                        doctor_name_txt.setText(doctor_name);
                        doctor_education_txt.setText(doctor_education);
                        doctor_experience_txt.setText(doctor_experience);

                        // The fee block shows only when the profile's show_fees is "YES" (any
                        // case). The profile fee text is set then, and a later service pick
                        // overwrites it.
                        if (doctor_show_fees.equalsIgnoreCase("YES")){
                            show_fee_layout.setVisibility(View.VISIBLE);
                            doctor_fees_txt.setText(doctor_fees+" /-");
                        }
                        else {
                            show_fee_layout.setVisibility(View.GONE);
                        }
                        Util.loadImage(doctor_image,doctor_profile_photo,R.drawable.user_placeholder);

                        // Order matters. getDateList sets send_date_to_server, and getFilterList
                        // sets appointment_status, before getAppointmentList passes both values
                        // into the new appointment adapter.
                        getDateList(book_date_list,jsonObject);
                        getServiceList(service,jsonObject);
                        getAddressList(address,jsonObject);
                        getFilterList(filter,jsonObject);
                        getAppointmentList(appointment_list,jsonObject);
                    }


                    else if (action_by.equalsIgnoreCase("date")) {

                        getServiceList(service,jsonObject);
                        getAddressList(address,jsonObject);
                        getFilterList(filter,jsonObject);
                        getAppointmentList(appointment_list,jsonObject);

                    }


                    else if (action_by.equalsIgnoreCase("service")) {

                        getAddressList(address,jsonObject);
                        getFilterList(filter,jsonObject);
                        getAppointmentList(appointment_list,jsonObject);

                    }


                    else if (action_by.equalsIgnoreCase("address")) {

                        getFilterList(filter,jsonObject);
                        getAppointmentList(appointment_list,jsonObject);

                    }


                    else if (action_by.equalsIgnoreCase("filter")) {

                        getAppointmentList(appointment_list,jsonObject);

                    }


                }


                else
                {

                    // A failed full load hides both list layouts and the coordinator and shows a
                    // message instead. On HOSPITAL category, the USER role sees the not-available
                    // text and other roles see the configure prompt. Otherwise, role id 5 sees the
                    // configure prompt and other roles see the not-available text.
                    if (action_by.equalsIgnoreCase("All")) {
                        admin_list_layout.setVisibility(View.GONE);
                        user_list_layout.setVisibility(View.GONE);
                        coordinator_layout.setVisibility(View.GONE);
                        ConfigureAppointmentSetting.setVisibility(View.VISIBLE);
                        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){

                            if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")){
                                ConfigureAppointmentSetting.setText(getString(R.string.doctor_not_available));
                            }
                            else {
                                ConfigureAppointmentSetting.setText(getString(R.string.configure_appointment_setting));
                            }
                        }

                        else{
                            if (AppPreferences.getInstance(getActivity()).getRoleId()==5){
                                ConfigureAppointmentSetting.setText(getString(R.string.configure_appointment_setting));
                            }

                            else {

                                ConfigureAppointmentSetting.setText(getString(R.string.doctor_not_available));

                            }
                        }


                        }
                    else {
                        // A failed narrower request (date, service, address or filter) only toasts
                        // the server message, so the lists already on screen stay.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
            }
        }

        else if (nResponse.action.equals("get_customer_appointment_list"))
        {

            if (offset == 0) {
                customerList.clear();
            }

            ResponseMyCustomer responseList = (ResponseMyCustomer) nResponse.data;
            for (MyCustomerListModel list : responseList.getAppointment_list())
            {
                customerList.add(list);
            }

            setList();

        }


    }

    /**
     * Rebuilds the day strip from data.day_list and replaces its adapter. A day flagged
     * is_selected "YES" sets the label and send_date_to_server through the same "##" split as the
     * click handler; if several days are flagged, the last one wins. A JSON error leaves date_list
     * replaced but possibly partly filled, and the old adapter in place.
     */
    public void getDateList(JSONArray book_date_list,JSONObject jsonObject) {
        final JSONArray jsonArray;
        try {
            jsonArray = jsonObject.getJSONObject("data").getJSONArray("day_list");
            date_list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject actor = jsonArray.getJSONObject(i);
                NewQuickAppointmentModel item = new NewQuickAppointmentModel();
                item.setDate(actor.optString("date"));
                item.setSelected_date(actor.optString("is_selected"));
                item.setIs_date_blocked(actor.optString("is_date_blocked"));

                date_list.add(item);

                if (actor.optString("is_selected").equalsIgnoreCase("YES")) {

                    String date_array = actor.optString("date");
                    String select_date_array[] = date_array.split("##");
                    String selected_dates = select_date_array[0];
                    String selected_days = select_date_array[1];
                    String selected_months = select_date_array[2];
                    send_date_to_server = select_date_array[4];

                    selected_date = selected_dates + "-" + selected_days + "-" + selected_months;

                    selected_date_time_name.setText(selected_date);
                }
            }
            new_quick_appointment_date_adapter = new New_Quick_Appointment_Date_Adapter(getActivity(), date_list, null);
            date_recyler.setAdapter(new_quick_appointment_date_adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the service chips from data.service_list. The first entry becomes the default pick:
     * it sets service_id and the label and is flagged "YES", while every other entry gets "NO".
     * With an empty array, the not-available text replaces the recycler, and service_id keeps its
     * previous value.
     */
    public void getServiceList(JSONArray service,JSONObject jsonObject)
    {
        final JSONArray jsonArray;
        try {
            jsonArray = jsonObject.getJSONObject("data").getJSONArray("service_list");
            service_list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject actor = jsonArray.getJSONObject(i);
                NewQuickAppointmentModel newQuickAppointmentModel = new NewQuickAppointmentModel();
                newQuickAppointmentModel.setService_id(actor.optString("service_id"));
                newQuickAppointmentModel.setTag_name(actor.optString("name"));
                newQuickAppointmentModel.setService_amount(actor.optString("service_amount"));

                if (i == 0) {
                    service_id = actor.optString("service_id");
                    selected_service = actor.optString("name");
                    selected_service_name.setText(selected_service);
                    newQuickAppointmentModel.setTag_selected("YES");
                } else {
                    newQuickAppointmentModel.setTag_selected("NO");
                }
                service_list.add(newQuickAppointmentModel);
            }

            if (service_list.size() > 0) {
                service_not_available.setVisibility(View.GONE);
                service_recyler.setVisibility(View.VISIBLE);
                new_quick_appointment_service_adapter = new New_Quick_Appointment_Service_Adapter(getActivity(), service_list);
                service_recyler.setAdapter(new_quick_appointment_service_adapter);
            } else {
                service_not_available.setVisibility(View.VISIBLE);
                service_recyler.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the address chips from data.address_list. The first entry becomes the default pick
     * for address_id and the label, and the rest are flagged "NO". An empty array shows the
     * not-available text and leaves address_id as it was.
     */
    public void getAddressList(JSONArray address,JSONObject jsonObject)
    {
        final JSONArray jsonArray;
        try {
            jsonArray = jsonObject.getJSONObject("data").getJSONArray("address_list");
            address_list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject actor = jsonArray.getJSONObject(i);
                NewQuickAppointmentModel newQuickAppointmentModel = new NewQuickAppointmentModel();
                newQuickAppointmentModel.setAddress_id(actor.optString("address_id"));
                newQuickAppointmentModel.setAddress(actor.optString("address"));

                if (i == 0) {
                    address_id = actor.optString("address_id");
                    selected_address = actor.optString("address");
                    selected_address_name.setText(selected_address);
                    newQuickAppointmentModel.setTag_selected("YES");
                } else {
                    newQuickAppointmentModel.setTag_selected("NO");
                }
                address_list.add(newQuickAppointmentModel);
            }
            if (address_list.size() > 0) {
                address_recyler.setVisibility(View.VISIBLE);
                address_not_available.setVisibility(View.GONE);
                new_quick_appointment_address_adapter = new New_Quick_Appointment_Address_Adapter(getActivity(), address_list);
                address_recyler.setAdapter(new_quick_appointment_address_adapter);
            } else {
                address_recyler.setVisibility(View.GONE);
                address_not_available.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    /**
     * Rebuilds the status chips from data.filter_list. The first filter's name becomes
     * appointment_status, which is why every rebuild resets the status filter. The adapter is set
     * even when the array is empty.
     */
    public void getFilterList(JSONArray filter,JSONObject jsonObject)
    {
        final JSONArray jsonArray;
        try {
            jsonArray = jsonObject.getJSONObject("data").getJSONArray("filter_list");

            filter_list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject actor = jsonArray.getJSONObject(i);
                NewQuickAppointmentModel newQuickAppointmentModel = new NewQuickAppointmentModel();
                newQuickAppointmentModel.setFilter_tag_name(actor.optString("filter_name"));
                newQuickAppointmentModel.setFilter_count(actor.optString("filter_count"));

                if (i == 0) {
                    appointment_status = actor.optString("filter_name");
                    newQuickAppointmentModel.setTag_selected("YES");
                } else {
                    newQuickAppointmentModel.setTag_selected("NO");
                }

                filter_list.add(newQuickAppointmentModel);
            }

            new_quick_appointment_filter_adapter = new New_Quick_Appointment_Filter_Adapter(getActivity(), filter_list);
            filter_recycler.setAdapter(new_quick_appointment_filter_adapter);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one StaffAppointmentModel and one ClipboardPatientModel per row of
     * data.appointment_list and shows them. appointment_id is read with getInt, so a missing or
     * non-numeric id throws a JSONException. The lists then keep the rows parsed so far and the
     * old adapter stays on screen.
     */
    public void getAppointmentList(JSONArray doctor_appointment_list,JSONObject jsonObject)
    {

        final JSONArray jsonArray;
        try {
            jsonArray = jsonObject.getJSONObject("data").getJSONArray("appointment_list");
            appointment_list = new ArrayList<>();
            appointment_list_data= new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject actor = jsonArray.getJSONObject(i);

                StaffAppointmentModel items = new StaffAppointmentModel();

                items.setPatient_name(actor.optString("customer_name"));
                items.setPatient_profile(actor.optString("customer_profile"));
                items.setPatient_mobile(actor.optString("customer_mobile"));
                items.setService_amount(actor.optString("service_amount"));
                items.setAppointment_datetime(actor.optString("appointment_datetime"));
                items.setCancel(actor.optString("cancel"));
                items.setReschedule(actor.optString("reschedule"));
                items.setPayment_status(actor.optString("payment_status"));
                items.setAddress_id(actor.optString("address_id"));
                items.setDoctor_id(actor.optString("doctor_id"));
                items.setAppointment_time(actor.optString("appointment_time"));
                items.setService_duration(actor.optString("service_duration"));
                items.setStatus(actor.optString("status"));
                items.setAppointment_id(actor.getInt("appointment_id"));
                items.setService_name(actor.optString("service_name"));
                items.setBooking_validity_attempt(actor.optString("booking_validity_attempt"));
                items.setPatient_id(actor.optString("customer_id"));
                items.setQueue_number(actor.optString("queue_number"));
                items.setPayment_via(actor.optString("payment_via"));
                items.setFolder_id(actor.optString("folder_id"));
                items.setChildren_id(actor.optString("children_id"));
                items.setChildren_appointment(actor.optString("children_appointment"));

                items.setShow_fees(actor.optString("show_fees"));
                items.setPay(actor.optString("pay"));
                items.setIs_skip(actor.optString("is_skip"));

                appointment_list.add(items);

                    // Patient summary for the same row. For a child appointment
                    // (children_appointment "YES"), its patient id is the children_id; otherwise
                    // it is the customer_id.
                    ClipboardPatientModel model=new ClipboardPatientModel();
                    model.setFolder_name(actor.optString("customer_name"));
                    model.setName(actor.optString("customer_name"));
                    model.setPatient_mobile(actor.optString("customer_mobile"));
                    model.setFolder_id(actor.optString("folder_id"));
                    model.setAge(actor.optString("customer_dob"));
                    model.setGender(actor.optString("customer_gender"));
                    model.setQueue_number(actor.optString("queue_number"));
                    model.setIs_children(actor.optString("children_appointment"));

                    if(actor.optString("children_appointment").equalsIgnoreCase("YES")){
                        model.setPatient_id(actor.optString("children_id"));
                    }
                    else {
                        model.setPatient_id(actor.optString("customer_id"));
                    }
                    appointment_list_data.add(model);
            }

            // With rows present, the collapsing toolbar scrolls away until collapsed (SCROLL |
            // EXIT_UNTIL_COLLAPSED), and the app bar reopens so the header is visible above the
            // new list.
            if (appointment_list.size() > 0) {

                appointment_list_recycler.setVisibility(View.VISIBLE);
                appointment_list_title.setText(getString(R.string.appointment_list));

                new_quick_doctor_appointment_list_adapter = new New_Quick_Doctor_Appointment_List_Adapter(getActivity(), appointment_list,  appointment_list_data, appointment_status, send_date_to_server, service_id, New_My_Appointment.this);
                appointment_list_recycler.setAdapter(new_quick_doctor_appointment_list_adapter);

                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsing_layout.getLayoutParams();
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                collapsing_layout.setLayoutParams(params);
                appbarlayout.setExpanded(true);




            } else {

                appointment_list_title.setText(getString(R.string.appointment_not_available));
                appointment_list_recycler.setVisibility(View.GONE);

                // With no rows, scroll flag 0 pins the toolbar so it cannot scroll. The app bar is
                // collapsed and the folded appointment-list bar is shown, with the title switched
                // to the not-available text.
                final AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsing_layout.getLayoutParams();
                params.setScrollFlags(0);
                collapsing_layout.setLayoutParams(params);

                appbarlayout.setExpanded(false);
                if (doctor_appointment_list_is_collapse.getVisibility() == View.GONE) {
                    is_appointment_list_collapse(false);
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests one page of the customer's own appointments, storing offset first so the reply can
     * tell whether to clear customerList.
     */
    public void get_appointment_customer_list(int offset) {
        this.offset = offset;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDGetCustomerAppointmentList();
        cmd.addData("offset", offset);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseMyCustomer.class, this).execute();
    }

    /**
     * Switches to the customer layout and rebuilds the adapter over the whole customerList on
     * every reply, then scrolls to value. The read-status update for the appointment module runs
     * only when the list has rows.
     */
    public void setList() {

        admin_list_layout.setVisibility(View.GONE);
        user_list_layout.setVisibility(View.VISIBLE);

        if (customerList.size() > 0)
        {
            list.setVisibility(View.VISIBLE);
            txtNoChannel.setVisibility(View.GONE);

            adapter = new CustomStaffAdapter(getActivity(),customerList,New_My_Appointment.this);
            list.setAdapter(adapter);
            list.setSelection(value);
            list.setTextFilterEnabled(true);

            ChatDao.getInstance(getActivity()).updateReadStatusWithModuleType(1, "APPOINTMENT");

        }

        else
        {
            list.setVisibility(View.GONE);
            txtNoChannel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads only when stafftabCount8 is 1, and resets it to 0 first so later resumes skip the
     * reload. ADMIN, STAFF and RECEPTIONIST get the admin view with action_by "All" and an empty
     * date; every other role gets page 0 of the customer list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppGlobals.stafftabCount8 == 1)
        {
            AppGlobals.stafftabCount8 = 0;
            date_time_collapse_click();

            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF") || AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")){
                action_by = "All";
                new_get_doctor_appointment_list("", "0", "0", "YES");
            }
            else {
                get_appointment_customer_list(0);
            }
        }
    }


    /**
     * List adapter for the customer view. It also listens for the replies to the time-slot,
     * reschedule and cancel requests it sends, and owns the reschedule dialog and its selection
     * state.
     */
    public class CustomStaffAdapter extends BaseAdapter implements WSEventListener {

        private Context mContext;
        ArrayList<MyCustomerListModel> data;
        private ArrayList<MyCustomerListModel> mOriginalValues;
        private ArrayList<MyCustomerListModel> mDisplayedValues;
        New_My_Appointment fragment;
        Dashboard context;
        private LayoutInflater layoutInflater;
        Dialog dialog;
        RecyclerView date_list_view;
        GridView date_slot_view;
        List<FeedItem> date_list, time_slot_list;
        String selecte_date;
        TextView day, date, month, slot_not_available;
        /**
         * "Blank" marks that no date (default_date) or no slot (time_slot) has been chosen yet,
         * and token_number "0" marks that no queue number has been chosen. Each reschedule click
         * resets all three.
         */
        String default_date = "Blank";
        boolean first_loading = true;
        String doctor_id, address_id, appointment_date, time_slot = "Blank", service_duration, token_number = "0";
        int appointment_id;
        DateListAdapter dateListAdapter;
        /**
         * Grid index of the slot picked in the reschedule dialog, or -1 when none is picked. The
         * next pick uses it to release the previous one.
         */
        int last_selected_item = -1;
        TimeSlotAdapter timeSlotAdapter;
        LinearLayout time_slot_icon_layout;
        TextView textView;
        String appointment_user_role;
        String show_user_to_vaccination, show_user_to_document;
        String vaccination, document_managment;

        /**
         * Keeps the fragment so that successful cancel and reschedule replies can reload its list.
         * Role and feature flags are read once here from the "MyPrefs" shared preferences.
         */
        public CustomStaffAdapter(Context c, ArrayList<MyCustomerListModel> data, New_My_Appointment fragment) {

            mContext = c;
            this.data = data;
            // All three fields start as the same list object. A filter pass assigns a new list to
            // data and leaves mOriginalValues pointing at the full list.
            this.mOriginalValues = data;
            this.mDisplayedValues = data;
            this.fragment = fragment;
            layoutInflater = LayoutInflater.from(mContext);
            SharedPreferences sharedPref = c.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            appointment_user_role = sharedPref.getString("appointment_user_role", null);
            show_user_to_vaccination = sharedPref.getString("SHOW_USER_TO_VACCINATION", null);
            vaccination = sharedPref.getString("VACCINATION", null);
            document_managment = sharedPref.getString("DOCUMENT_MANAGEMENT", null);
            show_user_to_document = sharedPref.getString("SHOW_DOCUMENT_TO_USER", null);

        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the ViewHolder stored in the tag. Every bound field and
         * visibility is set on each call, so a recycled row shows the values of its new position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();

                convertView = layoutInflater.inflate(R.layout.new_quick_user_appointment_list, parent, false);
                holder.doctor_image = (ImageView) convertView.findViewById(R.id.doctor_image);
                holder.more = (ImageView) convertView.findViewById(R.id.more);
                holder.stafname = (TextView) convertView.findViewById(R.id.stafname);
                holder.payment_via_txt = (TextView) convertView.findViewById(R.id.payment_via_txt);
                holder.doctor_address = (TextView) convertView.findViewById(R.id.doctor_address);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.designation = (TextView) convertView.findViewById(R.id.designation);
                holder.pay = (TextView) convertView.findViewById(R.id.pay);
                holder.payment_status = (TextView) convertView.findViewById(R.id.payment_status);
                holder.patient_name = (TextView) convertView.findViewById(R.id.patient_name);
                holder.reschedule = (TextView) convertView.findViewById(R.id.reschedule);
                holder.cancel = (TextView) convertView.findViewById(R.id.cancel);
                holder.function_layout = (LinearLayout) convertView.findViewById(R.id.click_layout);
                holder.token_count = (TextView) convertView.findViewById(R.id.token_count);
                holder.token_count_layout = (RelativeLayout) convertView.findViewById(R.id.token_count_layout);

                holder.rlfees=(RelativeLayout)convertView.findViewById(R.id.rlfees);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

                String doctor_photo = data.get(position).getDoctor_image();
                Util.loadImage(holder.doctor_image, doctor_photo, R.drawable.user_placeholder);


                holder.stafname.setText(data.get(position).getStaff_name());
                holder.doctor_address.setText(data.get(position).getAddress());
                holder.price.setText(data.get(position).getService_amount()+" /-");
                holder.date.setText("" + data.get(position).getAppointment_datetime());
                holder.time.setText("" + data.get(position).getAppointment_time());
                holder.designation.setText("" + data.get(position).getDesignation());
                holder.payment_status.setText(mContext.getString(R.string.payment) + " " + data.get(position).getPayment_status());
                holder.patient_name.setText("" + data.get(position).getCustomer_name());
                holder.payment_via_txt.setText("" + data.get(position).getPayment_via());


                String status = data.get(position).getStatus();
                String cancel_status = data.get(position).getCancel();
                String reschedule_status = data.get(position).getReschedule();
                String payment_status = data.get(position).getPayment_status();
                String queue_count = data.get(position).getQueue_number();

                // The token badge is hidden for queue number "0" or empty, and shown with the
                // number otherwise.
                if (queue_count.equals("0") || queue_count.equals("")) {
                    holder.token_count_layout.setVisibility(View.GONE);
                } else {
                    holder.token_count_layout.setVisibility(View.VISIBLE);
                    holder.token_count.setText(queue_count);
                }

                // A BOOKED row starts with cancel, reschedule and pay visible and a weight sum of
                // 3. The flags below then hide buttons and shrink the weight sum to the number
                // left, so the remaining buttons share the row evenly.
                if (status.equalsIgnoreCase("BOOKED")) {

                    holder.function_layout.setVisibility(View.VISIBLE);
                    holder.function_layout.setWeightSum(3);
                    holder.cancel.setVisibility(View.VISIBLE);
                    holder.reschedule.setVisibility(View.VISIBLE);
                    holder.pay.setVisibility(View.VISIBLE);
                    holder.cancel.setText(mContext.getString(R.string.cancel));
                    holder.cancel.setEnabled(true);
                    holder.cancel.setClickable(true);


                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){

                        if (data.get(position).getShow_fees().equalsIgnoreCase("YES")){
                            holder.pay.setVisibility(View.VISIBLE);
                        }
                        else {

                            holder.pay.setVisibility(View.GONE);
                        }
                    }

                    // Worked case: cancel "NO", reschedule "YES" and payment "PENDING" skip the
                    // first three branches and match cancel "NO", so cancel is hidden with weight
                    // sum 2. If all of cancel, reschedule and payment block actions, the whole
                    // button row is hidden.
                    if (cancel_status.equalsIgnoreCase("NO") && reschedule_status.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {


                        holder.function_layout.setVisibility(View.GONE);

                    }

                    else if (cancel_status.equalsIgnoreCase("NO") && reschedule_status.equalsIgnoreCase("NO")) {

                        holder.function_layout.setWeightSum(1);
                        holder.cancel.setVisibility(View.GONE);
                        holder.reschedule.setVisibility(View.GONE);
                    } else if (reschedule_status.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {
                        holder.function_layout.setWeightSum(1);
                        holder.reschedule.setVisibility(View.GONE);
                        holder.pay.setVisibility(View.GONE);

                    } else if (cancel_status.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {
                        holder.function_layout.setWeightSum(1);
                        holder.cancel.setVisibility(View.GONE);
                        holder.pay.setVisibility(View.GONE);

                    } else if (cancel_status.equalsIgnoreCase("NO")) {
                        holder.function_layout.setWeightSum(2);
                        holder.cancel.setVisibility(View.GONE);

                    } else if (reschedule_status.equalsIgnoreCase("NO")) {
                        holder.function_layout.setWeightSum(2);
                        holder.reschedule.setVisibility(View.GONE);

                    } else if (payment_status.equalsIgnoreCase("SUCCESS")) {

                        holder.function_layout.setWeightSum(2);
                        holder.pay.setVisibility(View.GONE);
                    }

                } else if (status.equalsIgnoreCase("CANCELED")) {

                    holder.function_layout.setVisibility(View.VISIBLE);
                    holder.function_layout.setWeightSum(1);
                    holder.reschedule.setVisibility(View.GONE);
                    holder.pay.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.VISIBLE);
                    holder.cancel.setText(mContext.getString(R.string.canceled));
                    holder.cancel.setEnabled(false);
                    holder.cancel.setClickable(false);

                } else if (status.equalsIgnoreCase("CLOSED")) {

                    holder.function_layout.setVisibility(View.VISIBLE);
                    holder.function_layout.setWeightSum(1);
                    holder.reschedule.setVisibility(View.GONE);
                    holder.pay.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.VISIBLE);
                    holder.cancel.setText(mContext.getString(R.string.closeds));
                    holder.cancel.setEnabled(false);
                    holder.cancel.setClickable(false);

                } else {
                    holder.function_layout.setVisibility(View.VISIBLE);
                    holder.function_layout.setWeightSum(1);
                    holder.reschedule.setVisibility(View.GONE);
                    holder.pay.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.VISIBLE);
                    holder.cancel.setText(mContext.getString(R.string.expired));
                    holder.cancel.setEnabled(false);
                    holder.cancel.setClickable(false);
                }

            // Opens the payment screen with this row's amount and its appointment id as a string.
            // The listener is set on every bind, so it always captures the current position.
            holder.pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent2 = new Intent(mContext, Quick_Payment_Activity.class);
                    intent2.putExtra("price", data.get(position).getService_amount());
                    intent2.putExtra("appointment_id", String.valueOf(data.get(position).getAppointment_id()));
                    intent2.putExtra("patient_list", "patient_list");
                    startActivity(intent2);
                    notifyDataSetChanged();
                }
            });

            // Resets the dialog state so each reschedule starts fresh, copies the row's ids, date
            // and duration, and asks for slots on the row's date. first_loading true makes the
            // reply build a new dialog rather than refresh an existing one.
            holder.reschedule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        first_loading =true;
                        time_slot = "Blank";
                        token_number = "0";
                        last_selected_item = -1;
                        default_date = "Blank";
                        appointment_id = data.get(position).getAppointment_id();
                        doctor_id = data.get(position).getDoctor_id();
                        address_id = data.get(position).getAddress_id();
                        appointment_date = data.get(position).getAppointment_datetime();
                        service_duration = data.get(position).getService_duration();

                        String date = Util.set_appointment_date(appointment_date);
                        get_time_slote(doctor_id, address_id, date, service_duration);
                    }
                });
                // Builds a confirmation dialog with a reason box. "Yes" sends the cancel with the
                // typed reason, and "No" just closes the dialog.
                holder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View layout = inflater.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                        builder.setView(layout);

                        LinearLayout warning_layout = (LinearLayout) layout.findViewById(R.id.warning_layout);
                        LinearLayout cancel_layout = (LinearLayout) layout.findViewById(R.id.cancel_layout);

                        cancel_layout.setVisibility(View.VISIBLE);
                        warning_layout.setVisibility(View.GONE);

                        final TextView increase_count = (TextView) layout.findViewById(R.id.increase_count);
                        final TextView decrease_count = (TextView) layout.findViewById(R.id.decrease_count);
                        TextView title = (TextView) layout.findViewById(R.id.dialog_title);

                        title.setText(mContext.getString(R.string.cancel_appointment));

                        final EditText message = (EditText) layout.findViewById(R.id.message_cancel_appointment);

                        // The total comes from the starting text of the remaining-count view in
                        // the layout. If it starts at 100 and 15 characters are typed, the views
                        // read 15 and 85.
                        final int total_character_count = Integer.parseInt(decrease_count.getText().toString());

                        message.addTextChangedListener(new TextWatcher() {

                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                String length = String.valueOf(s.length());
                                increase_count.setText(length);

                                decrease_count.setText(String.valueOf(total_character_count - s.length()));
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            public void afterTextChanged(Editable s) {
                            }
                        });

                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                cancel_book_appointment(data.get(position).getAppointment_id(), message.getText().toString());
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                    }
                });

            // The menu button is hidden only when both flags are "NO". Nothing in getView sets it
            // back to visible.
            if(show_user_to_document.equalsIgnoreCase("NO") && show_user_to_vaccination.equalsIgnoreCase("NO")){
                holder.more.setVisibility(View.GONE);
            }


            final ViewHolder holderRef=holder;

            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        PopupMenu popup = new PopupMenu(mContext, holderRef.more);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.menu_appointment, popup.getMenu());

                        Menu menu = popup.getMenu();
                        MenuItem patient_child = menu.findItem(R.id.action_patient);
                        MenuItem folder = menu.findItem(R.id.action_medical_report);
                        MenuItem reminder = menu.findItem(R.id.appointment_reminder);
                        MenuItem setting = menu.findItem(R.id.appointment_setting);


                        // ADMIN sees reminder and setting, STAFF sees reminder only, and other
                        // roles see neither. ADMIN and STAFF get the child and document items from
                        // the VACCINATION and DOCUMENT_MANAGEMENT flags. Other roles use the
                        // SHOW_USER_TO_VACCINATION and SHOW_DOCUMENT_TO_USER flags instead.
                        if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                            reminder.setVisible(true);
                            setting.setVisible(true);
                            if (vaccination.equalsIgnoreCase("YES")) {
                                patient_child.setVisible(true);
                            }
                            else {
                                patient_child.setVisible(false);
                            }


                            if (document_managment.equalsIgnoreCase("YES")) {
                                folder.setVisible(true);
                            }
                            else {
                                folder.setVisible(false);
                            }
                        }
                        else if (appointment_user_role.equalsIgnoreCase("STAFF")) {
                            reminder.setVisible(true);
                            setting.setVisible(false);

                            if (vaccination.equalsIgnoreCase("YES")) {
                                patient_child.setVisible(true);
                            }
                            else {
                                patient_child.setVisible(false);
                            }


                            if (document_managment.equalsIgnoreCase("YES")) {
                                folder.setVisible(true);
                            }
                            else {
                                folder.setVisible(false);
                            }

                        }
                        else {

                            reminder.setVisible(false);
                            setting.setVisible(false);

                            if (show_user_to_vaccination.equalsIgnoreCase("YES")) {
                                    patient_child.setVisible(true);
                            }
                            else {
                                patient_child.setVisible(false);
                            }
                            if (show_user_to_document.equalsIgnoreCase("YES")) {
                                folder.setVisible(true);
                            }
                            else {
                                folder.setVisible(false);
                            }
                        } 


                        // Only the child-list and document items start an activity, each passing
                        // the row's mobile number. Any other item is consumed with no action.
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {

                                switch (item.getItemId()) {
                                    case R.id.action_patient:

                                        Intent intent = new Intent(mContext, VaccineChildrenList.class);
                                        intent.putExtra("MOBILE", data.get(position).getMobile());
                                        mContext.startActivity(intent);


                                        break;
                                    case R.id.action_medical_report:
                                        Intent intent1 = new Intent(mContext, NewDocumentMain.class);
                                        intent1.putExtra("MOBILE", data.get(position).getMobile());
                                        mContext.startActivity(intent1);
                                        break;
                                }
                                return true;
                            }
                        });
                        popup.show();

                }
            });


            // This runs after the status branches, so pay's final visibility always follows the
            // row's pay flag, whatever those branches set.
            if (data.get(position).getPay().equalsIgnoreCase("YES")){
                    holder.pay.setVisibility(View.VISIBLE);
                }
                else {
                    holder.pay.setVisibility(View.GONE);
                }


            // The fee block follows the row's show_fees flag on every bind, independent of status.
            if (data.get(position).getShow_fees().equalsIgnoreCase("YES")){
                holder.rlfees.setVisibility(View.VISIBLE);
            }
            else {
                holder.rlfees.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Filters on the customer name first and the appointment date-time second, using lowercase
         * contains. A row matching both is added once. A null or empty constraint returns the full
         * original list.
         */
        public Filter getFilter() {
            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // Swapping data changes what getCount and getView read; notifyDataSetChanged
                    // then redraws the list from the new contents.
                    data = (ArrayList<MyCustomerListModel>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {


                    FilterResults results = new FilterResults();
                    ArrayList<MyCustomerListModel> FilteredArrList = new ArrayList<>();


                    // Keeps a copy of the current rows as the unfiltered source if none is held,
                    // so later passes always filter from the full set.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<>(data);
                    }


                    if (constraint == null || constraint.length() == 0) {

                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {


                            String data = mOriginalValues.get(i).getCustomer_name();
                            String data2 = mOriginalValues.get(i).getAppointment_datetime();


                            if (data.toLowerCase().contains(constraint.toString())) {

                                // Each match becomes a new MyCustomerListModel built only from the
                                // fields passed to this constructor, rather than the stored object
                                // itself.
                                FilteredArrList.add(new MyCustomerListModel(
                                        mOriginalValues.get(i).getAppointment_id(),
                                        mOriginalValues.get(i).getService_name(),
                                        mOriginalValues.get(i).getStaff_name(),
                                        mOriginalValues.get(i).getCustomer_name(),
                                        mOriginalValues.get(i).getAppointment_datetime(),
                                        mOriginalValues.get(i).getService_amount(),
                                        mOriginalValues.get(i).getStatus(),
                                        mOriginalValues.get(i).getAppointment_time(),
                                        mOriginalValues.get(i).getDesignation(),
                                        mOriginalValues.get(i).getPayment_status(),
                                        mOriginalValues.get(i).getCancel(),
                                        mOriginalValues.get(i).getReschedule(),
                                        mOriginalValues.get(i).getAddress(),
                                        mOriginalValues.get(i).getDoctor_image(),
                                        mOriginalValues.get(i).getService_duration(),
                                        mOriginalValues.get(i).getAddress_id(),
                                        mOriginalValues.get(i).getDoctor_id()));

                            } else if (data2.toLowerCase().contains(constraint.toString())) {

                                FilteredArrList.add(new MyCustomerListModel(
                                        mOriginalValues.get(i).getAppointment_id(),
                                        mOriginalValues.get(i).getService_name(),
                                        mOriginalValues.get(i).getStaff_name(),
                                        mOriginalValues.get(i).getCustomer_name(),
                                        mOriginalValues.get(i).getAppointment_datetime(),
                                        mOriginalValues.get(i).getService_amount(),
                                        mOriginalValues.get(i).getStatus(),
                                        mOriginalValues.get(i).getAppointment_time(),
                                        mOriginalValues.get(i).getDesignation(),
                                        mOriginalValues.get(i).getPayment_status(),
                                        mOriginalValues.get(i).getCancel(),
                                        mOriginalValues.get(i).getReschedule(),
                                        mOriginalValues.get(i).getAddress(),
                                        mOriginalValues.get(i).getDoctor_image(),
                                        mOriginalValues.get(i).getService_duration(),
                                        mOriginalValues.get(i).getAddress_id(),
                                        mOriginalValues.get(i).getDoctor_id()));
                            }
                        }
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    return results;
                }
            };

            return filter;
        }

        public class ViewHolder {
            private ImageView doctor_image, more;
            private TextView stafname, payment_via_txt, doctor_address, price, status, date, time, designation, pay, payment_status, patient_name, reschedule, cancel,token_count;
            private LinearLayout function_layout;
            private RelativeLayout token_count_layout, rlfees;

        }

        /**
         * Index of the first day flagged "YES" in the most recent slot reply, recorded while
         * default_date is still "Blank".
         */
        int position;

        /**
         * Handles the replies to the three requests this adapter sends. Each branch dismisses the
         * progress dialog, and an exception in parsing is printed and otherwise ignored.
         */
        @Override
        public void onWSResultEvent(NetworkResponse nResponse) {

            if (nResponse.action.equals("get_doctor_time_slot")) {
                Util.dimissProDialog();
                try {
                    JSONObject jsonObject = new JSONObject(nResponse.respStr);
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    if (status == 1) {

                        // Every slot starts "UNSELECTED", except BLOCKED slots, which are
                        // pre-marked "SELECTED". The grid click handler relies on that pair to
                        // refuse blocked slots.
                        JSONArray slot = jsonObject.getJSONObject("data").getJSONArray("slot_list");

                        time_slot_list = new ArrayList<FeedItem>();

                        for (int i = 0; i < slot.length(); i++) {
                            JSONObject actor = slot.getJSONObject(i);
                            FeedItem item = new FeedItem();

                            item.setSlot(actor.optString("slot"));
                            item.setStatus(actor.optString("status"));
                            item.setQueue_number(actor.optString("queue_number"));
                            item.setSet_selected_slot("UNSELECTED");
                            if (actor.optString("status").equalsIgnoreCase("BLOCKED")) {

                                item.setSet_selected_slot("SELECTED");
                            }

                            time_slot_list.add(item);

                        }

                        final JSONArray book_date_list = jsonObject.getJSONObject("data").getJSONArray("day_list");

                        date_list = new ArrayList<FeedItem>();

                        for (int i = 0; i < book_date_list.length(); i++) {
                            JSONObject actor = book_date_list.getJSONObject(i);
                            FeedItem item = new FeedItem();

                            item.setDate(actor.optString("date"));
                            item.setSelected_date(actor.optString("is_selected"));
                            item.setIs_date_blocked(actor.optString("is_date_blocked"));
                            selecte_date = actor.optString("is_selected");

                            date_list.add(item);

                            // default_date is taken only from the first day flagged "YES" and only
                            // while it is still "Blank". After a date tap it already holds the
                            // tapped date, so later replies leave it alone.
                            if (selecte_date.equals("YES") && default_date.equalsIgnoreCase("Blank")) {

                                position = i;
                                default_date = Util.set_appointment_date(actor.optString("date"));
                            }
                        }

                        // The first reply after a reschedule click builds the dialog. Replies to a
                        // date tap inside the dialog (first_loading false) only swap the slot
                        // grid's adapter.
                        if (first_loading){

                            setTimeSlotAdapter();

                        }
                        else {

                            time_slot_adpter();

                        }


                    } else {
                        // On failure, the first load only toasts the server message and opens no
                        // dialog. A failure after a date tap keeps the dialog and shows the
                        // not-available text in place of the grid.
                        if (first_loading) {
                            Toast.makeText(mContext, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        } else if (time_slot_list.size() >= 0) {
                            slot_not_available.setVisibility(View.VISIBLE);
                            date_slot_view.setVisibility(View.GONE);
                            time_slot_icon_layout.setVisibility(View.GONE);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            else if (nResponse.action.equals("reschedule_appointment")) {
                Util.dimissProDialog();
                try {
                    JSONObject jsonObject = new JSONObject(nResponse.respStr);

                    int status = Integer.parseInt(jsonObject.getString("status"));
                    String messages = jsonObject.getString("message");
                    // On success, closes the reschedule dialog and reloads the fragment's customer
                    // list from offset 0, which clears and refills it.
                    if (status == 1) {

                        dialog.cancel();
                        fragment.get_appointment_customer_list(0);
                    } else {

                        Toast.makeText(mContext, messages, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (nResponse.action.equals("cancel_appointment")) {
                Util.dimissProDialog();
                try {
                    JSONObject jsonObject = new JSONObject(nResponse.respStr);

                    int status = Integer.parseInt(jsonObject.getString("status"));
                    String messages = jsonObject.getString("message");
                    // A successful cancel reloads the fragment's customer list from offset 0, so
                    // the row shows its new status.
                    if (status == 1) {
                        fragment.get_appointment_customer_list(0);
                    } else {
                        Toast.makeText(mContext, messages, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sends the cancel with the given reason, marked as cancelled by CUSTOMER with the stored
         * role. The reply arrives in this adapter's onWSResultEvent.
         */
        public void cancel_book_appointment(int appointment_id, String reason) {

            Util.showProDialog(mContext);

            Cmd cmd = new CMD_cancel_appointment();
            cmd.addData("appointment_id", appointment_id);
            cmd.addData("cancel_by", "CUSTOMER");
            cmd.addData("appointment_user_role", appointment_user_role);
            cmd.addData("message", reason);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();


        }

        /**
         * Requests the slots and day list for one doctor, address, date and service duration. The
         * result either builds or refreshes the dialog, depending on first_loading.
         */
        public void get_time_slote(String default_doctor_id, String default_address_id, String date, String default_service_slot_duration) {

            Util.showProDialog(mContext);

            Cmd cmd = new CMD_get_doctor_time_slot();
            cmd.addData("doctor_id", default_doctor_id);
            cmd.addData("service_slot_duration", default_service_slot_duration);
            cmd.addData("address_id", default_address_id);
            cmd.addData("booking_date", date);
            cmd.addData("appointment_user_role", appointment_user_role);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();


        }


        /**
         * Creates a new untitled dialog each time and binds its day strip and slot grid to the
         * lists just parsed. The not-available text replaces the grid when there are no slots.
         */
        public void setTimeSlotAdapter() {

            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.reschedule_book_appointment);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            date_list_view = (RecyclerView) dialog.findViewById(R.id.doctor_date_list);
            date_slot_view = (GridView) dialog.findViewById(R.id.doctor_schedule_list);
            slot_not_available = (TextView) dialog.findViewById(R.id.slot_not_available);
            time_slot_icon_layout = (LinearLayout) dialog.findViewById(R.id.time_slot_icon_layout);
            Button reschedule_button = (Button) dialog.findViewById(R.id.reschedule_button);

            date_list_view.setLayoutManager(layoutManager);

            dateListAdapter = new DateListAdapter(mContext, date_list, null);
            date_list_view.setAdapter(dateListAdapter);

            timeSlotAdapter = new TimeSlotAdapter(mContext, time_slot_list);
            date_slot_view.setAdapter(timeSlotAdapter);

            if (time_slot_list.size() < 1) {
                slot_not_available.setVisibility(View.VISIBLE);
                date_slot_view.setVisibility(View.GONE);
                time_slot_icon_layout.setVisibility(View.GONE);
            } else {
                slot_not_available.setVisibility(View.GONE);
                date_slot_view.setVisibility(View.VISIBLE);
                time_slot_icon_layout.setVisibility(View.VISIBLE);
            }


            // A day tap clears any chosen slot, turns off first_loading so the reply only
            // refreshes the grid, marks the day and requests its slots.
            date_list_view.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    time_slot = "Blank";
                    token_number = "0";
                    first_loading = false;
                    last_selected_item = -1;

                    if (!date_list.get(position).getSelected_date().equals("YES")) {

                        dateListAdapter.setSelected(position);
                    }

                    date = (TextView) view.findViewById(R.id.dates);
                    day = (TextView) view.findViewById(R.id.days);
                    month = (TextView) view.findViewById(R.id.months);

                    String get_date = date.getText().toString();
                    String selected_years = date_list.get(position).getDate();
                    String selected_year[] = selected_years.split("##");
                    selected_years = selected_year[3];


                    String get_month = month.getText().toString();

                    // The date sent is the tapped cell's date text, its month text and part 3 of
                    // the "##" split, joined with "-". For cell texts "a" and "c" and a stored
                    // "a##b##c##d##e", the result is "a-c-d".
                    default_date = get_date + "-" + get_month + "-" + selected_years;

                    get_time_slote_by_date(default_date);

                }
            }));

            // The chosen slot's queue number is read before any checks, so even a refused tap
            // replaces token_number.
            date_slot_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    token_number = time_slot_list.get(position).getQueue_number();
                    TextView time = (TextView) view.findViewById(R.id.time_slot);

                    // status and status_selected are read before the previous pick is released.
                    // Re-tapping the current pick therefore still sees "BOOKED" with "SELECTED",
                    // passes the check and stays picked.
                    String status = time_slot_list.get(position).getStatus();
                    String status_selected = time_slot_list.get(position).getSet_selected_slot();

                    // Releases the previous pick back to AVAILABLE and UNSELECTED, so at most one
                    // slot is held at a time.
                    if (last_selected_item >= 0) {
                        time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                        time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
                    }

                    // AVAILABLE slots, and the current pick, become the new pick: they are set to
                    // BOOKED and SELECTED, and the slot text becomes time_slot. For example,
                    // tapping slot 2 and then slot 5 frees slot 2 and keeps slot 5. BLOCKED slots
                    // carry "SELECTED" too but are refused by the inner check.
                    if (status.equals("AVAILABLE") || status_selected.equals("SELECTED")) {

                        if (status.equals("BLOCKED") && status_selected.equals("SELECTED")) {
                            // blocked slots cannot be picked
                        } else {

                            last_selected_item = position;
                            time_slot_list.get(position).setStatus("BOOKED");
                            time_slot_list.get(position).setSet_selected_slot("SELECTED");
                            timeSlotAdapter.notifyDataSetChanged();
                            time_slot = time.getText().toString();
                        }

                    } else {

                        time_slot = "Blank";
                        token_number = "0";
                        time_slot_list.get(position).setStatus("BOOKED");
                        timeSlotAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Reschedule is sent only after a slot has been picked. default_date is the date from
            // the first reply or from the last day tapped.
            reschedule_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (time_slot.equals("Blank")) {
                        Toast.makeText(mContext, getString(R.string.selecte_time_slot), Toast.LENGTH_SHORT).show();
                    } else {
                        reschedule_appointment(appointment_id, default_date, time_slot, doctor_id);
                    }
                }
            });

            dialog.show();

            // The size is set after show(), with full width and height wrapped to the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        /**
         * Swaps the slot grid's adapter inside the open dialog for the newly parsed slots, and
         * toggles the not-available text when the list is empty.
         */
        public void time_slot_adpter() {


            timeSlotAdapter = new TimeSlotAdapter(mContext, time_slot_list);
            date_slot_view.setAdapter(timeSlotAdapter);

            if (time_slot_list.size() < 1) {
                slot_not_available.setVisibility(View.VISIBLE);
                date_slot_view.setVisibility(View.GONE);
                time_slot_icon_layout.setVisibility(View.GONE);
            } else {
                slot_not_available.setVisibility(View.GONE);
                date_slot_view.setVisibility(View.VISIBLE);
                time_slot_icon_layout.setVisibility(View.VISIBLE);
            }


        }

        /**
         * Same slot request as get_time_slote, but the doctor, address and duration come from the
         * fields stored by the reschedule click.
         */
        public void get_time_slote_by_date(String date) {

            Util.showProDialog(mContext);

            Cmd cmd = new CMD_get_doctor_time_slot();
            cmd.addData("doctor_id", doctor_id);
            cmd.addData("service_slot_duration", service_duration);
            cmd.addData("address_id", address_id);
            cmd.addData("booking_date", date);
            cmd.addData("appointment_user_role", appointment_user_role);

            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

        }

        /**
         * Sends the new date, slot and queue number for the appointment, marked as rescheduled by
         * CUSTOMER. token_number is the queue number of the last slot tapped in the grid.
         */
        public void reschedule_appointment(int appointment_id, String default_date, String time_slot, String doctor_id) {

            Util.showProDialog(mContext);

            Cmd cmd = new CMD_reschedule_book_appointment();
            cmd.addData("appointment_id", appointment_id);
            cmd.addData("booking_date", default_date);
            cmd.addData("slot_time", time_slot);
            cmd.addData("doctor_id", doctor_id);
            cmd.addData("reschedule_by", "CUSTOMER");
            cmd.addData("appointment_user_role", appointment_user_role);
            cmd.addData("queue_number", token_number);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

        }


    }






}
