/*
 * Shows a staff member's appointment board: the doctors, practice addresses, bookable days,
 * per-status counts and the appointment rows for one chosen doctor, address and day.
 * get_doctor_list posts one schedule request, and onWSResultEvent turns the
 * "load_doctor_schedule_appointment" reply into list models. setDoctorDetailsAdapter then binds
 * those models to two pagers, a horizontal day strip and a vertical appointment list. Later taps
 * on a pager, a day or a status label only change the shared default_* fields or
 * appointment_status and call get_appointment_list_by_date, whose "get_doctor_appointment_list"
 * reply rebuilds just the appointment list and counts. One static progress dialog is shown before
 * each request and dismissed when any response arrives.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.RecyclerItemClickListener;
import com.selnero.doctor.twohundredseventy.adapters.Appointment_doctor_details_adapter;
import com.selnero.doctor.twohundredseventy.adapters.Appointment_history_adapter;
import com.selnero.doctor.twohundredseventy.adapters.DateListAdapter;
import com.selnero.doctor.twohundredseventy.adapters.RecyclerviewAddressAdapter;
import com.selnero.doctor.twohundredseventy.adapters.TimeSlotAdapter;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ClipboardPatientModel;
import com.selnero.doctor.twohundredseventy.datamodels.FeedItem;
import com.selnero.doctor.twohundredseventy.datamodels.StaffAppointmentModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_load_doctor_schedule_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_staff_appointment_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.selnero.doctor.twohundredseventy.views.PBarDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is registered as the listener of every request it posts, so all replies come back
 * through onWSResultEvent, which tells them apart by their action string.
 */
public class Staff_appointment_list extends Fragment implements WSEventListener {

    RelativeLayout quick_appointment;
    AppBarLayout appbarlayout;
    CollapsingToolbarLayout collapsing_layout;

    SharedPreferences mPrefs;

    /**
     * The field is static, so every instance of this fragment shares one dialog reference.
     * showDialog overwrites it and dimissDialog cancels it and sets it back to null.
     */
    private static PBarDialog progressDialog = null;


    RecyclerView doctor_days_list;
    ViewPager doctor_details_list, doctor_location_list;
    RecyclerView appointment_list;
    TextView total, total_, total_closed, total_new, total_confirm, total_reschedule, total_cancel;
    List<StaffAppointmentModel> appointment_list_;
    ArrayList<ClipboardPatientModel> appointment_list_data;
    LinearLayout add_new_customer;
    EditText customer_name;
    RadioGroup customer_gender_group;

    TextView date, day, month, show_text, add_customer, new_, confirm_, reschedule_, cancel_, closed_;
    TextView appointment_not_available, ConfigureAppointmentSetting;
    RelativeLayout appointment_layout, layout;
    GridView doctor_schedule_list;
    ImageView arrow_doctor1, arrow_doctor2, arrow_address1, arrow_address2;
    CardView new_customer_form;

    Appointment_doctor_details_adapter doctorDetailsAdapter;
    RecyclerviewAddressAdapter doctorAddressAdapter;
    Dialog dialog;
    List<FeedItem> address_list;
    List<FeedItem> date_list;
    List<FeedItem> doctor_details_array;

    TimeSlotAdapter timeSlotAdapter;

    DateListAdapter dateListAdapter;
    Appointment_history_adapter appointment_list_adapter;

    /**
     * This value is read from the "MyPrefs" preferences in onCreateView and is null if nothing was
     * stored there. It is sent as is with the schedule request and the appointment list requests.
     */
    String appointment_user_role;

    /**
     * default_date and the default_* fields below hold the current selection. Schedule replies
     * fill them from the first doctor, the first address and the day marked "YES". Pager and day
     * taps overwrite them, and each appointment request reads them.
     */
    String default_date;
    String default_addressa_id;
    /**
     * This starts as "0" and onResume sets it back to "0" before reloading. The value is sent as
     * the doctor id whenever the role branches in get_doctor_list fall through to
     * default_doctor_id.
     */
    String default_doctor_id = "0";
    String default_doctor_name;
    String default_doctor_address;
    String default_doctor_photo;
    String default_doctor_price;
    String default_show_fees;
    String default_service_slot_duration;
    int last_selected_item = -1;

    /**
     * When true, the next schedule reply rebuilds the doctor list and its pager adapter. Paging to
     * another doctor sets it to false, so the reply keeps the current pager and page.
     * setDoctorDetailsAdapter sets it back to true at its end.
     */
    boolean doctor_details = true;

    CoordinatorLayout staff_appointment_lists;

    /**
     * This is the status filter sent as appointment_status and handed to the list adapter. The
     * labels set it to "Total", "New", "Confirm", "Reschedule", "Canceled" or "Closed", the same
     * keys the count object is read with.
     */
    String appointment_status = "Total";
    boolean close_reminder_layout = false;

    boolean visible = true;
    /**
     * This holds the index of the day whose is_selected is "YES" in the last schedule reply.
     * setDoctorDetailsAdapter scrolls the day strip to it.
     */
    int position;

    String selecte_date;
    boolean hide = true;


    /**
     * Fragments are recreated through a public no-argument constructor, so this one must stay and
     * take no arguments.
     */
    public Staff_appointment_list() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.appointment_staff_list, container, false);


        appointment_user_role = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("appointment_user_role", null);

        mPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        staff_appointment_lists = (CoordinatorLayout) v.findViewById(R.id.coordinator_layout);
        collapsing_layout = (CollapsingToolbarLayout) v.findViewById(R.id.collapsing_layout);
        appbarlayout = (AppBarLayout) v.findViewById(R.id.appbarlayout);
        appointment_layout = (RelativeLayout) v.findViewById(R.id.layout1);
        layout = (RelativeLayout) v.findViewById(R.id.layout);
        arrow_doctor1 = (ImageView) v.findViewById(R.id.arrow_doctor1);
        arrow_doctor2 = (ImageView) v.findViewById(R.id.arrow_doctor2);
        arrow_address1 = (ImageView) v.findViewById(R.id.arrow_address1);
        arrow_address2 = (ImageView) v.findViewById(R.id.arrow_address2);
        doctor_schedule_list = (GridView) v.findViewById(R.id.doctor_schedule_list);
        show_text = (TextView) v.findViewById(R.id.show_text_customer);
        ConfigureAppointmentSetting = (TextView) v.findViewById(R.id.ConfigureAppointmentSetting);
        add_customer = (TextView) v.findViewById(R.id.add_new_text);
        new_customer_form = (CardView) v.findViewById(R.id.new_form);
        add_new_customer = (LinearLayout) v.findViewById(R.id.new_customer);
        quick_appointment = (RelativeLayout) v.findViewById(R.id.book_appointment);
        customer_name = (EditText) v.findViewById(R.id.customer_name);
        customer_gender_group = (RadioGroup) v.findViewById(R.id.customer_gender);
        total = (TextView) v.findViewById(R.id.total);
        total_new = (TextView) v.findViewById(R.id.total_new);
        total_confirm = (TextView) v.findViewById(R.id.total_confirm);
        total_reschedule = (TextView) v.findViewById(R.id.total_reschedule);
        total_cancel = (TextView) v.findViewById(R.id.total_cancel);
        total_closed = (TextView) v.findViewById(R.id.total_closed);

        total_ = (TextView) v.findViewById(R.id.total_);
        new_ = (TextView) v.findViewById(R.id.new_);
        confirm_ = (TextView) v.findViewById(R.id.confirm_);
        reschedule_ = (TextView) v.findViewById(R.id.reschedule_);
        cancel_ = (TextView) v.findViewById(R.id.cancel_);
        closed_ = (TextView) v.findViewById(R.id.closed_);


        appointment_not_available = (TextView) v.findViewById(R.id.appointment_not_available);

        // This horizontal manager makes the day strip scroll sideways. The appointment list below
        // gets a vertical one.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        doctor_details_list = (ViewPager) v.findViewById(R.id.doctor_details_list);
        doctor_location_list = (ViewPager) v.findViewById(R.id.doctor_location_list);
        doctor_days_list = (RecyclerView) v.findViewById(R.id.doctor_days_list);
        appointment_list = (RecyclerView) v.findViewById(R.id.appointment_list);
        doctor_days_list.setLayoutManager(layoutManager1);
        final LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        appointment_list.setLayoutManager(layoutManager3);

        // Total is highlighted at start, which matches the initial appointment_status of "Total".
        setTextColor(total_, total);


        // The whole board stays hidden until a schedule reply with status 1 makes it visible
        // again.
        staff_appointment_lists.setVisibility(View.GONE);
        // On every scroll event where the last visible row index is above 2, a snackbar is shown.
        // For example, with five rows, scrolling until row index 3 is on screen shows the message,
        // and each further scroll shows it again.
        appointment_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager3.getItemCount();

                if (layoutManager3 instanceof LinearLayoutManager) {
                    if (layoutManager3.findLastVisibleItemPosition() > 2) {
                        showSnackBarLong(v, "Please close appointment for better experience.");
                    }
                }
            }
        });

        // The four arrows move their pager one page back or forward with animation. ViewPager
        // clamps an index outside its page range, so a tap at either end causes no error.
        arrow_doctor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctor_details_list.setCurrentItem(doctor_details_list.getCurrentItem() - 1, true);
            }
        });
        arrow_doctor2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctor_details_list.setCurrentItem(doctor_details_list.getCurrentItem() + 1, true);
            }
        });
        arrow_address1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctor_location_list.setCurrentItem(doctor_location_list.getCurrentItem() - 1, true);
            }
        });
        arrow_address2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctor_location_list.setCurrentItem(doctor_location_list.getCurrentItem() + 1, true);
            }
        });

        // While the doctor pager scrolls, the back arrow is hidden on the first page and the
        // forward arrow on the last page. For example, with a count of 3, position 0 hides
        // arrow_doctor1 and position 2 hides arrow_doctor2. This needs doctorDetailsAdapter to be
        // set already.
        doctor_details_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                int count = doctorDetailsAdapter.getCount();

                if (position == 0) {
                    arrow_doctor1.setVisibility(View.GONE);
                } else {
                    arrow_doctor1.setVisibility(View.VISIBLE);
                }

                if ((count - 1) == position) {
                    arrow_doctor2.setVisibility(View.GONE);
                } else {
                    arrow_doctor2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Choosing a doctor resets the filter to Total and sets doctor_details to false,
                // so the reply keeps the doctor pager and this page. It copies the chosen doctor
                // into the default_* fields, empties the old address and day data, and asks for
                // that doctor's schedule again.
                appointment_status = "Total";
                doctor_details = false;
                default_doctor_id = doctor_details_array.get(position).getDoctor_id();
                default_doctor_name = doctor_details_array.get(position).getDoctor_name();
                default_doctor_photo = doctor_details_array.get(position).getProfile_photo();
                default_doctor_price = doctor_details_array.get(position).getService_amount();
                default_service_slot_duration = doctor_details_array.get(position).getService_duration();
                default_show_fees = doctor_details_array.get(position).getShow_fees();

                // The lists are cleared in place and their adapters notified, so the address pager
                // and day strip show nothing while the request runs. The reply later replaces both
                // lists with new ArrayLists.
                if (address_list.size() > 0) {
                    address_list.clear();
                    doctorAddressAdapter.notifyDataSetChanged();
                }

                if (date_list.size() > 0) {
                    date_list.clear();
                    dateListAdapter.notifyDataSetChanged();
                }
                // What doctor id this sends depends on the branches in get_doctor_list. Only the
                // last two branches use the default_doctor_id set just above.
                get_doctor_list();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The address pager uses the same arrow rule as the doctor pager, here driven by
        // doctorAddressAdapter's count.
        doctor_location_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                int count = doctorAddressAdapter.getCount();

                if (position == 0) {
                    arrow_address1.setVisibility(View.GONE);
                } else {
                    arrow_address1.setVisibility(View.VISIBLE);
                }

                if ((count - 1) == position) {
                    arrow_address2.setVisibility(View.GONE);
                } else {
                    arrow_address2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                appointment_status = "Total";
                // A new address only reloads the appointments for the current day and resets the
                // filter to Total. Doctor, days and counts come again from the appointment reply.
                // default_date goes through Util.set_appointment_date before it is sent.
                default_addressa_id = address_list.get(position).getAddress_id();
                get_appointment_list_by_date(Util.set_appointment_date(default_date));
                setTextColor(total_, total);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping a day resets the filter, marks that day in the strip and loads its appointments.
        doctor_days_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                appointment_status = "Total";

                last_selected_item = -1;

                // setSelected is called only when the tapped item is not already marked "YES" in
                // the data.
                if (!date_list.get(position).getSelected_date().equals("YES")) {
                    dateListAdapter.setSelected(position);
                }
                date = (TextView) view.findViewById(R.id.dates);
                day = (TextView) view.findViewById(R.id.days);
                month = (TextView) view.findViewById(R.id.months);

                // The date is assembled from the tapped cell's day and month texts plus the fourth
                // "##"-separated field of the item's date string. The result is stored as
                // default_date in the form day-month-year and sent as built.
                String get_date = date.getText().toString();
                String selected_years = date_list.get(position).getDate().split("##")[3];
                String get_month = month.getText().toString();

                default_date = get_date + "-" + get_month + "-" + selected_years;
                get_appointment_list_by_date(default_date);
                setTextColor(total_, total);
            }
        }));

        // Each status label follows the same three steps. It stores its filter in
        // appointment_status, highlights its label and count pair, and reloads the current doctor,
        // address and day with that filter.
        total_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointment_status = "Total";
                setTextColor(total_, total);
                get_appointment_list_by_date(Util.set_appointment_date(default_date));
            }
        });
        closed_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointment_status = "Closed";
                setTextColor(closed_, total_closed);
                get_appointment_list_by_date(Util.set_appointment_date(default_date));
            }
        });
        new_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointment_status = "New";
                setTextColor(new_, total_new);
                get_appointment_list_by_date(Util.set_appointment_date(default_date));
            }
        });
        confirm_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointment_status = "Confirm";
                setTextColor(confirm_, total_confirm);
                get_appointment_list_by_date(Util.set_appointment_date(default_date));
            }
        });
        reschedule_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointment_status = "Reschedule";
                setTextColor(reschedule_, total_reschedule);
                get_appointment_list_by_date(Util.set_appointment_date(default_date));
            }
        });

        cancel_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Canceled" is spelled the same as the count key read in onWSResultEvent, so the
                // filter and the count stay paired.
                appointment_status = "Canceled";
                setTextColor(cancel_, total_cancel);

                get_appointment_list_by_date(Util.set_appointment_date(default_date));
            }
        });
        return v;
    }

    /**
     * This shows a Snackbar with Snackbar.LENGTH_SHORT, whatever the method's name says. It
     * removes the padding of the bar and of its text, gives the bar colorFAB2 and makes the
     * message white.
     */
    public void showSnackBarLong(View view, String msg) {


        Snackbar snackbar;
        snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);

        View snackBarView = snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);

        snackBarView.setBackgroundColor(getResources().getColor(R.color.colorFAB2));

        // snackbar_text is the id of the message view inside the Snackbar's layout. This cast
        // fails if that layout changes.
        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);

        // New wrap-content params with zero margins replace the text view's own params, which
        // removes its default margins.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        p.setMargins(0, 0, 0, 0);
        textView.setLayoutParams(p);

        textView.setText(msg);
        textView.setPadding(0, 0, 0, 0);

        textView.setTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

    /**
     * This marks the appointment-module chat rows as read, shows the progress dialog and posts a
     * schedule request. The doctor id and role are chosen from AppGlobals. The reply is handled in
     * the "load_doctor_schedule_appointment" branch of onWSResultEvent.
     */
    public void get_doctor_list() {

        // The arguments 1 and "APPOINTMENT" are passed unchanged to ChatDao. This runs on every
        // schedule load, including reloads after paging.
        ChatDao.getInstance(getActivity()).updateReadStatusWithModuleType(1, "APPOINTMENT");

        showDialog(getActivity());
        Cmd cmd = new CMD_load_doctor_schedule_appointment();

        // For the "Hospital" category, a STAFF role sends AppGlobals.doctor_id with the stored
        // role. A RECEPTIONIST role sends hospital_doctor_id, role "STAFF" and a mobile made of
        // the fixed prefix plus hospital_doctor_number. Any other role or category sends
        // default_doctor_id. Both category and role are compared without regard to case.
        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                cmd.addData("doctor_id", AppGlobals.doctor_id);
                cmd.addData("appointment_user_role", appointment_user_role);
            } else if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                cmd.addData("doctor_id", AppGlobals.hospital_doctor_id);
                cmd.addData("appointment_user_role", "STAFF");
                cmd.addData("mobile", "+91" + AppGlobals.hospital_doctor_number);

                // The number is cleared once it is used, so a second receptionist load sends the
                // prefix with an empty number.
                AppGlobals.hospital_doctor_number = "";
            } else {
                cmd.addData("doctor_id", default_doctor_id);
                cmd.addData("appointment_user_role", appointment_user_role);
            }
        } else {
            cmd.addData("doctor_id", default_doctor_id);
            cmd.addData("appointment_user_role", appointment_user_role);
        }

        // The request runs asynchronously and this method returns at once. The dialog stays up
        // until onWSResultEvent dismisses it.
        WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        dimissDialog();


        if (nResponse.action.equals("load_doctor_schedule_appointment")) {
            try {
                JSONObject jsonObject = new JSONObject(
                        nResponse.respStr);
                // The status is parsed from a string. A missing or non-numeric value throws, the
                // catch below only prints it, and the screen keeps its earlier state.
                int status = Integer.parseInt(jsonObject
                        .getString("status"));
                if (status == 1) {

                    // A status of 1 reveals the board and hides the configuration message. Other
                    // values go to the else branch below.
                    staff_appointment_lists.setVisibility(View.VISIBLE);
                    ConfigureAppointmentSetting.setVisibility(View.GONE);
                    JSONArray parser;
                    parser = jsonObject.getJSONObject("data").getJSONArray("doctor_list");


                    // The doctor list is rebuilt only when doctor_details is true, and its first
                    // entry becomes the default doctor. After paging the flag is false, so the
                    // earlier array and the doctor chosen in onPageSelected stay.
                    if (doctor_details) {
                        doctor_details_array = new ArrayList<>();


                        for (int i = 0; i < parser.length(); i++) {


                            final JSONObject actor = parser.getJSONObject(i);

                            FeedItem item = new FeedItem();

                            item.setDoctor_id(actor.optString("doctor_id"));
                            item.setDoctor_name(actor.optString("doctor_name"));
                            item.setProfile_photo(actor.optString("profile_photo"));
                            item.setDoctor_mobile(actor.optString("doctor_mobile"));
                            item.setService_name(actor.optString("service_name"));
                            item.setShow_fees(actor.optString("show_fees"));
                            item.setService_amount(actor.optString("service_amount"));
                            item.setService_duration(actor.optString("service_slot_duration"));
                            doctor_details_array.add(item);

                            if (i == 0) {
                                default_doctor_id = actor.optString("doctor_id");
                                default_doctor_name = actor.optString("doctor_name");
                                default_doctor_photo = actor.optString("profile_photo");
                                default_doctor_price = actor.optString("service_amount");
                                default_service_slot_duration = actor.optString("service_slot_duration");
                                default_show_fees = actor.optString("show_fees");
                            }
                        }

                        // With no doctors or just one, both arrows are hidden. Otherwise both are
                        // shown, and onPageScrolled then hides the one at the end of the range.
                        if (doctor_details_array.size() <= 1) {
                            arrow_doctor1.setVisibility(View.GONE);
                            arrow_doctor2.setVisibility(View.GONE);
                        } else {
                            arrow_doctor1.setVisibility(View.VISIBLE);
                            arrow_doctor2.setVisibility(View.VISIBLE);
                        }
                    }


                    // The address list is always rebuilt, and its first entry sets
                    // default_addressa_id and default_doctor_address. With an empty array the old
                    // defaults remain while the pager shows nothing.
                    JSONArray address = jsonObject.getJSONObject("data").getJSONArray("address_list");
                    address_list = new ArrayList<>();

                    for (int i = 0; i < address.length(); i++) {
                        final JSONObject actor = address.getJSONObject(i);

                        FeedItem item = new FeedItem();

                        item.setAddress_id(actor.optString("address_id"));
                        item.setPlace(actor.optString("place"));
                        item.setAddress(actor.optString("address"));
                        item.setFrom_time(actor.optString("from_time"));
                        item.setTo_time(actor.optString("to_time"));
                        address_list.add(item);

                        if (i == 0) {
                            default_addressa_id = actor.optString("address_id");
                            default_doctor_address = actor.optString("address");
                        }

                    }

                    if (address_list.size() <= 1) {
                        arrow_address1.setVisibility(View.GONE);
                        arrow_address2.setVisibility(View.GONE);
                    } else {
                        arrow_address1.setVisibility(View.VISIBLE);
                        arrow_address2.setVisibility(View.VISIBLE);
                    }

                    // The loop runs over all days, so when more than one is marked "YES" the last
                    // one sets default_date and position. When none is marked, both keep their
                    // earlier values.
                    JSONArray book_date_list = jsonObject.getJSONObject("data").getJSONArray("day_list");
                    date_list = new ArrayList<>();

                    for (int i = 0; i < book_date_list.length(); i++) {
                        final JSONObject actor = book_date_list.getJSONObject(i);

                        FeedItem item = new FeedItem();

                        item.setDate(actor.optString("date"));
                        item.setSelected_date(actor.optString("is_selected"));
                        item.setIs_date_blocked(actor.optString("is_date_blocked"));
                        selecte_date = actor.optString("is_selected");

                        date_list.add(item);

                        if (selecte_date.equals("YES")) {
                            position = i;
                            default_date = actor.optString("date");
                        }

                    }

                    // Two parallel lists are built in which index i is the same appointment:
                    // StaffAppointmentModel for the row and ClipboardPatientModel as the patient
                    // summary. getInt throws if an appointment_id is missing or not a number. The
                    // handler then stops after the address and day lists were already replaced.
                    JSONArray staff_appointment_list = jsonObject.getJSONObject("data").getJSONArray("appointment_list");
                    appointment_list_ = new ArrayList<>();
                    appointment_list_data = new ArrayList<>();

                    for (int i = 0; i < staff_appointment_list.length(); i++) {
                        final JSONObject actor = staff_appointment_list.getJSONObject(i);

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
                        appointment_list_.add(items);

                        //for make a patients list
                        ClipboardPatientModel model = new ClipboardPatientModel();
                        model.setFolder_name(actor.optString("customer_name"));
                        model.setName(actor.optString("customer_name"));
                        model.setPatient_mobile(actor.optString("customer_mobile"));
                        model.setFolder_id(actor.optString("folder_id"));
                        model.setAge(actor.optString("customer_dob"));
                        model.setGender(actor.optString("customer_gender"));
                        model.setQueue_number(actor.optString("queue_number"));
                        model.setIs_children(actor.optString("children_appointment"));

                        // A child appointment is keyed by children_id and any other by
                        // customer_id. The "YES" test ignores case.
                        if (actor.optString("children_appointment").equalsIgnoreCase("YES")) {
                            model.setPatient_id(actor.optString("children_id"));
                        } else {
                            model.setPatient_id(actor.optString("customer_id"));
                        }

                        appointment_list_data.add(model);

                    }

                    // All parsed lists are bound here. Doctor details must be parsed first,
                    // because the doctor adapter is rebuilt only while doctor_details is still
                    // true.
                    setDoctorDetailsAdapter();


                    // The counts are read as text, parsed again as an object and shown next to the
                    // status labels, using the same keys as the filter values.
                    String total_appointments = jsonObject.getJSONObject("data").getString("appointment_counts");
                    JSONObject actors = new JSONObject(
                            total_appointments);
                    total.setText(actors.optString("Total"));
                    total_new.setText(actors.optString("New"));
                    total_confirm.setText(actors.optString("Confirm"));
                    total_reschedule.setText(actors.optString("Reschedule"));
                    total_cancel.setText(actors.optString("Canceled"));
                    total_closed.setText(actors.optString("Closed"));

                } else {
                    // On failure the configuration message is shown while the board keeps its
                    // current visibility. For the hospital category only the USER role sees
                    // "doctor not available". In other categories only role id 5 sees the
                    // configuration text and all others see "not available".
                    ConfigureAppointmentSetting.setVisibility(View.VISIBLE);

                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                            ConfigureAppointmentSetting.setText(getResources().getString(R.string.doctor_not_available));
                        } else {
                            ConfigureAppointmentSetting.setText(getResources().getString(R.string.configure_appointment_setting));
                        }
                    } else {
                        if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
                            ConfigureAppointmentSetting.setText(getResources().getString(R.string.configure_appointment_setting));
                        } else {
                            ConfigureAppointmentSetting.setText(getResources().getString(R.string.doctor_not_available));
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (nResponse.action.equals("get_doctor_appointment_list")) {
            // This branch answers an appointment list request. Doctors, addresses and days are
            // left as they are, and only the rows, the collapsing toolbar and the counts change.
            try {
                JSONObject jsonObject = new JSONObject(
                        nResponse.respStr);
                int status = Integer.parseInt(jsonObject
                        .getString("status"));
                if (status == 1) {
                    JSONArray staff_appointment_list = jsonObject.getJSONObject("data").getJSONArray("appointment_list");
                    String booking_date = jsonObject.getJSONObject("data").getString("booking_date");

                    appointment_list_ = new ArrayList<>();
                    appointment_list_data = new ArrayList<>();

                    for (int i = 0; i < staff_appointment_list.length(); i++) {

                        final JSONObject actor = staff_appointment_list.getJSONObject(i);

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
                        appointment_list_.add(items);

                        //for make a patients list
                        ClipboardPatientModel model = new ClipboardPatientModel();
                        model.setFolder_name(actor.optString("customer_name"));
                        model.setName(actor.optString("customer_name"));
                        model.setPatient_mobile(actor.optString("customer_mobile"));
                        model.setFolder_id(actor.optString("folder_id"));
                        model.setAge(actor.optString("customer_dob"));
                        model.setGender(actor.optString("customer_gender"));
                        model.setQueue_number(actor.optString("queue_number"));
                        model.setIs_children(actor.optString("children_appointment"));


                        if (actor.optString("children_appointment").equalsIgnoreCase("YES")) {
                            model.setPatient_id(actor.optString("children_id"));
                        } else {
                            model.setPatient_id(actor.optString("customer_id"));
                        }

                        appointment_list_data.add(model);

                    }

                    appointment_not_available.setVisibility(View.GONE);
                    appointment_list.setVisibility(View.VISIBLE);

                    // The adapter gets the booking_date returned by the server together with this
                    // fragment, and it receives the two parallel lists and the current filter.
                    appointment_list_adapter = new Appointment_history_adapter(getActivity(), appointment_list_, appointment_list_data, appointment_status, booking_date, Staff_appointment_list.this);
                    appointment_list.setAdapter(appointment_list_adapter);

                    // With SCROLL and EXIT_UNTIL_COLLAPSED the header collapses as the list
                    // scrolls. The empty case below sets the flags to 0, which pins the header,
                    // and then collapses it.
                    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsing_layout.getLayoutParams();
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                    collapsing_layout.setLayoutParams(params);

                } else {

                    // This clears the list left by an earlier reply and notifies its adapter if
                    // one exists. It needs appointment_list_ to have been created by an earlier
                    // schedule or list reply.
                    if (appointment_list_.size() >= 0) {

                        appointment_list_.clear();
                        if (appointment_list_adapter != null) {
                            appointment_list_adapter.notifyDataSetChanged();
                        }
                        appointment_not_available.setVisibility(View.VISIBLE);
                        appointment_list.setVisibility(View.GONE);

                        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsing_layout.getLayoutParams();
                        params.setScrollFlags(0);
                        collapsing_layout.setLayoutParams(params);
                        appbarlayout.setExpanded(false);
                    }
                }

                // Counts are refreshed after both success and failure, so a day with no rows still
                // shows its per-status numbers. A reply without data throws here and is only
                // printed.
                String total_appointments = jsonObject.getJSONObject("data").getString("appointment_counts");
                JSONObject actors = new JSONObject(
                        total_appointments);
                total.setText(actors.optString("Total"));
                total_new.setText(actors.optString("New"));
                total_confirm.setText(actors.optString("Confirm"));
                total_reschedule.setText(actors.optString("Reschedule"));
                total_cancel.setText(actors.optString("Canceled"));
                total_closed.setText(actors.optString("Closed"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (nResponse.action.equals("load_doctor_schedule_appointment")) {

        }
    }

    /**
     * This binds the lists from the last schedule reply to their views. The doctor pager gets a
     * new adapter only when doctor_details is true, which keeps the page the user chose. The
     * address pager, the day strip and the appointment list always get new adapters.
     */
    public void setDoctorDetailsAdapter() {
        if (doctor_details) {

            doctorDetailsAdapter = new Appointment_doctor_details_adapter(getActivity(), doctor_details_array);
            doctor_details_list.setAdapter(doctorDetailsAdapter);
        }

        doctorAddressAdapter = new RecyclerviewAddressAdapter(getActivity(), address_list);
        doctor_location_list.setAdapter(doctorAddressAdapter);

        dateListAdapter = new DateListAdapter(getActivity(), date_list, null);
        doctor_days_list.setAdapter(dateListAdapter);

        if (appointment_list_.size() > 0) {
            appointment_list.setVisibility(View.VISIBLE);
            appointment_not_available.setVisibility(View.GONE);

            // Rows bound here are labelled with default_date from the schedule reply, while list
            // replies pass the server's booking_date instead.
            appointment_list_adapter = new Appointment_history_adapter(getActivity(), appointment_list_, appointment_list_data, appointment_status, default_date, Staff_appointment_list.this);
            appointment_list.setAdapter(appointment_list_adapter);

            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsing_layout.getLayoutParams();
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            collapsing_layout.setLayoutParams(params);

        } else {
            appointment_not_available.setVisibility(View.VISIBLE);
            appointment_list.setVisibility(View.GONE);

            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsing_layout.getLayoutParams();
            params.setScrollFlags(0);
            collapsing_layout.setLayoutParams(params);
            appbarlayout.setExpanded(false);
        }

        // The day strip scrolls to the day marked "YES". Then doctor_details is set back to true,
        // so the next schedule load, for example from onResume, rebuilds the doctor pager.
        doctor_days_list.scrollToPosition(position);
        doctor_details = true;

    }

    /**
     * This posts an appointment list request for the current doctor, address and filter on the
     * given date. The role comes from preferences, and the reply arrives in onWSResultEvent.
     */
    public void get_appointment_list_by_date(String date) {
        showDialog(getActivity());

        Cmd cmd = new CMD_staff_appointment_list();
        cmd.addData("doctor_id", default_doctor_id);
        cmd.addData("address_id", default_addressa_id);
        cmd.addData("booking_date", date);
        cmd.addData("appointment_status", appointment_status);
        cmd.addData("appointment_user_role", appointment_user_role);

        WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this).execute();

    }

    /**
     * This sends the same request as get_appointment_list_by_date, but the doctor, address and
     * status come from the caller. The parameters shadow the fields of the same names, so the
     * fragment's stored selection does not change and only the role is read from a field.
     */
    public void refresh_appointment_list(String date, String default_doctor_id, String default_addressa_id, String appointment_status) {
        showDialog(getActivity());

        Cmd cmd = new CMD_staff_appointment_list();
        cmd.addData("doctor_id", default_doctor_id);
        cmd.addData("address_id", default_addressa_id);
        cmd.addData("booking_date", date);
        cmd.addData("appointment_status", appointment_status);
        cmd.addData("appointment_user_role", appointment_user_role);

        WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this).execute();

    }

    /**
     * All six label and count pairs are painted black, then only the given pair is painted blue,
     * so exactly one filter is highlighted at a time. The show_text parameter shadows the field of
     * the same name.
     */
    public void setTextColor(TextView show_text, TextView print_text) {

        total_.setTextColor(Color.parseColor("#000000"));
        total.setTextColor(Color.parseColor("#000000"));
        new_.setTextColor(Color.parseColor("#000000"));
        total_new.setTextColor(Color.parseColor("#000000"));
        confirm_.setTextColor(Color.parseColor("#000000"));
        total_confirm.setTextColor(Color.parseColor("#000000"));
        reschedule_.setTextColor(Color.parseColor("#000000"));
        total_reschedule.setTextColor(Color.parseColor("#000000"));
        cancel_.setTextColor(Color.parseColor("#000000"));
        total_cancel.setTextColor(Color.parseColor("#000000"));
        closed_.setTextColor(Color.parseColor("#000000"));
        total_closed.setTextColor(Color.parseColor("#000000"));
        show_text.setTextColor(Color.BLUE);
        print_text.setTextColor(Color.BLUE);
    }

    /**
     * On API 20 and above the screen counts as on if any display reports STATE_ON or
     * STATE_UNKNOWN. Older versions use PowerManager.isScreenOn. This needs the fragment to be
     * attached, because it calls getActivity.
     */
    private boolean isScreenOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager dm = (DisplayManager) getActivity().getSystemService(Context.DISPLAY_SERVICE);
            for (Display display : dm.getDisplays()) {
                if (display.getState() == Display.STATE_ON || display.getState() == Display.STATE_UNKNOWN) {
                    return true;
                }
            }
            return false;
        } else {
            PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            return powerManager.isScreenOn();
        }
    }

    /**
     * The schedule is reloaded only when AppGlobals.stafftabCount4 is 1. The flag is then set to
     * 0, so later resumes do not reload unless it is set to 1 again. default_doctor_id goes back
     * to "0" first, so the reload does not keep a doctor chosen by paging.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (AppGlobals.stafftabCount4 == 1) {
            default_doctor_id = "0";
            get_doctor_list();
            AppGlobals.stafftabCount4 = 0;
        }
    }

    /**
     * Any exception from cancel is swallowed, and the finally block always clears the shared
     * reference, so the next showDialog starts with a new dialog. Calling this with no dialog is
     * harmless.
     */
    public static void dimissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }

        } catch (IllegalArgumentException ie) {

        } catch (Exception e) {

        } finally {
            progressDialog = null;
        }
    }

    /**
     * Each call builds and shows a new PBarDialog and stores it in the shared static field. If
     * show throws, for example because the context is no longer valid, the error is only printed.
     */
    public static void showDialog(Context context) {
        try

        {
            progressDialog = new PBarDialog(context);
            progressDialog.show();
        } catch (Exception e)

        {
            e.printStackTrace();
        }
    }
}
