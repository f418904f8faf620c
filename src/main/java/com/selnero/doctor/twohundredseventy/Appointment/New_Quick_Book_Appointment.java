/*
 * Runs an appointment-booking screen. It loads a doctor's profile with bookable dates, services,
 * addresses, time slots and recent patients from the server, lets the user narrow these down, and
 * books the chosen slot. Every request goes through WSInteraction with this fragment as the
 * listener, and onWSResultEvent dispatches each response by its action name, rebuilding lists and
 * adapters and resetting the slot choice. Picking a date, service or address sends a new data
 * request, and action_by decides which lists the response refreshes. Booking takes two steps: a
 * validity check whose reply opens a payment-confirmation dialog, then a confirm request; an
 * add_new_appointment reply either opens the payment screen or switches the ViewPager tab. For the
 * ADMIN role, a slot-block mode gathers slots into a chip list kept in parallel lists and sends
 * them, with a message, through a dialog.
 */
package com.selnero.doctor.twohundredseventy.Appointment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Quick_Payment_Activity;
import com.selnero.doctor.twohundredseventy.activities.RecyclerItemClickListener;
import com.selnero.doctor.twohundredseventy.adapters.TagsAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.RecentCustomerModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_blocked_appointment_slot;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_check_appointment_validity;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_confirm_book_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * This is the fragment which will be used by Admin, Doctor & User both
 * to book appointment
 * */

public class New_Quick_Book_Appointment extends Fragment implements WSEventListener {
    TextView selected_address_name,
            selected_date_name,
            selected_service_name,
            slot_not_available,
            selected_date_time_name,
            address_not_available,
            service_not_available,
            doctor_name_txt,
            doctor_education_txt,
            doctor_experience_txt,
            doctor_fees_txt,
            ConfigureAppointmentSetting,
            recent_patient_title;
    RadioButton patient,
            child,
            male,
            female;
    RelativeLayout doctor_date_is_expand,
            doctor_date_is_collapse,
            doctor_date_time_is_expand,
            doctor_date_time_is_collapse,
            doctor_service_is_expand,
            doctor_service_is_collapse,
            save_click,
            patient_age_layout,
            patient_dob_layout,
            main_layout,
            taglayout,
            book_appointment;

    EditText patient_name_editext,
            patient_mobile_editext,
            patient_year_edittext,
            patient_month_edittext,
            patient_dob_editext,
            search_patient;

    ScrollView book_appointment_scrolling;

    RecyclerView service_recyler,
            address_recyler,
            date_recyler,
            timeslot_recyclert,
            recent_patient_recycler;
    LinearLayout date_time_layout,
            time_slot_icon_layout,
            show_fee_layout,
            add_patient_layout,
            add_patient_detail_layout,
            recent_patient_layout,
            recent_patient_detail_layout,
            schedule;
    /**
     * Several of these strings are sentinels the booking checks test. time_slot stays "Blank"
     * until a slot is picked, and token_number stays "0". book_by_patient is "0" until a recent
     * patient is tapped. user_type "CUSTOMER" routes book_by_patient to customer_id, and any other
     * value routes it to children_id. payment_mode_status is the mode picked in the confirm
     * dialog. payment_mode_status_ is the mode string the validity check returned, and it decides
     * which payment buttons that dialog offers.
     */
    String send_date_to_server,
            address_id,
            service_id,
            time_slot = "Blank",
            token_number = "0",
            patient_name = "",
            patient_mobile = "",
            pateint_gender = "MALE",
            user_type = "CUSTOMER",
            payment_mode_status,
            book_by_patient = "0",
            doctor_name,
            doctor_education,
            doctor_experience,
            doctor_fees,
            doctor_profile_photo,
            doctor_show_fees,
            appointment_user_role,
            patient_year,
            patient_month,
            patient_dob,
            payment_mode_status_;
    /**
     * Looked up again each time show_confirm_dialog inflates its layout, so these always point
     * into the most recently built confirmation dialog.
     */
    RadioGroup payment_mode;
    RadioButton cash_pay, online_pay;

    /*
     * date_position stores the position of the last selected date
     * */
    int date_position = -1;

    /**
     * Index into time_slot_list of the slot currently picked for booking, or -1 for none.
     * get_appointment_request_data resets it because the response replaces time_slot_list and an
     * old index would point at a different slot.
     */
    int last_selected_item = -1;

    // Last formatted text of the date of birth field
    private String current = "";

    CircleImageView doctor_image;

    /**
     * Rebuilt from names with a new TagsAdapter each time the chip list changes, rather than being
     * notified of the change.
     */
    TagsAdapter gridViewAdapter;

    Toast toast = null;

    /**
     * The selected_* strings hold the text shown in the summary section. action_by is "date",
     * "service" or "address", naming the pick that sent the latest get_appointment_request_data,
     * so its response refreshes only the lists that depend on that pick.
     */
    String selected_date,
            selected_service,
            selected_time_slot,
            selected_address,
            action_by;

    // Variable used for Time Slot blocking by ADMIN
    String brake_time = "Blank",
            is_blocked = "NO",
            appointment_for = "OTHER",
            block_by = "SLOT";


    /**
     * names holds the time text of each chip in brake_list. name_slot_positon holds, as strings,
     * indexes into time_slot_list of slots marked BLOCKED. book_slot collects times the server
     * reported as BOOKED, and it decides whether a slot taken off the chip list goes back to
     * BOOKED or to AVAILABLE. These lists live as long as the view and are emptied, not replaced,
     * between responses.
     */
    ArrayList<String> names, book_slot, name_slot_positon;
    /**
     * Each list is replaced by a new ArrayList when its response is parsed. Slot items carry a
     * status (AVAILABLE, BLOCKED, BOOKED or BBOOKED) plus a set_selected_slot flag (SELECTED or
     * UNSELECTED), and the slot logic below branches on both.
     */
    ArrayList<NewQuickAppointmentModel> date_list,
            service_list,
            address_list,
            time_slot_list;

    // Variable which will be used to store Recent Customer record if any are available
    ArrayList<RecentCustomerModel> recent_patient_list;

    // Adapter variable which will be used by Date, service, address, time slot & recent customer
    New_Quick_Appointment_Date_Adapter new_quick_appointment_date_adapter;
    New_Quick_Appointment_Service_Adapter new_quick_appointment_service_adapter;
    New_Quick_Appointment_Address_Adapter new_quick_appointment_address_adapter;
    New_Quick_Appointment_TimeSlot_Adapter new_quick_appointment_timeSlot_adapter;
    New_Quick_Book_Appointment_Recent_Patient_Adapter new_quick_book_appointment_recent_patient_adapter;


    /**
     * The block dialog built by blockSlotBy; the blocked_appointment_slot success handler cancels
     * it.
     */
    Dialog dialogs;
    int block_by_position;
    RecyclerView brake_list;

    public ImageView save_brake;


    /**
     * Set from the validity check response. When it is 0, the confirm dialog shows the payment
     * choice, and an ONLINE booking opens the payment screen after the appointment is added.
     */
    int total_booked_appointment = 0;

    /*
     * User can update block time slot as well as quick appointment.
     * block time slot = It will block selected time slot
     * quick appointment = It will display event posted time slot & user enter customer detail manually
     * is_long_press_for_slot_block = this variable which will be store boolean value whether user clicks on time slot for block
     * */
    boolean is_long_press_for_slot_block = false;

    /*
     * is_any_slot_block_on_server variable will be used for bloked time slot
     * */
    boolean is_any_slot_block_on_server = false;


    /**
     * Inflates the layout, binds every view, attaches layout managers and wires all click, touch
     * and text listeners. It sends no request itself; data arrives through new_quick_appointment
     * and get_appointment_request_data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.new_quick_book_appointment, container, false);

        // Role string from the "MyPrefs" preferences, compared throughout against USER, ADMIN and
        // STAFF to choose which patient section and which block features apply.
        appointment_user_role = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .getString("appointment_user_role", null);

        male = (RadioButton) v.findViewById(R.id.male);
        female = (RadioButton) v.findViewById(R.id.female);
        patient = (RadioButton) v.findViewById(R.id.patient);
        child = (RadioButton) v.findViewById(R.id.child);

        search_patient = (EditText) v.findViewById(R.id.search_patient);

        patient_name_editext = (EditText) v.findViewById(R.id.patient_name_editext);
        patient_mobile_editext = (EditText) v.findViewById(R.id.patient_mobile_editext);
        patient_year_edittext = (EditText) v.findViewById(R.id.patient_year_edittext);
        patient_month_edittext = (EditText) v.findViewById(R.id.patient_month_edittext);
        patient_dob_editext = (EditText) v.findViewById(R.id.patient_dob_editext);

        show_fee_layout = (LinearLayout) v.findViewById(R.id.show_fee_layout);

        // Doctor Information like: Name, Education, Experience & fee
        doctor_name_txt = (TextView) v.findViewById(R.id.doctor_name);
        service_not_available = (TextView) v.findViewById(R.id.service_not_available);
        address_not_available = (TextView) v.findViewById(R.id.address_not_available);
        doctor_education_txt = (TextView) v.findViewById(R.id.doctor_education);
        doctor_experience_txt = (TextView) v.findViewById(R.id.doctor_experience);
        doctor_fees_txt = (TextView) v.findViewById(R.id.doctor_fee);
        recent_patient_title = (TextView) v.findViewById(R.id.recent_patient_title);
        doctor_image = (CircleImageView) v.findViewById(R.id.doctor_image);


        // We Use this layout in case of slot blocking
        taglayout = (RelativeLayout) v.findViewById(R.id.layout);

        save_click = (RelativeLayout) v.findViewById(R.id.save_click);

        schedule = (LinearLayout) v.findViewById(R.id.schedule);
        slot_not_available = (TextView) v.findViewById(R.id.slot_not_available);
        time_slot_icon_layout = (LinearLayout) v.findViewById(R.id.time_slot_icon_layout);

        brake_list = (RecyclerView) v.findViewById(R.id.taglayout);

        save_brake = (ImageView) v.findViewById(R.id.save_brake);

        ConfigureAppointmentSetting = (TextView) v.findViewById(R.id.ConfigureAppointmentSetting);
        book_appointment_scrolling = (ScrollView) v.findViewById(R.id.book_appointment_scrolling);
        main_layout = (RelativeLayout) v.findViewById(R.id.main_layout);


        recent_patient_detail_layout = (LinearLayout) v.findViewById(R.id.recent_patient_detail_layout);
        add_patient_detail_layout = (LinearLayout) v.findViewById(R.id.add_patient_detail_layout);

        recent_patient_layout = (LinearLayout) v.findViewById(R.id.recent_patient_layout);
        add_patient_layout = (LinearLayout) v.findViewById(R.id.add_patient_layout);

        // This layout below checked that If useer select date time & selected
        // address name and service name will show here.
        date_time_layout = (LinearLayout) v.findViewById(R.id.date_time_layout);

        selected_address_name = (TextView) v.findViewById(R.id.selected_address_name);
        selected_date_name = (TextView) v.findViewById(R.id.selected_date_name);
        selected_service_name = (TextView) v.findViewById(R.id.selected_service_name);
        selected_date_time_name = (TextView) v.findViewById(R.id.selected_date_time_name);


        // Global layout below using in case of expand & collapse
        doctor_service_is_expand = (RelativeLayout) v.findViewById(R.id.doctor_service_is_expand);
        doctor_service_is_collapse = (RelativeLayout) v.findViewById(R.id.doctor_service_is_collapse);

        doctor_date_is_expand = (RelativeLayout) v.findViewById(R.id.doctor_date_is_expand);
        doctor_date_is_collapse = (RelativeLayout) v.findViewById(R.id.doctor_date_is_collapse);

        doctor_date_time_is_expand = (RelativeLayout) v.findViewById(R.id.doctor_date_time_is_expand);
        doctor_date_time_is_collapse = (RelativeLayout) v.findViewById(R.id.doctor_date_time_is_collapse);

        book_appointment = (RelativeLayout) v.findViewById(R.id.book_appointment);
        patient_age_layout = (RelativeLayout) v.findViewById(R.id.patient_age_layout);
        patient_dob_layout = (RelativeLayout) v.findViewById(R.id.patient_dob_layout);



        // List data will come from server
        service_recyler = (RecyclerView) v.findViewById(R.id.service_recyler);
        address_recyler = (RecyclerView) v.findViewById(R.id.address_recyler);

        // date_recyler = Horizontal Layout
        date_recyler = (RecyclerView) v.findViewById(R.id.date_recyler);

        // time slot recyclerview will user to show list time slot based on doctor availability
        timeslot_recyclert = (RecyclerView) v.findViewById(R.id.timeslot_recyclert);
        recent_patient_recycler = (RecyclerView) v.findViewById(R.id.recent_patient_recycler);



        // All above recycler view will using below layout manager
        // this layout manager will automatically change the location of below data if one by one item print
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);

        FlowLayoutManager flowLayoutManager2 = new FlowLayoutManager();
        flowLayoutManager2.setAutoMeasureEnabled(true);

        FlowLayoutManager flowLayoutManager3 = new FlowLayoutManager();
        flowLayoutManager3.setAutoMeasureEnabled(true);

        FlowLayoutManager flowLayoutManager4 = new FlowLayoutManager();
        flowLayoutManager4.setAutoMeasureEnabled(true);

        service_recyler.setLayoutManager(flowLayoutManager);
        address_recyler.setLayoutManager(flowLayoutManager2);
        timeslot_recyclert.setLayoutManager(flowLayoutManager3);
        brake_list.setLayoutManager(flowLayoutManager4);

        // this layout manager below used for horizontal list of available date.
        LinearLayoutManager date_layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        // this layout manager below used for vertical list of recent patients.
        LinearLayoutManager recent_patient_layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        date_recyler.setLayoutManager(date_layoutManager);
        recent_patient_recycler.setLayoutManager(recent_patient_layoutManager);

        // Created once per view. clear_block_list and getSlotList empty them rather than replacing
        // them, so the adapters built from names see the same list object.
        names = new ArrayList<>();
        name_slot_positon = new ArrayList<>();
        book_slot = new ArrayList<>();


        // Opens the schedule screen and sets stafftabCount9 to 0. onResume reloads the screen only
        // when that flag is 1, so the reload on return depends on the flag being set elsewhere.
        schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent
                        = new Intent(getActivity(), New_Quick_Appointment_Doctor_Schedule_Activity.class);
                startActivity(intent);
                AppGlobals.stafftabCount9 = 0;
            }
        });

        // When User select any date on horizontal list
        date_recyler.addOnItemTouchListener(new RecyclerItemClickListener
                (
                        getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {


                        // Each date entry is a "##"-separated string with at least five parts. For
                        // an entry "a##b##c##d##e", the label becomes "a-b-c" and "e" is what gets
                        // sent to the server; the fourth part is not read here.
                        String[] select_date_array = date_list.get(position).getDate().split("##");
                        String selected_dates = select_date_array[0];
                        String selected_days = select_date_array[1];
                        String selected_months = select_date_array[2];
                        send_date_to_server = select_date_array[4];
                        selected_date = selected_dates + "-" + selected_days + "-" + selected_months;

                        selected_date_name.setText(selected_date);

                        // Remembered so the "date" branch of the response handler can mark this
                        // entry as selected once the new lists arrive.
                        date_position = position;
                        action_by = "date";
                        // Sends "0" for service and address so the server answers for the new date
                        // without an earlier service or address filter.
                        get_appointment_request_data(send_date_to_server, "0", "0");

                    }
                })
        );

        /*
         * when user or admin select service name then below code will be work when user select (Tag name)
         * */
        service_recyler.addOnItemTouchListener(new RecyclerItemClickListener
                (
                        getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        TextView txttags_selected = (TextView) view.findViewById(R.id.txttags_selected);
                        selected_service = txttags_selected.getText().toString();

                        selected_service_name.setText(selected_service);

                        // A visible collapsed header means the date section is collapsed. If that
                        // header is GONE the section is open, so it is folded away once a service
                        // is picked.
                        if (doctor_date_is_collapse.getVisibility() == View.GONE) {
                            is_date_collapse(false);
                        }


                        // The status is read before setSelected changes it, so an already selected
                        // tag is not selected a second time.
                        String status = service_list.get(position).getTag_selected();
                        service_id = service_list.get(position).getService_id();
                        String service_amount = service_list.get(position).getService_amount();

                        /*
                         * show_fee_layout shows the fee of the selected tag
                         * below is the animation we used on show_fee_layout
                         * */
                        doctor_fees = service_amount;

                        doctor_fees_txt.setText(service_amount + " /-");
                        Animation zoomAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom);
                        show_fee_layout.startAnimation(zoomAnimation);
                        // Clears the zoom animation on the fee layout 550 ms later, via
                        // clear_animation_for.
                        clear_animation_for("FEES");

                        if (!status.equals("YES")) {
                            new_quick_appointment_service_adapter.setSelected(position, "YES", false);
                        }


                        action_by = "service";
                        // Keeps the current date and the new service but resets the address to
                        // "0"; the "service" branch of the response then rebuilds the address and
                        // slot lists.
                        get_appointment_request_data(send_date_to_server, service_id, "0");

                    }
                })
        );

        recent_patient_recycler.addOnItemTouchListener(new RecyclerItemClickListener
                (
                        getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Picking a recent patient sets book_by_patient to that patient's id and
                        // user_type to the patient's type. Together they decide whether
                        // check_appointment_validity and confirm_book_appointment send the id as
                        // customer_id or as children_id.
                        new_quick_book_appointment_recent_patient_adapter.setSelected(position);
                        book_by_patient = new_quick_book_appointment_recent_patient_adapter.getItem(position).getCustomer_id();
                        user_type = new_quick_book_appointment_recent_patient_adapter.getItem(position).getUser_type();
                    }
                })
        );


        address_recyler.addOnItemTouchListener(new RecyclerItemClickListener
                (
                        getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        TextView txttags_selected = (TextView) view.findViewById(R.id.address_selected);
                        selected_address = txttags_selected.getText().toString();

                        // Folds open service and date sections so the screen moves on toward the
                        // slot list after an address is picked.
                        if (doctor_service_is_collapse.getVisibility() == View.GONE) {
                            is_service_collapse(false);
                        }

                        if (doctor_date_is_collapse.getVisibility() == View.GONE) {
                            is_date_collapse(false);
                        }

                        String status = address_list.get(position).getTag_selected();
                        address_id = address_list.get(position).getAddress_id();

                        if (!status.equals("YES")) {
                            new_quick_appointment_address_adapter.setSelected(position);
                        }

                        action_by = "address";
                        // Sends the date, service and address currently selected; the "address"
                        // branch of the response rebuilds only the slot list.
                        get_appointment_request_data(send_date_to_server, service_id, address_id);
                    }
                })
        );

        // Tapping the collapsed service header expands the service section and also expands the
        // date-time summary if it is collapsed.
        doctor_service_is_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doctor_service_is_collapse.getVisibility() == View.VISIBLE) {
                    is_service_collapse(true);
                }

                if (doctor_date_time_is_collapse.getVisibility() == View.VISIBLE) {
                    is_date_time_collapse(true);
                }

            }
        });

        doctor_date_is_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_time_collapse_click();
            }
        });

        doctor_date_time_is_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doctor_date_time_is_collapse.getVisibility() == View.VISIBLE) {
                    is_date_time_collapse(true);
                }
            }
        });

        // The recent-patient list is offered only to the USER role, and only after
        // getRecentPatientList has filled recent_patient_list with at least one entry. Other roles
        // see the feature_for_user message.
        recent_patient_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (appointment_user_role.equalsIgnoreCase("USER")) {
                    if (recent_patient_list.size() > 0) {
                        show_recent_patinet_list();
                    } else {
                        show_toast_message(getString(R.string.recent_patient_list_not_found), 1000);
                    }
                } else {
                    show_toast_message(getString(R.string.feature_for_user), 1000);
                }
            }
        });

        add_patient_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_add_patient_form();
            }
        });




        /*
         * Tapping a time in the blocked slot list removes it from the list
         * and restores the slot's previous status.
         * */

        brake_list.addOnItemTouchListener(new RecyclerItemClickListener
                (
                        getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Tapping a chip unblocks it. If its time is in book_slot the slot goes
                        // back to BOOKED, otherwise to AVAILABLE. updateSlot gets the chip's
                        // position with by_value false, so that position indexes names and
                        // name_slot_positon rather than time_slot_list.
                        TextView time = (TextView) view.findViewById(R.id.tagstext);
                        String brake_time_ = time.getText().toString();
                        if (book_slot.size() > 0) {
                            boolean is_find = false;
                            for (int i = 0; i < book_slot.size(); i++) {
                                String book_slot_ = book_slot.get(i);
                                if (brake_time_.equals(book_slot_)) {
                                    is_find = true;
                                    break;
                                }
                            }

                            if (is_find) {
                                updateSlot(position, false, true);
                            } else {
                                updateSlot(position, false, false);
                            }

                        } else {
                            updateSlot(position, false, false);
                        }
                    }
                })
        );

        // Opens the block dialog in SLOT mode for the current date. The empty is_block value means
        // the slot string is built from names, or becomes "CLEAR" when names is empty.
        save_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blockSlotBy("SLOT", 0, send_date_to_server, "");
            }
        });

        /*
         * Below resonsibility is when user book appointment on selected slot.
         * */
        book_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Two validation paths depend on which patient section is showing. With the
                // add-patient form visible, typed details are required. Otherwise a recent patient
                // must have been picked, and patient_name and patient_mobile are sent as last
                // stored, which is empty unless the form path ran earlier.
                if (add_patient_detail_layout.getVisibility() == View.VISIBLE) {

                    patient_name = patient_name_editext.getText().toString();
                    patient_mobile = patient_mobile_editext.getText().toString();

                    patient_year = patient_year_edittext.getText().toString();
                    patient_month = patient_month_edittext.getText().toString();
                    patient_dob = patient_dob_editext.getText().toString();

                    // The checks run in order and stop at the first failure: slot chosen, name
                    // present, mobile present, then mobile at least 10 characters. For example,
                    // "123456789" gets the valid_patient_nuber error and "1234567890" passes.
                    if (time_slot.equals("Blank")) {
                        Util.showCenteredToast(getActivity(), getString(R.string.selecte_time_slot));
                    } else if (patient_name.equalsIgnoreCase("")) {
                        patient_name_editext.setError(getString(R.string.enter_patient_name));
                    } else if (patient_mobile.equalsIgnoreCase("")) {
                        patient_mobile_editext.setError(getString(R.string.enter_mobile_number));
                    } else if (patient_mobile.length() < 10) {
                        patient_mobile_editext.setError(getString(R.string.valid_patient_nuber));
                    } else {

                        // A CHILD booking also needs a date of birth. The formatter keeps the
                        // field filled with the "DD/MM/YYYY" placeholder, so that exact text
                        // counts as empty.
                        if (appointment_for.equalsIgnoreCase("CHILD")) {

                            if (!patient_dob.equalsIgnoreCase("") && !patient_dob.equals("DD/MM/YYYY")) {

                                check_appointment_validity

                                        (
                                                send_date_to_server,
                                                patient_name,
                                                patient_mobile
                                        );

                            } else {
                                patient_dob_editext.setError(getString(R.string.enter_patient_dob));
                            }
                        } else {

                            check_appointment_validity

                                    (
                                            send_date_to_server,
                                            patient_name,
                                            patient_mobile
                                    );

                        }
                    }
                } else {
                    if (time_slot.equals("Blank")) {
                        Util.showCenteredToast(getActivity(), getString(R.string.selecte_time_slot));
                    } else if (book_by_patient.equalsIgnoreCase("0")) {
                        Util.showCenteredToast(getActivity(), getString(R.string.please_select_patient));
                    } else {
                        check_appointment_validity
                                (
                                        send_date_to_server,
                                        patient_name,
                                        patient_mobile
                                );
                    }
                }
            }
        });

        // Each gender button unchecks the other when it is checked, keeping exactly one of them
        // checked and pateint_gender in step with it.
        male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    pateint_gender = "MALE";
                    female.setChecked(false);
                }
            }
        });

        female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    pateint_gender = "FEMALE";
                    male.setChecked(false);
                }
            }
        });

        // Choosing the patient or the child option unchecks the other, sets appointment_for, and
        // switches between the age fields (OTHER) and the date-of-birth field (CHILD).
        patient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    appointment_for = "OTHER";
                    child.setChecked(false);

                    patient_age_layout.setVisibility(View.VISIBLE);
                    patient_dob_layout.setVisibility(View.GONE);
                }
            }
        });



        child.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    appointment_for = "CHILD";
                    patient.setChecked(false);

                    patient_age_layout.setVisibility(View.GONE);
                    patient_dob_layout.setVisibility(View.VISIBLE);

                }
            }
        });

        search_patient.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The adapter exists only after getRecentPatientList found at least one entry, so
                // typing before that filters nothing.
                if (new_quick_book_appointment_recent_patient_adapter != null) {

                    new_quick_book_appointment_recent_patient_adapter.getFilter().filter(editable);

                }
            }
        });


        // Reformats the date-of-birth field as the user types, always showing DD/MM/YYYY with
        // unfilled places kept as placeholder letters, and places the cursor after the last typed
        // digit.
        patient_dob_editext.addTextChangedListener(new TextWatcher(){
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText below fires this listener again. Comparing against current stops that
                // second call from reformatting a second time.
                if (!s.toString().equals(current)) {
                    // The regex removes every non-digit and every dot, so only digits remain.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    // sel starts at the digit count and gains one for each slash the digits have
                    // passed. For example, typing "1" then "2" gives "12D/MM/YYYY"; clean is "12"
                    // and sel becomes 3, so the cursor lands after "12/". When the digit count
                    // matches the previous text (a slash or placeholder was deleted), sel drops by
                    // one so the cursor steps back.
                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // With fewer than 8 digits, the placeholder fills the remainder. For example,
                    // "12" becomes "12MMYYYY".
                    if (clean.length() < 8){
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }else{
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day  = Integer.parseInt(clean.substring(0,2));
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        int year = Integer.parseInt(clean.substring(4,8));

                        // Once 8 digits are present, the month is clamped to 1 to 12 and the year
                        // to 1900 to 2100. For example, "05131850" becomes day 5, month 12, year
                        // 1900, giving "05/12/1900".
                        if(mon < 1) mon = 1;
                        else if(mon > 12) mon = 12;
                        cal.set(Calendar.MONTH, mon-1);
                        year = (year<1900)?1900:(year>2100)?2100:year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                        // Year is always four digits after clamping, so %02d leaves it unchanged
                        // and the result is exactly 8 digits.
                        clean = String.format("%02d%02d%02d",day, mon, year);
                    }

                    // Splits the 8 characters into day, month and year with slashes, giving a
                    // 10-character string.
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // sel can drop to -1 after the delete correction, so it is floored at 0, then
                    // capped at the text length before the selection is set.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    patient_dob_editext.setText(current);
                    patient_dob_editext.setSelection(sel < current.length() ? sel : current.length());
                }
            }


            public void afterTextChanged(Editable editable) {

            }
        });


        return v;

    }


    /*
     * Switches the service section between its collapsed and expanded state with animation.
     * */

    public void is_service_collapse(boolean is_service) {
        // true expands the service section: it shows the expanded header and the service list and
        // hides the collapsed header. false does the reverse. Both directions slide the views and
        // schedule clear_animation_for("SERVICE").
        if (is_service) {
            Animation expandAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            doctor_service_is_expand.startAnimation(expandAnimation);

            Animation recyclerAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            service_recyler.startAnimation(recyclerAnimation);

            Animation collapseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            doctor_service_is_collapse.startAnimation(collapseAnimation);

            doctor_service_is_collapse.setVisibility(View.GONE);
            doctor_service_is_expand.setVisibility(View.VISIBLE);
            service_recyler.setVisibility(View.VISIBLE);

            clear_animation_for("SERVICE");

        } else {
            Animation collapseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            doctor_service_is_collapse.startAnimation(collapseAnimation);

            Animation expandAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            doctor_service_is_expand.startAnimation(expandAnimation);

            Animation recyclerAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            service_recyler.startAnimation(recyclerAnimation);

            doctor_service_is_collapse.setVisibility(View.VISIBLE);
            doctor_service_is_expand.setVisibility(View.GONE);
            service_recyler.setVisibility(View.GONE);

            clear_animation_for("SERVICE");
        }
    }

    /**
     * Same pattern for the date section: true shows the expanded header and the date list, false
     * shows only the collapsed header.
     */
    public void is_date_collapse(boolean is_date) {
        if (is_date) {
            Animation expandAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            doctor_date_is_expand.startAnimation(expandAnimation);

            Animation recyclerAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            date_recyler.startAnimation(recyclerAnimation);

            Animation collapseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            doctor_date_is_collapse.startAnimation(collapseAnimation);

            doctor_date_is_collapse.setVisibility(View.GONE);
            doctor_date_is_expand.setVisibility(View.VISIBLE);
            date_recyler.setVisibility(View.VISIBLE);

            clear_animation_for("DATE");

        } else {
            Animation collapseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            doctor_date_is_collapse.startAnimation(collapseAnimation);

            Animation expandAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            doctor_date_is_expand.startAnimation(expandAnimation);

            Animation recyclerAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            date_recyler.startAnimation(recyclerAnimation);

            doctor_date_is_collapse.setVisibility(View.VISIBLE);
            doctor_date_is_expand.setVisibility(View.GONE);
            date_recyler.setVisibility(View.GONE);

            clear_animation_for("DATE");


        }
    }

    /**
     * Same pattern for the date-time summary, toggling date_time_layout instead of a list.
     */
    public void is_date_time_collapse(boolean is_date_time) {
        if (is_date_time) {
            Animation expandAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            doctor_date_time_is_expand.startAnimation(expandAnimation);

            Animation layoutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            date_time_layout.startAnimation(layoutAnimation);

            Animation collapseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            doctor_date_time_is_collapse.startAnimation(collapseAnimation);

            doctor_date_time_is_collapse.setVisibility(View.GONE);
            doctor_date_time_is_expand.setVisibility(View.VISIBLE);
            date_time_layout.setVisibility(View.VISIBLE);

            clear_animation_for("DATETIME");

        } else {
            Animation collapseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            doctor_date_time_is_collapse.startAnimation(collapseAnimation);

            Animation expandAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            doctor_date_time_is_expand.startAnimation(expandAnimation);

            Animation layoutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            date_time_layout.startAnimation(layoutAnimation);

            doctor_date_time_is_collapse.setVisibility(View.VISIBLE);
            doctor_date_time_is_expand.setVisibility(View.GONE);
            date_time_layout.setVisibility(View.GONE);

            clear_animation_for("DATETIME");

        }
    }

    /**
     * Expands every one of the date, service and date-time sections that is currently collapsed;
     * onResume also uses it before reloading.
     */
    public void date_time_collapse_click() {
        if (doctor_date_is_collapse.getVisibility() == View.VISIBLE) {
            is_date_collapse(true);
        }

        if (doctor_service_is_collapse.getVisibility() == View.VISIBLE) {
            is_service_collapse(true);
        }


        if (doctor_date_time_is_collapse.getVisibility() == View.VISIBLE) {
            is_date_time_collapse(true);
        }

    }

    public void clear_animation_for(final String action_for) {
        // The Handler is created on the calling thread, the UI thread for every caller shown, so
        // the delayed Runnable touches views on that thread.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (action_for.equalsIgnoreCase("SERVICE")) {
                    doctor_service_is_collapse.clearAnimation();
                    doctor_service_is_expand.clearAnimation();
                    service_recyler.clearAnimation();

                } else if (action_for.equalsIgnoreCase("DATE")) {
                    doctor_date_is_collapse.clearAnimation();
                    doctor_date_is_expand.clearAnimation();
                    date_recyler.clearAnimation();

                } else if (action_for.equalsIgnoreCase("DATETIME")) {
                    doctor_date_time_is_collapse.clearAnimation();
                    doctor_date_time_is_expand.clearAnimation();
                    date_time_layout.clearAnimation();
                } else if (action_for.equalsIgnoreCase("FEES")) {
                    show_fee_layout.clearAnimation();
                }
            }
        };
        // Waits 550 ms before clearing, giving the animation started just before time to run. Only
        // the views of the named section are cleared; an unknown name clears nothing.
        handler.postDelayed(runnable, 550);
    }


    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {

        // Both progress dialogs are dismissed before any response is handled, whichever request
        // showed one.
        Util.dimissProDialog();

        Util.dimissProDialog1();

        // Full screen load: the doctor profile, dates, services, addresses, slots and then the
        // patient section.
        if (nResponse.action.equals("new_quick_appointment")) {
            JSONArray service = null, address = null, slot = null, recent_patient = null, book_date_list = null;

            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);

                int status = Integer.parseInt(jsonObject.getString("status"));

                // On success, block lists and slot and patient choices are reset before the new
                // lists are parsed, so getSlotList starts from empty names, name_slot_positon and
                // book_slot.
                if (status == 1) {
                    clear_block_list();
                    book_by_patient = "0";
                    time_slot = "Blank";
                    token_number = "0";

                    book_appointment_scrolling.setVisibility(View.VISIBLE);
                    ConfigureAppointmentSetting.setVisibility(View.GONE);


                    doctor_name = jsonObject.getJSONObject("data").getJSONObject("profile").getString("doctor_name");

                    doctor_education = jsonObject.getJSONObject("data").getJSONObject("profile").getString("education");

                    doctor_profile_photo = jsonObject.getJSONObject("data").getJSONObject("profile").getString("profile_photo");

                    doctor_experience = jsonObject.getJSONObject("data").getJSONObject("profile").getString("experience");

                    doctor_fees = jsonObject.getJSONObject("data").getJSONObject("profile").getString("fees");

                    doctor_show_fees = jsonObject.getJSONObject("data").getJSONObject("profile").getString("show_fees");


                    doctor_name_txt.setText(doctor_name);
                    doctor_education_txt.setText(doctor_education);
                    doctor_experience_txt.setText(doctor_experience);

                    // The fee row is shown only when show_fees is "YES"; the same flag later
                    // decides whether the confirm dialog offers online payment.
                    if (doctor_show_fees.equalsIgnoreCase("YES")) {
                        show_fee_layout.setVisibility(View.VISIBLE);
                        doctor_fees_txt.setText(doctor_fees + " /-");
                    } else {
                        show_fee_layout.setVisibility(View.GONE);
                    }

                    Util.loadImage(doctor_image, doctor_profile_photo, R.drawable.user_placeholder);

                    // The order matters. getDateList sets send_date_to_server from the first date,
                    // and the service and address parsers set service_id and address_id from their
                    // first entries, so later requests have defaults. The JSONArray arguments are
                    // null and are not read; each parser reads from jsonObject.
                    getDateList(book_date_list, jsonObject);

                    getServiceList(service, jsonObject);

                    getAddressList(address, jsonObject);

                    getSlotList(slot, jsonObject);

                    // USER gets the recent-patient list, falling back to the form when it is
                    // empty; every other role gets the add-patient form directly.
                    if (appointment_user_role.equalsIgnoreCase("USER")) {
                        getRecentPatientList(recent_patient, jsonObject);
                    } else {
                        show_add_patient_form();
                    }

                } else {
                    // Any status other than 1 hides the booking page and shows a message instead.
                    // For the HOSPITAL category the text depends on the global role; otherwise it
                    // depends on whether the stored role id equals 5.
                    book_appointment_scrolling.setVisibility(View.GONE);
                    ConfigureAppointmentSetting.setVisibility(View.VISIBLE);

                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                            ConfigureAppointmentSetting.setText(getString(R.string.open_appointment_slot));
                        } else {
                            ConfigureAppointmentSetting.setText(getString(R.string.configure_appointment_setting));
                        }
                    } else {
                        if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
                            ConfigureAppointmentSetting.setText(getString(R.string.configure_appointment_setting));
                        } else {
                            ConfigureAppointmentSetting.setText(getString(R.string.open_appointment_slot));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (nResponse.action.equals("blocked_appointment_slot")) {
            // Reply to the block dialog. On success, block mode ends, the dialog opened by
            // blockSlotBy is cancelled and the whole screen is reloaded; on failure only the
            // server message is shown.
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));

                String messages = jsonObject.getString("message");

                if (status == 1) {
                    is_long_press_for_slot_block = false;
                    save_click.setVisibility(View.GONE);

                    clear_block_list();

                    dialogs.cancel();
                    time_slot = "Blank";
                    show_toast_message(messages, 1000);

                    new_quick_appointment();

                }else{
                    show_toast_message(messages, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (nResponse.action.equals("get_appointment_request_data")) {

            // Partial refresh after a date, service or address pick, with the same slot and block
            // reset as the full load.
            JSONArray service = null, address = null, slot = null, recent_patient = null;

            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);

                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");

                if (status == 1) {

                    clear_block_list();

                    time_slot = "Blank";
                    token_number = "0";
                    is_long_press_for_slot_block = false;

                    book_appointment_scrolling.setVisibility(View.VISIBLE);
                    ConfigureAppointmentSetting.setVisibility(View.GONE);

                    save_click.setVisibility(View.GONE);


                    // A date pick rebuilds services, addresses and slots. A service pick rebuilds
                    // addresses and slots. An address pick rebuilds only slots, so the choices
                    // above the pick stay in place.
                    if (action_by.equalsIgnoreCase("date")) {

                        getServiceList(service, jsonObject);

                        getAddressList(address, jsonObject);

                        getSlotList(slot, jsonObject);


                        // date_position comes from the last date tap; the adapter is told to
                        // select that entry only if it is not already marked.
                        String status_date = date_list.get(date_position).getSelected_date();
                        if (!status_date.equals("YES")) {
                            new_quick_appointment_date_adapter.setSelected(date_position, "YES", false);
                        }

                    } else if (action_by.equalsIgnoreCase("service")) {

                        getAddressList(address, jsonObject);

                        getSlotList(slot, jsonObject);

                    } else if (action_by.equalsIgnoreCase("address")) {

                        getSlotList(slot, jsonObject);

                    }

                    // The patient section is refreshed after every successful data response, so a
                    // recent-patient pick or the form state follows the new data.
                    if (appointment_user_role.equalsIgnoreCase("USER")) {
                        getRecentPatientList(recent_patient, jsonObject);
                    } else {
                        show_add_patient_form();
                    }

                } else {
                    show_toast_message(message, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (nResponse.action.equals("check_appointment_validity")) {
            // Reply to check_appointment_validity. On success it stores the booked count and
            // allowed payment mode that show_confirm_dialog reads, then opens that dialog.
            try {

                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));

                String messages = jsonObject.getString("message");

                if (status == 1) {
                    total_booked_appointment = jsonObject.getJSONObject("data").getInt("total_booked_appointment");
                    payment_mode_status_ = jsonObject.getJSONObject("data").getString("payment_mode");
                    show_confirm_dialog();
                } else {
                    Toast.makeText(getActivity(), messages, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (nResponse.action.equals("add_new_appointment")) {
            // Reply after the booking is added. The appointment id goes to the payment screen when
            // the user picked ONLINE and total_booked_appointment is 0; in every other case the
            // ViewPager switches tab and the patient choice resets.
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String messages = jsonObject.getString("message");

                if (status == 1) {

                    clear_block_list();
                    time_slot = "Blank";
                    token_number = "0";

                    String appointennt_id = String.valueOf(jsonObject.getJSONObject("data").getInt("appointment_id"));

                    if (payment_mode_status.equals("ONLINE") && total_booked_appointment == 0) {

                        Intent paymentIntent = new Intent(getActivity(), Quick_Payment_Activity.class);
                        paymentIntent.putExtra("price", doctor_fees);
                        paymentIntent.putExtra("appointment_id", appointennt_id);
                        paymentIntent.putExtra("patient_list", "quick_payment");
                        startActivity(paymentIntent);
                        AppGlobals.stafftabCount3 = 1;

                    } else {
                        // ADMIN and STAFF are sent to the first page of the activity's ViewPager;
                        // every other role goes to the second.
                        ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.viewPager);

                        if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF")) {
                            viewPager.setCurrentItem(0);
                        } else {
                            viewPager.setCurrentItem(1);
                        }

                        AppGlobals.stafftabCount8 = 1;
                        Toast.makeText(getActivity(), messages, Toast.LENGTH_SHORT).show();
                        book_by_patient = "0";
                    }

                } else {
                    Toast.makeText(getActivity(), messages, Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * This function removes a time slot from the blocked slot list and restores its status
     * */
    public void updateSlot(int position, boolean by_value, boolean booked_slot) {
        // by_value true means position indexes time_slot_list directly; selectSlotForBlock uses
        // this path when an admin taps a slot already chosen for blocking. booked_slot decides
        // whether the slot returns to BOOKED or AVAILABLE.
        if (by_value) {
            if (booked_slot) {
                time_slot_list.get(position).setSet_selected_slot("UNSELECTED");
                time_slot_list.get(position).setStatus("BOOKED");

            } else {
                time_slot_list.get(position).setStatus("AVAILABLE");
                time_slot_list.get(position).setSet_selected_slot("UNSELECTED");

            }

            // Removes by value here: the slot text from names and the index string from
            // name_slot_positon, since the chip position is unknown on this path.
            names.remove(time_slot_list.get(position).getSlot());
            name_slot_positon.remove(String.valueOf(position));
            gridViewAdapter = new TagsAdapter(getActivity(), names);
            brake_list.setAdapter(gridViewAdapter);
            new_quick_appointment_timeSlot_adapter.notifyDataSetChanged();

            // Block mode and the save button end only when no chips remain and the server reported
            // no blocked slots; otherwise saving is still needed to send the change.
            if (names.size() == 0 && !is_any_slot_block_on_server) {
                is_long_press_for_slot_block = false;
                save_click.setVisibility(View.GONE);
            }
        } else {

            // by_value false means position is a chip index. The time_slot_list index is read from
            // name_slot_positon at that position, which relies on selectSlotForBlock appending to
            // names and name_slot_positon together.
            if (booked_slot) {
                time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setSet_selected_slot("UNSELECTED");
                time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setStatus("BOOKED");

            } else {
                // Unblocking a non-booked slot turns block mode on and shows the save button, so
                // the removal can be sent to the server.
                is_long_press_for_slot_block = true;
                save_click.setVisibility(View.VISIBLE);
                time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setSet_selected_slot("UNSELECTED");
                time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setStatus("AVAILABLE");
            }


            // names is trimmed first, and the slot index is read from name_slot_positon before
            // that entry is removed, so the lookup still finds the matching entry.
            names.remove(position);
            time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setSet_selected_slot("UNSELECTED");
            name_slot_positon.remove(position);
            gridViewAdapter = new TagsAdapter(getActivity(), names);
            brake_list.setAdapter(gridViewAdapter);
            new_quick_appointment_timeSlot_adapter.notifyDataSetChanged();

            if (names.size() == 0 && !is_any_slot_block_on_server) {
                is_long_press_for_slot_block = false;
                save_click.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Empties the block lists. book_slot is cleared only when names or name_slot_positon holds
     * something.
     */
    public void clear_block_list() {
        if (names.size() > 0 || name_slot_positon.size() > 0) {
            if (book_slot.size() > 0) {
                book_slot.clear();
            }
            names.clear();
            name_slot_positon.clear();
        }
    }

    /**
     * Shows the add-patient form and styles its tab as active; the recent-patient tab gets the
     * inactive background.
     */
    public void show_add_patient_form() {
        recent_patient_layout.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_recent_bg));
        add_patient_layout.setBackgroundColor(Color.WHITE);
        recent_patient_detail_layout.setVisibility(View.GONE);
        add_patient_detail_layout.setVisibility(View.VISIBLE);
    }

    /**
     * The mirror of show_add_patient_form: shows the recent-patient list and styles its tab as
     * active.
     */
    public void show_recent_patinet_list() {
        add_patient_layout.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_add_bg));
        recent_patient_layout.setBackgroundColor(Color.WHITE);
        recent_patient_detail_layout.setVisibility(View.VISIBLE);
        add_patient_detail_layout.setVisibility(View.GONE);
    }

    /**
     * Only the ADMIN role gets block handling here; for other roles a tap in block mode does
     * nothing.
     */
    public void selectSlotForBlock(TextView time, int position) {

        // This is the logic for quick appointment start from here
        if (appointment_user_role.equalsIgnoreCase("ADMIN")) {

            String status = time_slot_list.get(position).getStatus();
            String status_selected = time_slot_list.get(position).getSet_selected_slot();

            // A slot marked BOOKED and UNSELECTED cannot also be SELECTED, so this branch is taken
            // only for AVAILABLE or BLOCKED slots already chosen for blocking. Those are unblocked
            // through updateSlot, restoring BOOKED when the time is in book_slot.
            if ((status.equalsIgnoreCase("AVAILABLE") ||
                    status.equalsIgnoreCase("BLOCKED") ||
                    (status.equalsIgnoreCase("BOOKED") &&
                            status_selected.equalsIgnoreCase("UNSELECTED"))) &&
                    status_selected.equalsIgnoreCase("SELECTED")) {

                String brake_time_ = time.getText().toString();
                if (book_slot.size() > 0) {
                    boolean is_find = false;
                    for (int i = 0; i < book_slot.size(); i++) {
                        String book_slot_ = book_slot.get(i);
                        if (brake_time_.equals(book_slot_)) {
                            is_find = true;
                            break;
                        }
                    }

                    if (is_find) {
                        updateSlot(position, true, true);
                    } else {
                        updateSlot(position, true, false);
                    }

                } else {
                    updateSlot(position, true, false);
                }

            } else if (status.equalsIgnoreCase("AVAILABLE") ||
                    status.equalsIgnoreCase("BLOCKED") ||
                    status.equalsIgnoreCase("BOOKED")
                    ) {


                // Any other AVAILABLE, BLOCKED or BOOKED slot is marked for blocking and appended
                // to both names and name_slot_positon. A slot with status BBOOKED matches neither
                // branch and is left unchanged.
                time_slot_list.get(position).setSet_selected_slot("SELECTED");
                time_slot_list.get(position).setStatus("BLOCKED");

                new_quick_appointment_timeSlot_adapter.notifyDataSetChanged();

                brake_time = time.getText().toString();
                names.add(brake_time);
                name_slot_positon.add(String.valueOf(position));

                gridViewAdapter = new TagsAdapter(getActivity(), names);
                brake_list.setAdapter(gridViewAdapter);
                // Stops the parent from intercepting touches while the chip list is touched, so
                // the surrounding scroll view does not take over. Returning false lets the list
                // still handle the event.
                brake_list.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * In block mode a tap goes to selectSlotForBlock; otherwise it picks the slot for booking.
     */
    public void selectSlotForBook(TextView time, int position) {

        if (is_long_press_for_slot_block) {
            selectSlotForBlock(time, position);
        } else {

            // The token shown with the slot comes from the tapped item's queue number, read before
            // any state changes.
            token_number = time_slot_list.get(position).getQueue_number();
            String status = time_slot_list.get(position).getStatus();
            String status_selected = time_slot_list.get(position).getSet_selected_slot();


            // Reset the previously selected slot before a new one is chosen
            if(last_selected_item >= 0){
                time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
            }


            // status and status_selected were read before the previous pick was reset. Re-tapping
            // the current slot therefore still sees SELECTED and keeps it picked, even though the
            // reset just marked it AVAILABLE.
            if (status.equals("AVAILABLE") || status.equals("BLOCKED") || status_selected.equals("SELECTED")) {

                // A BLOCKED slot that is not SELECTED has an unsaved block change, so booking it
                // is refused. A BLOCKED and SELECTED slot falls through both branches and is not
                // picked.
                if (status.equals("BLOCKED") && status_selected.equals("UNSELECTED")) {
                    Util.showCenteredToast(getActivity(), "Please save changes first");
                } else if (!status.equals("BLOCKED") || !status_selected.equals("SELECTED")) {


                    // The picked slot is marked BBOOKED and SELECTED, and its index is stored so
                    // the next tap can reset it.
                    last_selected_item = position;

                    time_slot_list.get(position).setStatus("BBOOKED");
                    time_slot_list.get(position).setSet_selected_slot("SELECTED");
                    new_quick_appointment_timeSlot_adapter.notifyDataSetChanged();

                    time_slot = time.getText().toString();

                    // The summary shows the slot text followed by three spaces and the token. For
                    // example, slot "X" with token "4" shows "X   Token : 4".
                    selected_time_slot = time_slot + "   Token : " + token_number;

                    selected_date_time_name.setText(selected_time_slot);

                    selected_address_name.setText(selected_address);


                    // Folds every open section so the summary of the picked date, service, address
                    // and slot is what stays visible.
                    if (doctor_date_is_collapse.getVisibility() == View.GONE) {
                        is_date_collapse(false);
                    }

                    if (doctor_service_is_collapse.getVisibility() == View.GONE) {
                        is_service_collapse(false);
                    }

                    if (doctor_date_time_is_collapse.getVisibility() == View.GONE) {
                        is_date_time_collapse(false);
                    }
                }
            } else {
                // Any other status, such as a booked slot that was not picked, clears the slot
                // choice and marks the tapped item BOOKED.
                time_slot = "Blank";
                token_number = "0";
                time_slot_list.get(position).setStatus("BOOKED");
                new_quick_appointment_timeSlot_adapter.notifyDataSetChanged();
            }
        }

    }

    /*
     * ADMIN can block any thing i.e Date & Time slot based on Booking condition
     * */
    public void blockSlotBy(String block_by, int block_by_position, String date, String is_block) {
        // Builds a fresh dialog on every call and stores it in dialogs, which the block response
        // cancels. The dialog cannot be dismissed by tapping outside it or pressing back.
        this.block_by_position = block_by_position;
        is_blocked = is_block;


        dialogs = new Dialog(getActivity());
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(R.layout.block_time_slot_layout);
        dialogs.setCancelable(false);

        TextView title = (TextView) dialogs.findViewById(R.id.title),
                increase_count = (TextView) dialogs.findViewById(R.id.increase_count),
                decrease_count = (TextView) dialogs.findViewById(R.id.decrease_count),
                cancel = (TextView) dialogs.findViewById(R.id.cancel),
                confirm = (TextView) dialogs.findViewById(R.id.confirm);


        EditText message = (EditText) dialogs.findViewById(R.id.message_cancel_appointment);

        // The starting remaining-character count is read from the layout's decrease_count text. As
        // the user types, increase_count shows the typed length and decrease_count shows the
        // starting count minus it; a starting value of 100 with 30 characters typed would show 30
        // and 70.
        final int total_character_count = Integer.parseInt(decrease_count.getText().toString());

        // DATE mode titles the dialog as unblock when is_block is "YES" and as block otherwise;
        // every other mode uses the slot title.
        if (block_by.equalsIgnoreCase("DATE")) {
            if (is_block.equalsIgnoreCase("YES")) {
                title.setText(getString(R.string.unblock_date_title));
            } else {
                title.setText(getString(R.string.block_date_title));
            }
        } else {
            title.setText(getString(R.string.slot_block_title));
        }


        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                String length = String.valueOf(s.length());
                increase_count.setText(length);
                decrease_count.setText(String.valueOf(total_character_count - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogs.cancel();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty message is required before anything is sent.
                String message_block_slot = message.getText().toString();

                if (message_block_slot.equals("")) {
                    message.setError(getString(R.string.enter_message));
                } else {
                    // The chip times are joined with commas, so chips "A" and "B" give "A,B". An
                    // empty SLOT list, or any call with is_block "YES", sends "CLEAR" instead.
                    String slot = TextUtils.join(",", names);
                    if (slot.equals("") && block_by.equalsIgnoreCase("SLOT")) {
                        slot = "CLEAR";
                    } else {
                        if (is_block.equalsIgnoreCase("YES")) {
                            slot = "CLEAR";
                        }
                    }

                    // The date is passed through Util.set_appointment_date before being sent,
                    // together with the slot string, message and mode.
                    blocked_appointment_slot(Util.set_appointment_date(date), slot, message_block_slot, block_by);
                }
            }
        });

        dialogs.show();
        // Stretches the dialog window to full width and fits its height to the content.
        dialogs.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // Below function will be use to get doctor information like Name = Fees, Education etc...
    public void new_quick_appointment() {
        // Requests the full screen data for the current role; its response goes to the
        // new_quick_appointment branch of onWSResultEvent.
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_new_quick_appointment();
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    // Below function will be use to get Date wise information like available service,
    // Address and Slot informaiton... etc....

    public void get_appointment_request_data(String selected_date, String service_id, String address_id) {
        // Clears the picked-slot index before the slot list is replaced, then asks for data for
        // the given date, service id and address id, where "0" means no filter was chosen yet.
        last_selected_item = -1;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_get_appointment_request_data();
        cmd.addData("date", selected_date);
        cmd.addData("service_id", service_id);
        cmd.addData("address_id", address_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }


    // blocked_appointment_slot which will be use to block time slot By ADMIN
    public void blocked_appointment_slot(String date, String slot, String message, String block_by) {
        // block_by is stored on the fragment, and the currently selected address and service ids
        // are sent with the date, slot string and message.
        Util.showProDialog(getActivity());
        this.block_by = block_by;
        Cmd cmd = new CMD_blocked_appointment_slot();
        cmd.addData("address_id", address_id);
        cmd.addData("service_id", service_id);
        cmd.addData("date", date);
        cmd.addData("slot_string", slot);
        cmd.addData("block_by", block_by);
        cmd.addData("message", message);
        cmd.addData("new_appointment", "YES");
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }


    // This code will be use to display toast...message
    public void show_toast_message(String message, int time) {
        // Shows a new toast with the message. If the toast field holds a toast, that one is
        // cancelled and cleared first and the method calls itself again, which then takes the
        // first branch.
        if (toast == null)
            Toast.makeText(getActivity(), message, time).show();
        else {
            toast.cancel();
            toast = null;
            show_toast_message(message, time);
        }
    }


    // Below function will use to add date list which will come from server
    // It use horizontal Recyclerview
    public void getDateList(JSONArray book_date_list, JSONObject jsonObject) {
        // Parses day_list into date_list and makes a new horizontal adapter. The adapter gets this
        // fragment as well as the list. A missing key is caught as a JSONException, leaving the
        // previous list and adapter in place.
        try {
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("day_list");
            date_list = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject actor = jsonArray.getJSONObject(i);

                NewQuickAppointmentModel item = new NewQuickAppointmentModel();

                item.setDate(actor.optString("date"));
                item.setSelected_date(actor.optString("is_selected"));
                item.setIs_date_blocked(actor.optString("is_date_blocked"));


                date_list.add(item);

                // The first date becomes the default: its label is shown and its fifth "##" part
                // becomes send_date_to_server. With an empty list, the previous date stays.
                if (i == 0) {
                    String[] select_date_array = actor.optString("date").split("##");
                    String selected_dates = select_date_array[0];
                    String selected_days = select_date_array[1];
                    String selected_months = select_date_array[2];
                    send_date_to_server = select_date_array[4];
                    selected_date = selected_dates + "-" + selected_days + "-" + selected_months;

                    selected_date_name.setText(selected_date);
                }

            }

            new_quick_appointment_date_adapter = new New_Quick_Appointment_Date_Adapter(getActivity(), date_list, this);
            date_recyler.setAdapter(new_quick_appointment_date_adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // getServiceList function will use to get service list which will be added on server
    // It use Recyclerview
    public void getServiceList(JSONArray service, JSONObject jsonObject) {
        // Parses service_list. The first service becomes the default: its id is stored, its name
        // is shown and its tag is marked "YES".
        try {
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("service_list");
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
            // An empty list hides the recycler and shows the not-available text; no new adapter is
            // built then, and service_id keeps its previous value.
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

    // getAddressList function will use to get address list which will be added on server
    // It use Recyclerview
    public void getAddressList(JSONArray address, JSONObject jsonObject) {
        // Parses address_list the same way as services: the first address becomes the default, and
        // an empty list shows the not-available text.
        try {
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("address_list");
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

    // getSlotList function will use to get time slot list which will be added on server
    // It use Recyclerview
    public void getSlotList(JSONArray slot, JSONObject jsonObject) {

        // Parses slot_list into time_slot_list. Each item starts UNSELECTED, except BLOCKED items,
        // which start SELECTED and have their index added to name_slot_positon. BOOKED times are
        // added to book_slot. Both lists are appended to, so callers clear them first.
        try {
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("slot_list");
            // blocked_slot is read with getString, so a response without it throws before the list
            // is replaced, and the previous slot list and adapter stay in place.
            String block_slot = jsonObject.getJSONObject("data").getString("blocked_slot");
            time_slot_list = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject actor = jsonArray.getJSONObject(i);

                NewQuickAppointmentModel item = new NewQuickAppointmentModel();
                item.setSlot(actor.optString("slot"));
                item.setSet_selected_slot("UNSELECTED");
                item.setQueue_number(actor.optString("token"));
                item.setStatus(actor.optString("status"));

                String position = actor.optString("status");

                if (position.equalsIgnoreCase("BLOCKED")) {
                    name_slot_positon.add(String.valueOf(i));
                    item.setSet_selected_slot("SELECTED");
                }

                if (position.equalsIgnoreCase("BOOKED")) {
                    book_slot.add(actor.optString("slot"));
                }

                time_slot_list.add(item);

            }

            // With no slots, the slot list and its icon row are hidden and the not-available text
            // is shown; for ADMIN the block chip layout is hidden too.
            if (time_slot_list.size() < 1) {
                if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                    taglayout.setVisibility(View.GONE);
                }
                slot_not_available.setVisibility(View.VISIBLE);
                timeslot_recyclert.setVisibility(View.GONE);
                time_slot_icon_layout.setVisibility(View.GONE);
            } else {
                slot_not_available.setVisibility(View.GONE);
                timeslot_recyclert.setVisibility(View.VISIBLE);
                time_slot_icon_layout.setVisibility(View.VISIBLE);


                if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                }

                // A non-empty blocked_slot string is split on commas into names and shown as
                // chips. is_any_slot_block_on_server is set, which keeps the save button when the
                // last chip is removed in updateSlot.
                if (!block_slot.equals("")) {
                    is_any_slot_block_on_server = true;
                    String[] get_date = block_slot.split(",");
                    for (int i = 0; i < get_date.length; i++) {
                        names.add(get_date[i]);
                    }

                    gridViewAdapter = new TagsAdapter(getActivity(), names);
                    brake_list.setAdapter(gridViewAdapter);
                } else {
                    // With no blocks reported, the chip layout is hidden and the block lists are
                    // emptied under the same rule as clear_block_list.
                    is_any_slot_block_on_server = false;

                    // below code will be hide the block slot layout from ADMIN
                    taglayout.setVisibility(View.GONE);

                    if (names.size() > 0 || name_slot_positon.size() > 0) {
                        if (book_slot.size() > 0) {
                            book_slot.clear();
                        }
                        names.clear();
                        name_slot_positon.clear();
                    }
                }
            }


            // The slot adapter is rebuilt even for an empty list and receives this fragment, so
            // taps on slots can reach selectSlotForBook.
            new_quick_appointment_timeSlot_adapter = new New_Quick_Appointment_TimeSlot_Adapter(getActivity(), time_slot_list, this);
            timeslot_recyclert.setAdapter(new_quick_appointment_timeSlot_adapter);
            brake_list.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // getRecentPatientList function will be used to get recently book appointment customers information
    public void getRecentPatientList(JSONArray recent_patient, JSONObject jsonObject) {

        // Parses recent_list into recent_patient_list. A non-empty list gets a new adapter and is
        // shown; an empty one switches to the add-patient form.
        try {
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("recent_list");

            recent_patient_list = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject actor = jsonArray.getJSONObject(i);

                RecentCustomerModel item =
                        new RecentCustomerModel("", "", "", "", "");


                item.setCustomer_id(actor.optString("customer_id"));
                item.setCustomer_name(actor.optString("name"));
                item.setCustomer_profile(actor.optString("profile_photo"));
                item.setCustomer_gender(actor.optString("gender"));
                item.setCustomer_mobile(actor.optString("mobile"));
                item.setUser_type(actor.optString("user_type"));

                recent_patient_list.add(item);
            }

            if (recent_patient_list.size() > 0) {
                new_quick_book_appointment_recent_patient_adapter =
                        new New_Quick_Book_Appointment_Recent_Patient_Adapter(getActivity(), recent_patient_list);

                recent_patient_recycler.setAdapter(new_quick_book_appointment_recent_patient_adapter);
                show_recent_patinet_list();
            } else {
                show_add_patient_form();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    // check_appointment_validity
    public void check_appointment_validity(String date, String username, String user_mobile) {

        // Asks the server whether the chosen date, slot, address and service can be booked for
        // this patient. The reply carries the booked count and payment mode used by
        // show_confirm_dialog.
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_check_appointment_validity();

        cmd.addData("address_id", address_id);
        cmd.addData("service_id", service_id);
        cmd.addData("booking_date", date);
        cmd.addData("slot_time", time_slot);
        cmd.addData("customer_id", book_by_patient);
        cmd.addData("customer_name", username);
        cmd.addData("customer_mobile", user_mobile);
        cmd.addData("appointment_user_role", appointment_user_role);
        cmd.addData("user_type", user_type);

        // When user_type is "CUSTOMER", book_by_patient is sent as customer_id and children_id is
        // "0"; for any other type the id goes in children_id and customer_id is "0".
        if (user_type.equalsIgnoreCase("CUSTOMER")) {
            cmd.addData("customer_id", book_by_patient);
            cmd.addData("children_id", "0");
        } else {
            cmd.addData("customer_id", "0");
            cmd.addData("children_id", book_by_patient);
        }


        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();


    }

    // confirm_book_appointment
    public void confirm_book_appointment(String transaction_id) {

        // Sends the full booking: the current selections, form details, payment type, transaction
        // id, booked count, token and appointment_for, with the same customer or child id routing
        // as the validity check.
        Util.showProDialog(getActivity());

        Cmd cmd = new CMD_confirm_book_appointment();

        cmd.addData("address_id", address_id);
        cmd.addData("booking_date", send_date_to_server);
        cmd.addData("service_id", service_id);
        cmd.addData("slot_time", time_slot);
        cmd.addData("customer_name", patient_name);
        cmd.addData("customer_mobile", patient_mobile);
        cmd.addData("gender", pateint_gender);
        cmd.addData("payment_type", payment_mode_status);
        cmd.addData("transaction_id", transaction_id);
        cmd.addData("total_booked_appointment", total_booked_appointment);
        cmd.addData("appointment_user_role", appointment_user_role);
        cmd.addData("queue_number", token_number);
        cmd.addData("user_type", user_type);
        cmd.addData("customer_dob", patient_dob);
        cmd.addData("customer_year", patient_year);
        cmd.addData("customer_month", patient_month);
        cmd.addData("appointment_for", appointment_for);

        if (user_type.equalsIgnoreCase("CUSTOMER")) {
            cmd.addData("customer_id", book_by_patient);
            cmd.addData("children_id", "0");
        } else {
            cmd.addData("customer_id", "0");
            cmd.addData("children_id", book_by_patient);
        }

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    /**
     * Builds the confirmation dialog from a shared layout, showing only its payment section. Its
     * Yes button records the chosen payment mode and sends confirm_book_appointment.
     */
    public void show_confirm_dialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater
                = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.delete_appointment_setting_item_dialog, null);
        builder.setView(layout);

        RelativeLayout payment_mode_layout = (RelativeLayout) layout.findViewById(R.id.payment_mode);
        LinearLayout warning_layout = (LinearLayout) layout.findViewById(R.id.warning_layout);
        LinearLayout cancel_layout = (LinearLayout) layout.findViewById(R.id.cancel_layout);

        payment_mode_layout.setVisibility(View.VISIBLE);
        cancel_layout.setVisibility(View.GONE);
        warning_layout.setVisibility(View.GONE);

        TextView title = (TextView) layout.findViewById(R.id.dialog_title);
        title.setText(getString(R.string.confirmation_appointment_title));

        payment_mode = (RadioGroup) layout.findViewById(R.id.customer_payment);
        cash_pay = (RadioButton) layout.findViewById(R.id.cash_pay);
        online_pay = (RadioButton) layout.findViewById(R.id.online_pay);

        // When the server reports existing bookings, the payment choice is hidden, though the
        // radio buttons' checked state is still set below.
        if (total_booked_appointment > 0) {
            payment_mode.setVisibility(View.GONE);
        } else {
            payment_mode.setVisibility(View.VISIBLE);
        }

        // The server's mode picks the buttons. CASH hides online and checks cash. ONLINE hides
        // cash and checks online. BOTH shows both and checks cash.
        if (payment_mode_status_.equalsIgnoreCase("CASH")) {
            online_pay.setVisibility(View.GONE);
            cash_pay.setChecked(true);
            online_pay.setChecked(false);

        } else if (payment_mode_status_.equalsIgnoreCase("ONLINE")) {
            cash_pay.setVisibility(View.GONE);
            cash_pay.setChecked(false);
            online_pay.setChecked(true);


        } else if (payment_mode_status_.equalsIgnoreCase("BOTH")) {
            cash_pay.setVisibility(View.VISIBLE);
            online_pay.setVisibility(View.VISIBLE);
            cash_pay.setChecked(true);
            online_pay.setChecked(false);
        }

        // This runs after the mode check, so show_fees alone finally decides whether the online
        // button is visible, even when the mode was CASH.
        if (doctor_show_fees.equalsIgnoreCase("YES")) {
            online_pay.setVisibility(View.VISIBLE);
        } else {
            online_pay.setVisibility(View.GONE);
        }

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                String transaction_id = null;

                // The checked button's label decides the mode. A label of exactly "Cash Pay" sends
                // CASH with transaction id "0"; any other label sends ONLINE with a null
                // transaction id.
                int selectedId = payment_mode.getCheckedRadioButtonId();
                RadioButton select_payment = (RadioButton) layout.findViewById(selectedId);
                if (select_payment.getText().toString().equals("Cash Pay")) {
                    payment_mode_status = "CASH";
                    transaction_id = "0";

                    confirm_book_appointment(transaction_id);
                } else {
                    payment_mode_status = "ONLINE";

                    confirm_book_appointment(transaction_id);

                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();

    }

    /**
     * When stafftabCount9 is 1 on return to this page, every section is expanded, the flag is
     * reset and the full screen data is requested again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppGlobals.stafftabCount9 == 1) {
            date_time_collapse_click();

            AppGlobals.stafftabCount9 = 0;
            new_quick_appointment();
        }
    }
}
