/*
 * Books an appointment for a walk-in patient through a chain of server calls. All their replies
 * come back to onWSResultEvent, which dispatches on the action. A schedule load fills the doctor,
 * address and day views and then requests the chosen day's slots. A slot tap, the patient form and
 * a validity check lead to a payment-mode dialog and then the booking. After the booking the page
 * either opens Quick_Payment_Activity or reloads the slots and moves the hub's pager. Changing the
 * doctor, address or day reloads the data that depends on it, and the default_* fields hold the
 * current choice that every request sends. DateListAdapter calls back into blockSlotBy, and the
 * blocking reply reloads the schedule.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Quick_Payment_Activity;
import com.selnero.doctor.twohundredseventy.activities.RecyclerItemClickListener;
import com.selnero.doctor.twohundredseventy.adapters.Appointment_doctor_details_adapter;
import com.selnero.doctor.twohundredseventy.adapters.DateListAdapter;
import com.selnero.doctor.twohundredseventy.adapters.RecyclerviewAddressAdapter;
import com.selnero.doctor.twohundredseventy.adapters.TimeSlotAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.FeedItem;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_blocked_appointment_slot;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_check_appointment_validity;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_confirm_book_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_doctor_time_slot;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_load_doctor_schedule_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The old hub's booking page (twin of New_Quick_Book_Appointment): doctor, address and day,
 * the day's slots, the patient form and the booking. ADMIN/STAFF block or unblock a day by a
 * long press on it (DateListAdapter).
 */
public class Doctor_quick_appointment extends Fragment implements WSEventListener {

    /**
     * Read from the MyPrefs preferences when the view is created and sent with every request. It
     * is null if that preference was never written.
     */
    String appointment_user_role;

    ViewPager doctor_details_list, doctor_location_list;
    RecyclerView doctor_days_list;
    GridView doctor_schedule_list;
    TextView slot_not_available, ConfigureAppointmentSetting;
    LinearLayout book_appointment_scrolling;
    EditText patient_name_editext, patient_mobile_editext;
    RadioGroup customer_gender;

    /**
     * These lists are replaced, not cleared, on each reply. The listeners read the fields, so a
     * tap's position is looked up in the newest list.
     */
    List<FeedItem> doctor_details_array = new ArrayList<>();
    List<FeedItem> address_list = new ArrayList<>();
    List<FeedItem> date_list = new ArrayList<>();
    List<FeedItem> time_slot_list = new ArrayList<>();
    DateListAdapter dateListAdapter;
    TimeSlotAdapter timeSlotAdapter;

    /**
     * The current doctor, address and day, plus the chosen doctor's price, slot length and fee
     * flag. The requests below take their values from here.
     */
    String default_doctor_id = "0", default_address_id = "0", default_date = "", default_service_slot_duration = "",
            default_doctor_price = "", default_show_fees = "NO";
    /** "Blank" while no slot is picked; token_number is then "0". */
    String time_slot = "Blank", token_number = "0";
    /**
     * Grid position of the picked slot, or -1 when none is picked.
     */
    int last_selected_item = -1;
    /** False while a doctor swipe reloads, so the doctor pager keeps its page. */
    boolean doctor_details = true;

    /**
     * payment_mode_status is the mode the user picks in the confirm dialog and sends with the
     * booking. payment_mode_status_ is the mode the validity reply allows, and it shapes that
     * dialog.
     */
    String patient_name, patient_mobile, patient_gender, payment_mode_status, payment_mode_status_;
    int total_booked_appointment;
    /**
     * The blocking dialog, kept so that a successful blocking reply can close it.
     */
    Dialog dialogs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.doctor_quick_appointment, container, false);
        appointment_user_role = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("appointment_user_role", null);

        ConfigureAppointmentSetting = (TextView) v.findViewById(R.id.ConfigureAppointmentSetting);
        book_appointment_scrolling = (LinearLayout) v.findViewById(R.id.book_appointment_scrolling);
        doctor_details_list = (ViewPager) v.findViewById(R.id.doctor_details_list);
        doctor_location_list = (ViewPager) v.findViewById(R.id.doctor_location_list);
        doctor_days_list = (RecyclerView) v.findViewById(R.id.doctor_days_list);
        doctor_schedule_list = (GridView) v.findViewById(R.id.doctor_schedule_list);
        slot_not_available = (TextView) v.findViewById(R.id.slot_not_available);
        patient_name_editext = (EditText) v.findViewById(R.id.patient_name_editext);
        patient_mobile_editext = (EditText) v.findViewById(R.id.patient_mobile_editext);
        customer_gender = (RadioGroup) v.findViewById(R.id.customer_gender);
        doctor_days_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        doctor_details_list.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe makes the shown doctor current. Clearing doctor_details means the reload
                // refreshes addresses, days and slots but keeps the doctor pager as it is.
                FeedItem doctor = doctor_details_array.get(position);
                setDoctor(doctor);
                doctor_details = false;
                get_doctor_list(doctor.getDoctor_id());
            }
        });

        doctor_location_list.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A new address keeps the chosen day and reloads that day's slots at the new
                // address.
                default_address_id = address_list.get(position).getAddress_id();
                get_time_slot();
            }
        });

        doctor_days_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the day that is already selected skips the adapter update but still
                // reloads its slots.
                if (!date_list.get(position).getSelected_date().equals("YES")) {
                    dateListAdapter.setSelected(position);
                }
                // The tapped day's date is stored only after Util.set_appointment_date converts
                // it, and that stored form is what the requests send.
                default_date = Util.set_appointment_date(date_list.get(position).getDate());
                get_time_slot();
            }
        }));

        doctor_schedule_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedItem slot = time_slot_list.get(position);
                // Only a free slot (or the one already picked) can be picked; one at a time.
                if (slot.getStatus().equals("AVAILABLE") || position == last_selected_item) {
                    // Worked example: with slot 3 picked, a tap on AVAILABLE slot 5 resets slot 3
                    // to AVAILABLE/UNSELECTED and marks slot 5 BOOKED/SELECTED, taking its slot
                    // and queue number. Tapping 5 again resets it and marks it again, so a tap
                    // never undoes a pick.
                    if (last_selected_item >= 0) {
                        time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                        time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
                    }
                    last_selected_item = position;
                    // BOOKED and SELECTED are only local marks for the adapter to draw; nothing is
                    // sent to the server here.
                    slot.setStatus("BOOKED");
                    slot.setSet_selected_slot("SELECTED");
                    time_slot = slot.getSlot();
                    token_number = slot.getQueue_number();
                    timeSlotAdapter.notifyDataSetChanged();
                }
            }
        });

        v.findViewById(R.id.book_appointment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                patient_name = patient_name_editext.getText().toString();
                patient_mobile = patient_mobile_editext.getText().toString();
                // Any checked id other than female counts as MALE, including none checked (-1).
                patient_gender = customer_gender.getCheckedRadioButtonId() == R.id.female ? "FEMALE" : "MALE";
                // The checks run in order and stop at the first failure: slot, name, mobile
                // present, mobile at least 10 characters. For example, a 9-digit number gets the
                // valid-number error.
                if (time_slot.equals("Blank")) {
                    Util.showCenteredToast(getActivity(), getString(R.string.selecte_time_slot));
                } else if (patient_name.equals("")) {
                    patient_name_editext.setError(getString(R.string.enter_patient_name));
                } else if (patient_mobile.equals("")) {
                    patient_mobile_editext.setError(getString(R.string.enter_mobile_number));
                } else if (patient_mobile.length() < 10) {
                    patient_mobile_editext.setError(getString(R.string.valid_patient_nuber));
                } else {
                    // Passing every check only asks the server whether the booking may go ahead.
                    // The booking itself follows the confirm dialog.
                    check_appointment_validity();
                }
            }
        });
        return v;
    }

    /**
     * Copies the doctor's id, fee, slot length and show-fees flag into the defaults used by the
     * slot request, the payment screen and the confirm dialog.
     */
    private void setDoctor(FeedItem doctor) {
        default_doctor_id = doctor.getDoctor_id();
        default_doctor_price = doctor.getService_amount();
        default_service_slot_duration = doctor.getService_slot_duration();
        default_show_fees = doctor.getShow_fees();
    }

    /** Loads the doctors, addresses and days, then the slots; doctor_id "0" means the default doctor. */
    public void get_doctor_list(String doctor_id) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_load_doctor_schedule_appointment();
        // For a STAFF user of a Hospital app, the global doctor_id is sent whatever argument is
        // passed. This test reads the role from AppGlobals, not the field read from preferences.
        if (AppGlobals.App_category.equalsIgnoreCase("Hospital") && AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
            cmd.addData("doctor_id", AppGlobals.doctor_id);
        } else if (doctor_id.equals("0") && !AppGlobals.hospital_doctor_id.equals("")) {
            // the hospital doctor the hub was opened for ("Book" on a doctor)
            cmd.addData("doctor_id", AppGlobals.hospital_doctor_id);
        } else {
            // A swipe or a blocking reload passes the current doctor's id through here.
            cmd.addData("doctor_id", doctor_id);
        }
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    public void get_time_slot() {
        // The pick is cleared before the request, so a slot or queue number from the previous
        // doctor, address or day cannot be sent with the new one.
        time_slot = "Blank";
        token_number = "0";
        last_selected_item = -1;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_get_doctor_time_slot();
        cmd.addData("doctor_id", default_doctor_id);
        cmd.addData("service_slot_duration", default_service_slot_duration);
        cmd.addData("address_id", default_address_id);
        cmd.addData("booking_date", default_date);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    public void check_appointment_validity() {
        Util.showProDialog(getActivity());
        // Sends the picked address, day and slot and the patient as a customer with ids "0". The
        // reply's total_booked_appointment and payment_mode drive show_confirm_dialog.
        Cmd cmd = new CMD_check_appointment_validity();
        cmd.addData("address_id", default_address_id);
        cmd.addData("booking_date", default_date);
        cmd.addData("slot_time", time_slot);
        cmd.addData("customer_id", "0");
        cmd.addData("children_id", "0");
        cmd.addData("customer_name", patient_name);
        cmd.addData("customer_mobile", patient_mobile);
        cmd.addData("user_type", "CUSTOMER");
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Called from the confirm dialog. transaction_id is "0" for cash and null for online, and
     * queue_number is the token taken with the slot.
     */
    public void confirm_book_appointment(String transaction_id) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_confirm_book_appointment();
        cmd.addData("address_id", default_address_id);
        cmd.addData("booking_date", default_date);
        cmd.addData("slot_time", time_slot);
        cmd.addData("customer_name", patient_name);
        cmd.addData("customer_mobile", patient_mobile);
        cmd.addData("gender", patient_gender);
        cmd.addData("payment_type", payment_mode_status);
        cmd.addData("transaction_id", transaction_id);
        // The count comes from the validity reply. When it is 0 and the mode is ONLINE, the
        // booking reply opens the payment screen.
        cmd.addData("total_booked_appointment", total_booked_appointment);
        cmd.addData("queue_number", token_number);
        cmd.addData("user_type", "CUSTOMER");
        cmd.addData("appointment_for", "OTHER");
        cmd.addData("customer_id", "0");
        cmd.addData("children_id", "0");
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /** Blocks a date, or with is_block "YES" unblocks it, after asking for the reason. */
    public void blockSlotBy(final String block_by, int position, final String date, final String is_block) {
        dialogs = new Dialog(getActivity());
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(R.layout.block_time_slot_layout);
        // Back and outside taps cannot close the dialog; only Cancel or a successful blocking
        // reply does.
        dialogs.setCancelable(false);
        TextView title = (TextView) dialogs.findViewById(R.id.title);
        final TextView increase_count = (TextView) dialogs.findViewById(R.id.increase_count),
                decrease_count = (TextView) dialogs.findViewById(R.id.decrease_count);
        final EditText message = (EditText) dialogs.findViewById(R.id.message_cancel_appointment);
        // The limit is whatever number the layout's counter starts with. For example, if it starts
        // at 150, typing 20 characters shows 20 and 130.
        final int total_character_count = Integer.parseInt(decrease_count.getText().toString());
        title.setText(getString(is_block.equalsIgnoreCase("YES") ? R.string.unblock_date_title : R.string.block_date_title));
        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                increase_count.setText(String.valueOf(s.length()));
                decrease_count.setText(String.valueOf(total_character_count - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialogs.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogs.cancel();
            }
        });
        dialogs.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reason = message.getText().toString();
                if (reason.equals("")) {
                    message.setError(getString(R.string.enter_message));
                } else {
                    // The date goes through the same conversion as a tapped day. slot_string is
                    // CLEAR to unblock and empty to block. The dialog stays open until the reply.
                    blocked_appointment_slot(Util.set_appointment_date(date), is_block.equalsIgnoreCase("YES") ? "CLEAR" : "", reason, block_by);
                }
            }
        });
        dialogs.show();
        // The width is set after show, making the dialog span the screen's width.
        dialogs.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void blocked_appointment_slot(String date, String slot, String message, String block_by) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_blocked_appointment_slot();
        cmd.addData("address_id", default_address_id);
        cmd.addData("date", date);
        cmd.addData("slot_string", slot);
        cmd.addData("block_by", block_by);
        cmd.addData("message", message);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The progress dialog is dismissed for every reply, before the detach check, so it does
        // not stay up when the fragment is gone.
        Util.dimissProDialog();
        if (getActivity() == null) {
            return;
        }
        // Any JSON error, missing key or non-numeric status ends in the catch with only a stack
        // trace, leaving the screen as it was.
        try {
            JSONObject jsonObject = new JSONObject(nResponse.respStr);
            int status = Integer.parseInt(jsonObject.getString("status"));
            String message = jsonObject.optString("message");
            if (nResponse.action.equals("load_doctor_schedule_appointment")) {
                if (status == 1) {
                    showSchedule(jsonObject.getJSONObject("data"));
                } else {
                    book_appointment_scrolling.setVisibility(View.GONE);
                    ConfigureAppointmentSetting.setVisibility(View.VISIBLE);
                    // Role id 5 gets the configure-settings text; any other role gets the
                    // not-available text.
                    ConfigureAppointmentSetting.setText(getString(AppPreferences.getInstance(getActivity()).getRoleId() == 5
                            ? R.string.configure_appointment_setting : R.string.doctor_not_available));
                }
            } else if (nResponse.action.equals("get_doctor_time_slot")) {
                // The slot list is rebuilt even on failure, so a failed reply empties the grid and
                // shows the no-slot text.
                time_slot_list = new ArrayList<>();
                if (status == 1) {
                    JSONArray slots = jsonObject.getJSONObject("data").getJSONArray("slot_list");
                    for (int i = 0; i < slots.length(); i++) {
                        JSONObject actor = slots.getJSONObject(i);
                        FeedItem item = new FeedItem();
                        item.setSlot(actor.optString("slot"));
                        item.setStatus(actor.optString("status"));
                        item.setQueue_number(actor.optString("queue_number"));
                        item.setSet_selected_slot("UNSELECTED");
                        time_slot_list.add(item);
                    }
                }
                timeSlotAdapter = new TimeSlotAdapter(getActivity(), time_slot_list);
                doctor_schedule_list.setAdapter(timeSlotAdapter);
                slot_not_available.setVisibility(time_slot_list.isEmpty() ? View.VISIBLE : View.GONE);
                doctor_schedule_list.setVisibility(time_slot_list.isEmpty() ? View.GONE : View.VISIBLE);
            } else if (nResponse.action.equals("check_appointment_validity")) {
                if (status == 1) {
                    total_booked_appointment = jsonObject.getJSONObject("data").getInt("total_booked_appointment");
                    payment_mode_status_ = jsonObject.getJSONObject("data").getString("payment_mode");
                    show_confirm_dialog();
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } else if (nResponse.action.equals("add_new_appointment")) {
                if (status == 1) {
                    String appointment_id = String.valueOf(jsonObject.getJSONObject("data").getInt("appointment_id"));
                    patient_name_editext.setText("");
                    patient_mobile_editext.setText("");
                    // Online payment opens only for the patient's first booking (count 0) with
                    // ONLINE chosen. Setting stafftabCount3 makes onResume reload this page on
                    // return.
                    if (payment_mode_status.equals("ONLINE") && total_booked_appointment == 0) {
                        Intent paymentIntent = new Intent(getActivity(), Quick_Payment_Activity.class);
                        paymentIntent.putExtra("price", default_doctor_price);
                        paymentIntent.putExtra("appointment_id", appointment_id);
                        paymentIntent.putExtra("patient_list", "quick_payment");
                        startActivity(paymentIntent);
                        AppGlobals.stafftabCount3 = 1;
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        // The slots are reloaded so the booked one shows its new status and the
                        // pick is cleared.
                        get_time_slot();
                        // the hub's list page: page 0 for ADMIN/STAFF, page 1 for the others
                        ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
                        if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF")) {
                            viewPager.setCurrentItem(0);
                        } else {
                            viewPager.setCurrentItem(1);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } else if (nResponse.action.equals("blocked_appointment_slot")) {
                // The server's message is shown whatever the status. On failure the dialog stays
                // open for another try.
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                if (status == 1) {
                    dialogs.cancel();
                    // Reloads addresses, days and slots for the same doctor without rebuilding the
                    // doctor pager, so the days show the new block state.
                    doctor_details = false;
                    get_doctor_list(default_doctor_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The load_doctor_schedule_appointment reply: doctors (on a full load), addresses, days; then the slots. */
    private void showSchedule(JSONObject data) throws Exception {
        book_appointment_scrolling.setVisibility(View.VISIBLE);
        ConfigureAppointmentSetting.setVisibility(View.GONE);
        // Only a full load rebuilds the doctor pager and makes its first doctor current. The flag
        // is set back right after, so the next load is full unless a swipe clears it again.
        if (doctor_details) {
            JSONArray doctors = data.getJSONArray("doctor_list");
            doctor_details_array = new ArrayList<>();
            for (int i = 0; i < doctors.length(); i++) {
                JSONObject actor = doctors.getJSONObject(i);
                FeedItem item = new FeedItem();
                item.setDoctor_id(actor.optString("doctor_id"));
                item.setDoctor_name(actor.optString("doctor_name"));
                item.setProfile_photo(actor.optString("profile_photo"));
                item.setDoctor_mobile(actor.optString("doctor_mobile"));
                item.setService_name(actor.optString("service_name"));
                item.setService_amount(actor.optString("service_amount"));
                item.setService_slot_duration(actor.optString("service_slot_duration"));
                item.setShow_fees(actor.optString("show_fees"));
                doctor_details_array.add(item);
            }
            doctor_details_list.setAdapter(new Appointment_doctor_details_adapter(getActivity(), doctor_details_array));
            if (doctor_details_array.size() > 0) {
                setDoctor(doctor_details_array.get(0));
            }
        }
        doctor_details = true;

        JSONArray addresses = data.getJSONArray("address_list");
        address_list = new ArrayList<>();
        for (int i = 0; i < addresses.length(); i++) {
            JSONObject actor = addresses.getJSONObject(i);
            FeedItem item = new FeedItem();
            item.setAddress_id(actor.optString("address_id"));
            item.setPlace(actor.optString("place"));
            item.setAddress(actor.optString("address"));
            item.setFrom_time(actor.optString("from_time"));
            item.setTo_time(actor.optString("to_time"));
            address_list.add(item);
        }
        doctor_location_list.setAdapter(new RecyclerviewAddressAdapter(getActivity(), address_list));
        // The first address becomes current. With no addresses, the previous id is kept.
        if (address_list.size() > 0) {
            default_address_id = address_list.get(0).getAddress_id();
        }

        JSONArray days = data.getJSONArray("day_list");
        date_list = new ArrayList<>();
        // If several days say YES, the last one wins. If none does, the list scrolls to position 0
        // and default_date keeps its earlier value.
        int position = 0;
        for (int i = 0; i < days.length(); i++) {
            JSONObject actor = days.getJSONObject(i);
            FeedItem item = new FeedItem();
            item.setDate(actor.optString("date"));
            item.setSelected_date(actor.optString("is_selected"));
            item.setIs_date_blocked(actor.optString("is_date_blocked"));
            date_list.add(item);
            if (item.getSelected_date().equals("YES")) {
                position = i;
                default_date = Util.set_appointment_date(item.getDate());
            }
        }
        dateListAdapter = new DateListAdapter(getActivity(), date_list, this);
        doctor_days_list.setAdapter(dateListAdapter);
        doctor_days_list.scrollToPosition(position);
        // Slots are requested only after the defaults above are set, since the slot request sends
        // them.
        get_time_slot();
    }

    public void show_confirm_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.delete_appointment_setting_item_dialog, null);
        builder.setView(layout);
        layout.findViewById(R.id.payment_mode).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.cancel_layout).setVisibility(View.GONE);
        layout.findViewById(R.id.warning_layout).setVisibility(View.GONE);
        ((TextView) layout.findViewById(R.id.dialog_title)).setText(getString(R.string.confirmation_appointment_title));
        final RadioGroup payment_mode = (RadioGroup) layout.findViewById(R.id.customer_payment);
        RadioButton cash_pay = (RadioButton) layout.findViewById(R.id.cash_pay);
        RadioButton online_pay = (RadioButton) layout.findViewById(R.id.online_pay);
        // The payment choice is hidden when the patient already has bookings (count above 0). The
        // button checked below still decides the mode.
        payment_mode.setVisibility(total_booked_appointment > 0 ? View.GONE : View.VISIBLE);
        // Worked cases: ONLINE hides cash and checks online. CASH checks cash and hides online.
        // Any other value checks cash and leaves both shown. After that, a show_fees other than
        // YES hides online too.
        if (payment_mode_status_.equalsIgnoreCase("ONLINE")) {
            cash_pay.setVisibility(View.GONE);
            online_pay.setChecked(true);
        } else {
            cash_pay.setChecked(true);
            if (payment_mode_status_.equalsIgnoreCase("CASH")) {
                online_pay.setVisibility(View.GONE);
            }
        }
        if (!default_show_fees.equalsIgnoreCase("YES")) {
            online_pay.setVisibility(View.GONE);
        }
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                RadioButton select_payment = (RadioButton) layout.findViewById(payment_mode.getCheckedRadioButtonId());
                // The mode is told apart by the button's text, so any label other than Cash Pay
                // counts as online.
                if (select_payment.getText().toString().equals("Cash Pay")) {
                    payment_mode_status = "CASH";
                    confirm_book_appointment("0");
                } else {
                    payment_mode_status = "ONLINE";
                    confirm_book_appointment(null);
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // one-shot reload flag of this page, set by the hub when it opens on this page
        if (AppGlobals.stafftabCount3 == 1) {
            AppGlobals.stafftabCount3 = 0;
            // Doctor id "0" lets get_doctor_list send the hospital doctor when one is set, and
            // otherwise send "0" itself.
            get_doctor_list("0");
        }
    }
}
