/*
 * Loads a doctor's quick-appointment settings from a web service and lets the user edit them. The
 * user picks between day-wise and date-wise mode, chooses days or dates in a horizontal strip or a
 * repeat dialog, toggles services and addresses shown as flowing tags, and confirms. onCreate
 * wires views, menu and listeners and then calls get_doctor_appointment_setting; the reply arrives
 * in onWSResultEvent, which rebuilds the lists and adapters and calls show_selected_menu_item to
 * rebind the strip. Both confirm buttons end in send_data_to_server, which gathers every item
 * marked "YES" and posts it through update_doctor_appointment_setting; that reply can trigger a
 * fresh fetch. The fields setting_type, day_number, setting_date and send_list carry the request
 * parameters between these calls, and is_day_wise picks which of the two lists is in play.
 */
package com.selnero.doctor.twohundredseventy.Appointment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AppointmentAddStaff;
import com.selnero.doctor.twohundredseventy.activities.BaseActivity;
import com.selnero.doctor.twohundredseventy.activities.RecyclerItemClickListener;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives web-service replies through WSEventListener, so every request made here with this as
 * listener comes back to onWSResultEvent, which branches on the action string.
 */
public class New_Quick_Appointment_Setting extends BaseActivity implements WSEventListener {
    RecyclerView day_date_recycler, service_recyler, address_recyler;
    RelativeLayout menu_icon, main_layout;
    ImageView back;
    New_Quick_Appointment_Service_Adapter new_quick_appointment_service_adapter;
    New_Quick_Appointment_Setting_Address_Adapter new_quick_appointment_setting_address_adapter;
    /**
     * Rebuilt from each successful fetch; day_wise_list and date_wise_list stay null until the
     * first reply for their mode, and time_list ends up holding only the last address's times.
     */
    ArrayList<NewQuickAppointmentModel> day_wise_list, date_wise_list, service_list, address_list, time_list;
    /**
     * Kept as fields so that show_selected_menu_item, called again from the network reply, can
     * recolor the popup titles built in onCreate.
     */
    MenuItem day_wise, date_wise;
    /**
     * The one click listener currently attached to the day/date strip, remembered so it can be
     * removed before a new one is added.
     */
    RecyclerItemClickListener recyclerItemClickListener;
    /**
     * Holds the repeat dialog once it has been opened; it is never reset to null, and the update
     * reply checks it to decide whether to dismiss and refetch.
     */
    Dialog dialog;
    RelativeLayout repeat_listner, done_listner;
    String selected_day, selected_date, selected_service, selected_address;
    TextView appointment_title, error_message;
    /**
     * True for day-wise mode, false for date-wise; it selects the list used by the strip, the
     * repeat dialog and send_data_to_server.
     */
    boolean is_day_wise = true;
    /**
     * Sent as day_number; the menu sets "1" for day mode and "0" for date mode, and a tap on a day
     * replaces it with that day's id.
     */
    String day_number = "1";
    /**
     * Sent as setting_date; empty until a date is tapped, or until send_data_to_server overwrites
     * it.
     */
    String setting_date = "";
    /**
     * Sent as setting_type, either "DAY" or "DATE".
     */
    String setting_type = "DAY";
    /**
     * Sent as send_list; strip taps set it to "NO", and every successful reply sets it back to
     * "YES".
     */
    String send_list = "YES";
    /**
     * Filled from the "title" and "warning" keys of each fetch reply and shown in both confirm
     * dialogs.
     */
    String title_string;
    String warning_string;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_quick_appointment_setting_layout);
        done_listner = (RelativeLayout) findViewById(R.id.done_listner);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        error_message = (TextView) findViewById(R.id.error_message);

        repeat_listner = (RelativeLayout) findViewById(R.id.repeat_listner);
        menu_icon = (RelativeLayout) findViewById(R.id.menu_icon);
        appointment_title = (TextView) findViewById(R.id.appointment_title);
        day_date_recycler = (RecyclerView) findViewById(R.id.day_date_recycler);
        // The day/date strip scrolls horizontally, while services and addresses wrap in flow
        // layouts.
        LinearLayoutManager date_day_layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        day_date_recycler.setLayoutManager(date_day_layoutManager);
        service_recyler = (RecyclerView) findViewById(R.id.service_recyler);
        address_recyler = (RecyclerView) findViewById(R.id.address_recyler);

        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);

        // A second FlowLayoutManager is needed because a RecyclerView layout manager can serve
        // only one RecyclerView at a time.
        FlowLayoutManager addressLayoutManager = new FlowLayoutManager();
        addressLayoutManager.setAutoMeasureEnabled(true);

        service_recyler.setLayoutManager(flowLayoutManager);
        address_recyler.setLayoutManager(addressLayoutManager);
        appointment_title.setText(getString(R.string.doctor_appointment_setting));
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The popup is built once and reused; the visibility of its items is fixed here and not
        // recomputed later.
        final PopupMenu popup = new PopupMenu(this, menu_icon);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_appointment, popup.getMenu());

        Menu menu = popup.getMenu();
        day_wise = menu.findItem(R.id.day_wise);
        date_wise = menu.findItem(R.id.date_wise);

        MenuItem action_patient = menu.findItem(R.id.action_patient);
        MenuItem action_medical_report = menu.findItem(R.id.action_medical_report);
        MenuItem appointment_reminder = menu.findItem(R.id.appointment_reminder);
        MenuItem appointment_setting = menu.findItem(R.id.appointment_setting);
        MenuItem doctor_profile = menu.findItem(R.id.doctor_profile);


        // doctor_profile is hidden only when the app category is "HOSPITAL", the role is
        // "RECEPTIONIST" and SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR is "NO", all compared ignoring
        // case; every other combination shows it.
        date_wise.setVisible(true);
        day_wise.setVisible(true);
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {

            if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {

                if (AppGlobals.SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR.equalsIgnoreCase("NO")) {
                    doctor_profile.setVisible(false);
                } else {
                    doctor_profile.setVisible(true);
                }
            } else {
                doctor_profile.setVisible(true);
            }
        } else {
            doctor_profile.setVisible(true);
        }
        // These four items from the shared menu resource are hidden on this screen, leaving the
        // day-wise, date-wise and doctor-profile entries.
        appointment_setting.setVisible(false);
        appointment_reminder.setVisible(false);
        action_medical_report.setVisible(false);
        action_patient.setVisible(false);
        // This runs before any data has loaded, so it colors the menu titles for the starting
        // day-wise mode and binds the strip to a list that is still null; the first reply binds it
        // again with real data.
        if (is_day_wise) {
            show_selected_menu_item(day_wise, date_wise);
        } else {
            show_selected_menu_item(day_wise, date_wise);
        }
        menu_icon.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // The item listener is set again on each tap of the
                                             // menu icon, which simply replaces the previous one
                                             // before the popup is shown.
                                             popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                                 @Override
                                                 public boolean onMenuItemClick(MenuItem item) {

                                                     switch (item.getItemId()) {
                                                         case R.id.day_wise:
                                                             // Switching mode sets the request fields and
                                                             // refetches; the strip is rebound only when the
                                                             // reply comes back with its list.
                                                             setting_type = "DAY";
                                                             is_day_wise = true;
                                                             day_number = "1";
                                                             get_doctor_appointment_setting();
                                                             return true;
                                                         case R.id.date_wise:
                                                             setting_type = "DATE";
                                                             is_day_wise = false;
                                                             day_number = "0";
                                                             get_doctor_appointment_setting();
                                                             return true;
                                                         case R.id.doctor_profile:
                                                             // Opens the staff screen for the current doctor,
                                                             // using the same AppGlobals.staff_id that every
                                                             // request here sends as doctor_id.
                                                             Intent appointment_add_staff = new Intent(New_Quick_Appointment_Setting.this, AppointmentAddStaff.class);
                                                             appointment_add_staff.putExtra("ID", AppGlobals.staff_id);
                                                             startActivity(appointment_add_staff);
                                                             return true;
                                                         default:
                                                             // Unhandled items fall through to
                                                             // onOptionsItemSelected, which finishes on the home
                                                             // id and otherwise defers to the superclass.
                                                             return onOptionsItemSelected(item);
                                                     }

                                                 }
                                             });
                                             popup.show();
                                         }
                                     }
        );
        // Added once, but at tap time it reads the service_list and service adapter fields, so it
        // follows whichever list and adapter the latest reply installed.
        service_recyler.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        TextView txttags_selected = (TextView) view.findViewById(R.id.txttags_selected);
                        // Records the tapped tag's label from its row view; the toggle below is
                        // decided by the model's tag_selected value, not by this text.
                        selected_service = txttags_selected.getText().toString();
                        // Flips the tapped service between "YES" and "NO"; send_data_to_server
                        // later keeps only the services marked "YES".
                        if (service_list.get(position).getTag_selected().equals("YES")) {
                            new_quick_appointment_service_adapter.setSelected(position, "NO", true);
                        } else {
                            new_quick_appointment_service_adapter.setSelected(position, "YES", true);
                        }

                    }
                })
        );
        // The main done button asks for confirmation with the server-supplied title and warning,
        // and only "Yes" sends the current selections.
        done_listner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(New_Quick_Appointment_Setting.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View layout = inflater.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                builder.setView(layout);
                LinearLayout warning_layout = (LinearLayout) layout.findViewById(R.id.warning_layout);
                LinearLayout cancel_layout = (LinearLayout) layout.findViewById(R.id.cancel_layout);
                cancel_layout.setVisibility(View.GONE);
                warning_layout.setVisibility(View.VISIBLE);
                TextView title = (TextView) layout.findViewById(R.id.dialog_title);
                TextView warning = (TextView) layout.findViewById(R.id.warning_text);
                title.setText(title_string);
                warning.setText(warning_string);


                // "Yes" goes straight to send_data_to_server, which may still stop with a toast if
                // no service or no address is selected.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        send_data_to_server();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // Opens a full-width dialog that shows the whole day or date list for multi-selection, in
        // place of the single-tap strip.
        repeat_listner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new Dialog(New_Quick_Appointment_Setting.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.new_quick_appointment_setting_repeat_dialog);
                // The dialog cannot be dismissed by back or outside taps, so it closes only
                // through its cancel button or after a successful update reply.
                dialog.setCancelable(false);
                LinearLayout repeat_dialog_layout = (LinearLayout) dialog.findViewById(R.id.repeat_dialog_layout);
                // The display height in pixels becomes the height of layoutParams, which is
                // applied to the dialog body only for long date lists.
                int height = 0;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Display currentDisplay = getWindowManager().getDefaultDisplay();
                height = currentDisplay.getHeight();
                layoutParams.height = height;
                RelativeLayout done_listner = (RelativeLayout) dialog.findViewById(R.id.done_listner);
                RelativeLayout cancel_listner = (RelativeLayout) dialog.findViewById(R.id.cancel_listner);
                RecyclerView day_date_wise_recycler = (RecyclerView) dialog.findViewById(R.id.day_date_wise_recycler);

                FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                flowLayoutManager.setAutoMeasureEnabled(true);
                day_date_wise_recycler.setLayoutManager(flowLayoutManager);
                if (is_day_wise) {
                    // This dialog adapter and the strip share the same day_wise_list objects, so
                    // both read the same selection values.
                    final New_Quick_Appointment_Day_Adapter new_quick_appointment_day_adapter = new New_Quick_Appointment_Day_Adapter(getApplicationContext(), day_wise_list);
                    day_date_wise_recycler.setAdapter(new_quick_appointment_day_adapter);
                    final RecyclerItemClickListener recyclerItemClickListener = new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Unlike a strip tap, which only ever marks an entry "YES", a tap here
                            // toggles the entry between "YES" and "NO".
                            if (day_wise_list.get(position).getSelected_date().equals("YES")) {
                                new_quick_appointment_day_adapter.setSelected(position, "NO", true);
                            } else {
                                new_quick_appointment_day_adapter.setSelected(position, "YES", true);
                            }

                        }
                    });
                    day_date_wise_recycler.addOnItemTouchListener(recyclerItemClickListener);
                } else {

                    // Long date lists stretch the dialog to the full screen height
                    if (height >= 2034) {
                        // At a display height of 2034 pixels or more, more than 35 dates stretch
                        // the dialog; below that height, more than 20 dates do. For example, 25
                        // dates on a 1920-pixel display pass the second test.
                        if (date_wise_list.size() > 35) {

                            repeat_dialog_layout.setLayoutParams(layoutParams);
                        }
                    } else {
                        if (date_wise_list.size() > 20) {
                            repeat_dialog_layout.setLayoutParams(layoutParams);
                        }
                    }
                    final New_Quick_Appointment_Date_Adapter new_quick_appointment_date_adapter = new New_Quick_Appointment_Date_Adapter(getApplicationContext(), date_wise_list, null);
                    day_date_wise_recycler.setAdapter(new_quick_appointment_date_adapter);
                    final RecyclerItemClickListener recyclerItemClickListener = new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (date_wise_list.get(position).getSelected_date().equals("YES")) {
                                new_quick_appointment_date_adapter.setSelected(position, "NO", true);
                            } else {
                                new_quick_appointment_date_adapter.setSelected(position, "YES", true);
                            }

                        }
                    });
                    day_date_wise_recycler.addOnItemTouchListener(recyclerItemClickListener);
                }
                // Cancel only closes the dialog; selections already toggled in the shared list
                // stay in memory until the next reply rebuilds it.
                cancel_listner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Uses the same confirmation as the main done button; a successful update reply
                // then dismisses this dialog through the dialog field.
                done_listner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(New_Quick_Appointment_Setting.this);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View layout = inflater.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                        builder.setView(layout);
                        LinearLayout warning_layout = (LinearLayout) layout.findViewById(R.id.warning_layout);
                        LinearLayout cancel_layout = (LinearLayout) layout.findViewById(R.id.cancel_layout);
                        cancel_layout.setVisibility(View.GONE);
                        warning_layout.setVisibility(View.VISIBLE);
                        TextView title = (TextView) layout.findViewById(R.id.dialog_title);
                        TextView warning = (TextView) layout.findViewById(R.id.warning_text);
                        title.setText(title_string);
                        warning.setText(warning_string);


                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                send_data_to_server();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }

                });


                // The background and layout are applied after show(), giving a transparent window
                // background and a width that matches the screen.
                dialog.show();
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        get_doctor_appointment_setting();
    }

    /**
     * Only the home id is handled, by finishing the activity; popup items that reach here with
     * other ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Recolors the two mode titles, marking the active one with lightgreencolor and the other
     * black, sets setting_type from is_day_wise, and rebinds the strip with a fresh adapter and
     * click listener for that mode.
     */
    public void show_selected_menu_item(MenuItem day_wise, MenuItem date_wise) {
        if (is_day_wise) {
            setting_type = "DAY";
            SpannableString day_wise_string = new SpannableString(getString(R.string.day_wise_setting));
            day_wise_string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lightgreencolor)), 0, day_wise_string.length(), 0);
            day_wise.setTitle(day_wise_string);
            SpannableString date_wise_string = new SpannableString(getString(R.string.date_wise_setting));
            date_wise_string.setSpan(new ForegroundColorSpan(Color.BLACK), 0, date_wise_string.length(), 0);
            date_wise.setTitle(date_wise_string);

            // A new adapter is created on each call, so the strip always shows the list object the
            // latest reply built.
            final New_Quick_Appointment_Day_Adapter new_quick_appointment_day_adapter = new New_Quick_Appointment_Day_Adapter(getApplicationContext(), day_wise_list);
            day_date_recycler.setAdapter(new_quick_appointment_day_adapter);
            // Removing the old listener keeps only one on the strip; otherwise each reply would
            // add another, and one tap would start several fetches.
            if (recyclerItemClickListener != null) {
                day_date_recycler.removeOnItemTouchListener(recyclerItemClickListener);
            }
            recyclerItemClickListener = new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tap on a day makes it the subject of the next fetch: its id becomes
                    // day_number, setting_date is cleared, and send_list "NO" asks for the data
                    // without a new day list.
                    selected_day = day_wise_list.get(position).getDay();
                    String status = day_wise_list.get(position).getSelected_date();
                    day_number = day_wise_list.get(position).getDay_id();
                    setting_date = "";
                    send_list = "NO";
                    // A tap only ever marks an entry "YES" and never clears it; clearing is done
                    // in the repeat dialog.
                    if (!status.equals("YES")) {
                        new_quick_appointment_day_adapter.setSelected(position, "YES", false);
                    }
                    // Each tap fetches again, and services and addresses are rebuilt from the
                    // reply even when the day list is not.
                    get_doctor_appointment_setting();

                }
            });
            day_date_recycler.addOnItemTouchListener(recyclerItemClickListener);
        } else {
            setting_type = "DATE";
            SpannableString day_wise_string = new SpannableString(getString(R.string.day_wise_setting));
            day_wise_string.setSpan(new ForegroundColorSpan(Color.BLACK), 0, day_wise_string.length(), 0);
            day_wise.setTitle(day_wise_string);
            SpannableString date_wise_string = new SpannableString(getString(R.string.date_wise_setting));
            date_wise_string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lightgreencolor)), 0, date_wise_string.length(), 0);
            date_wise.setTitle(date_wise_string);

            final New_Quick_Appointment_Date_Adapter new_quick_appointment_date_adapter = new New_Quick_Appointment_Date_Adapter(getApplicationContext(), date_wise_list, null);
            day_date_recycler.setAdapter(new_quick_appointment_date_adapter);
            if (recyclerItemClickListener != null) {
                day_date_recycler.removeOnItemTouchListener(recyclerItemClickListener);
            }
            recyclerItemClickListener = new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Date entries are "##"-separated; index 4 holds the setting date
                    String select_date_array[] = date_wise_list.get(position).getDate().split("##");
                    // Entries need at least five parts. For an entry "a##b##c##d##e",
                    // selected_date becomes "a-b-c" and setting_date becomes "e".
                    String selected_dates = select_date_array[0];
                    String selected_days = select_date_array[1];
                    String selected_months = select_date_array[2];
                    setting_date = select_date_array[4];
                    // Date mode always sends day_number "0", matching what the date-wise menu item
                    // sets.
                    day_number = "0";
                    send_list = "NO";
                    selected_date = selected_dates + "-" + selected_days + "-" + selected_months;

                    if (!date_wise_list.get(position).getSelected_date().equals("YES")) {
                        new_quick_appointment_date_adapter.setSelected(position, "YES", false);
                    }

                    get_doctor_appointment_setting();

                }
            });
            day_date_recycler.addOnItemTouchListener(recyclerItemClickListener);
        }
    }

    /**
     * Handles both the fetch and the update reply. Parsing runs inside try blocks, so any missing
     * key or bad value stops the rest of that branch without changing the screen.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Both progress dialogs are closed first, so each request's spinner ends whatever the
        // reply holds.
        Util.dimissProDialog();
        Util.dimissProDialog1();


        if (nResponse.action.equals("get_doctor_appointment_setting")) {
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                // Title and warning are read before the status check, so they refresh even on a
                // failed fetch; if either key is absent, getString throws and nothing below runs.
                title_string = jsonObject.getString("title");
                warning_string = jsonObject.getString("warning");

                // A status of 1 shows the settings; any other value hides main_layout and shows
                // error_message instead.
                if (status == 1) {
                    main_layout.setVisibility(View.VISIBLE);
                    error_message.setVisibility(View.GONE);
                    // Resets the field so the next request asks for the list again, unless a strip
                    // tap sets it back to "NO".
                    send_list = "YES";
                    // These two locals hide the fields of the same name; they come from the
                    // reply's data object and decide which list, if any, is rebuilt.
                    String setting_type = jsonObject.getJSONObject("data").getString("setting_type");
                    String send_list = jsonObject.getJSONObject("data").getString("send_list");
                    // A list is rebuilt only when the reply's send_list is "YES", ignoring case;
                    // otherwise the old list and strip remain as they were.
                    if (setting_type.equalsIgnoreCase("DAY")) {
                        if (send_list.equalsIgnoreCase("YES")) {

                            JSONArray parser = jsonObject.getJSONObject("data").getJSONArray("day_list");

                            // A new ArrayList is built each time, so earlier adapters keep the old
                            // list while show_selected_menu_item binds the new one.
                            day_wise_list = new ArrayList<NewQuickAppointmentModel>();
                            for (int i = 0; i < parser.length(); i++) {
                                JSONObject actor = parser.getJSONObject(i);
                                NewQuickAppointmentModel newQuickAppointmentModel = new NewQuickAppointmentModel();
                                newQuickAppointmentModel.setDay_id(actor.optString("id"));
                                newQuickAppointmentModel.setDay(actor.optString("day"));
                                newQuickAppointmentModel.setSelected_date(actor.optString("is_selected"));
                                day_wise_list.add(newQuickAppointmentModel);
                            }

                            // Rebinding here replaces the strip adapter and click listener so they
                            // point at the list just parsed.
                            show_selected_menu_item(day_wise, date_wise);
                        }
                    } else {
                        if (send_list.equalsIgnoreCase("YES")) {

                            JSONArray parser = jsonObject.getJSONObject("data").getJSONArray("date_list");

                            date_wise_list = new ArrayList<NewQuickAppointmentModel>();
                            for (int i = 0; i < parser.length(); i++) {
                                JSONObject actor = parser.getJSONObject(i);
                                NewQuickAppointmentModel newQuickAppointmentModel = new NewQuickAppointmentModel();
                                newQuickAppointmentModel.setDate(actor.optString("date"));
                                // Every parsed date starts with is_date_blocked "NO"; the reply
                                // has no field for it.
                                newQuickAppointmentModel.setIs_date_blocked("NO");
                                newQuickAppointmentModel.setSelected_date(actor.optString("is_selected"));
                                date_wise_list.add(newQuickAppointmentModel);
                            }

                            show_selected_menu_item(day_wise, date_wise);
                        }
                    }
                    // Services and addresses are rebuilt on every successful fetch, whatever the
                    // mode and whatever the reply's send_list.
                    JSONArray service = jsonObject.getJSONObject("data").getJSONArray("service_list");

                    service_list = new ArrayList<NewQuickAppointmentModel>();
                    for (int i = 0; i < service.length(); i++) {
                        JSONObject actor = service.getJSONObject(i);
                        NewQuickAppointmentModel newQuickAppointmentModel = new NewQuickAppointmentModel();
                        newQuickAppointmentModel.setService_id(actor.optString("service_id"));
                        newQuickAppointmentModel.setTag_name(actor.optString("name"));
                        newQuickAppointmentModel.setTag_selected(actor.optString("is_associated"));
                        service_list.add(newQuickAppointmentModel);
                    }

                    // Replacing the adapter field also changes what the service tap listener from
                    // onCreate toggles.
                    new_quick_appointment_service_adapter = new New_Quick_Appointment_Service_Adapter(getApplicationContext(), service_list);
                    service_recyler.setAdapter(new_quick_appointment_service_adapter);

                    JSONArray address = jsonObject.getJSONObject("data").getJSONArray("address_list");

                    NewQuickAppointmentModel newQuickAppointmentModel;
                    address_list = new ArrayList<NewQuickAppointmentModel>();
                    for (int i = 0; i < address.length(); i++) {
                        JSONObject actor = address.getJSONObject(i);
                        newQuickAppointmentModel = new NewQuickAppointmentModel();
                        newQuickAppointmentModel.setAddress_id(actor.optString("address_id"));
                        newQuickAppointmentModel.setAddress(actor.optString("address"));
                        newQuickAppointmentModel.setTag_selected(actor.optString("is_associated"));
                        // Each address carries its own list of from/to time ranges, which
                        // send_data_to_server forwards with the address id.
                        JSONArray address_time = actor.getJSONArray("time_array");

                        time_list = new ArrayList<NewQuickAppointmentModel>();
                        for (int j = 0; j < address_time.length(); j++) {
                            JSONObject timeObject = address_time.getJSONObject(j);
                            NewQuickAppointmentModel timeModel = new NewQuickAppointmentModel();
                            timeModel.setFrom_time(timeObject.optString("from_time"));
                            timeModel.setTo_time(timeObject.optString("to_time"));
                            time_list.add(timeModel);
                        }
                        newQuickAppointmentModel.setTime_array_list(time_list);
                        address_list.add(newQuickAppointmentModel);
                    }

                    new_quick_appointment_setting_address_adapter = new New_Quick_Appointment_Setting_Address_Adapter(getApplicationContext(), address_list, this);
                    address_recyler.setAdapter(new_quick_appointment_setting_address_adapter);
                } else {
                    main_layout.setVisibility(View.GONE);
                    error_message.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        } else if (nResponse.action.equals("update_doctor_appointment_setting")) {
            // Whatever the status value, a parsed reply shows its message as a toast.
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                Integer.parseInt(jsonObject.getString("status"));
                String messages = jsonObject.getString("message");

                Toast.makeText(getApplicationContext(), messages, Toast.LENGTH_SHORT).show();
                // The refetch happens only if the repeat dialog has ever been opened; before that,
                // an update from the main done button shows the toast and does not reload.
                if (dialog != null) {
                    dialog.dismiss();
                    get_doctor_appointment_setting();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows a progress dialog that onWSResultEvent closes, then posts the current request fields
     * for AppGlobals.staff_id; the reply comes back to this activity as the listener.
     */
    public void get_doctor_appointment_setting() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_doctor_appointment_setting();
        cmd.addData("doctor_id", AppGlobals.staff_id);
        // Whatever the fields hold at call time is sent, so mode switches and taps must set them
        // before calling.
        cmd.addData("setting_date", setting_date);
        cmd.addData("day_number", day_number);
        cmd.addData("setting_type", setting_type);
        cmd.addData("send_list", send_list);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Posts the serialized selection built by send_data_to_server for the same doctor id and shows
     * a progress dialog until the reply arrives.
     */
    public void update_doctor_appointment_setting(String data_string) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_update_doctor_appointment_setting();
        cmd.addData("doctor_id", AppGlobals.staff_id);
        cmd.addData("data_string", data_string);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Builds a single model holding the setting type with the selected day ids or dates, the
     * selected service ids, and the selected addresses with their time ranges, serializes it, and
     * sends it only if at least one service and one address are selected.
     */
    public void send_data_to_server() {
        ArrayList<NewQuickAppointmentModel> day_array_list, date_array_list, service_array_list, address_array_list;
        ArrayList<NewQuickAppointmentModel> send_data_to_server_list = new ArrayList<NewQuickAppointmentModel>();
        NewQuickAppointmentModel newQuickAppointmentModel = new NewQuickAppointmentModel();
        boolean is_service_selected = false;
        boolean is_address_selected = false;
        String date;

        // Nothing is sent until the lists for the current mode, services and addresses are loaded.
        if ((is_day_wise ? day_wise_list : date_wise_list) == null || service_list == null || address_list == null) {
            return;
        }

        // In day mode only the day ids marked "YES" go out; the date list is not read, and an
        // empty day selection is still sent.
        if (is_day_wise) {
            day_array_list = new ArrayList<NewQuickAppointmentModel>();

            for (int i = 0; i < day_wise_list.size(); i++) {
                if (day_wise_list.get(i).getSelected_date().equalsIgnoreCase("YES")) {
                    NewQuickAppointmentModel newQuickAppointmentServiceModel = new NewQuickAppointmentModel();
                    newQuickAppointmentServiceModel.setDay_id(day_wise_list.get(i).getDay_id());
                    day_array_list.add(newQuickAppointmentServiceModel);
                }
            }

            newQuickAppointmentModel.setSetting_type("DAY");
            newQuickAppointmentModel.setDay_array_list(day_array_list);

        } else {
            date_array_list = new ArrayList<NewQuickAppointmentModel>();
            for (int i = 0; i < date_wise_list.size(); i++) {
                if (date_wise_list.get(i).getSelected_date().equalsIgnoreCase("YES")) {
                    NewQuickAppointmentModel newQuickAppointmentServiceModel = new NewQuickAppointmentModel();
                    // Field 4 of each selected entry is what the server receives as the date; as a
                    // side effect, setting_date keeps the value from the last selected entry and
                    // is sent with the next fetch.
                    date = date_wise_list.get(i).getDate();
                    String date_array[] = date.split("##");
                    setting_date = date_array[4];
                    newQuickAppointmentServiceModel.setDate(setting_date);

                    date_array_list.add(newQuickAppointmentServiceModel);
                }
            }
            newQuickAppointmentModel.setSetting_type("DATE");
            newQuickAppointmentModel.setDate_array_list(date_array_list);
        }

        // Fresh lists hold copies with only the ids, and for addresses the time lists, rather than
        // the full display models.
        service_array_list = new ArrayList<NewQuickAppointmentModel>();
        address_array_list = new ArrayList<NewQuickAppointmentModel>();

        for (int i = 0; i < service_list.size(); i++) {
            if (service_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                NewQuickAppointmentModel newQuickAppointmentServiceModel = new NewQuickAppointmentModel();
                newQuickAppointmentServiceModel.setService_id(service_list.get(i).getService_id());
                service_array_list.add(newQuickAppointmentServiceModel);
                is_service_selected = true;
            }

        }
        for (int i = 0; i < address_list.size(); i++) {

            // Selection is matched with equalsIgnoreCase on "YES", so "yes" also counts here,
            // unlike the exact equals used by the tap toggles.
            if (address_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                NewQuickAppointmentModel newQuickAppointmentAddressModel = new NewQuickAppointmentModel();
                newQuickAppointmentAddressModel.setAddress_id(address_list.get(i).getAddress_id());
                newQuickAppointmentAddressModel.setTime_array_list(address_list.get(i).getTime_array_list());
                address_array_list.add(newQuickAppointmentAddressModel);
                is_address_selected = true;
            }
        }


        newQuickAppointmentModel.setService_array_list(service_array_list);
        newQuickAppointmentModel.setAddress_array_list(address_array_list);

        send_data_to_server_list.add(newQuickAppointmentModel);
        // The model is wrapped in a one-element list because that is the form
        // Util.convert_list_to_string_appointment accepts; serialization happens before the checks
        // below.
        String send_data_to_server = Util.convert_list_to_string_appointment(send_data_to_server_list, getApplicationContext());

        // Services are checked before addresses, so with neither selected only the service message
        // appears and nothing is sent.
        if (!is_service_selected) {

            Toast.makeText(getApplicationContext(), getString(R.string.select_service_minimum), Toast.LENGTH_SHORT).show();
        } else if (!is_address_selected) {
            Toast.makeText(getApplicationContext(), getString(R.string.selecte_address_minimum), Toast.LENGTH_SHORT).show();
        } else {
            update_doctor_appointment_setting(send_data_to_server);
        }
    }
}
