/*
 * Loads, shows and edits one staff member's weekly working hours as seven day records, indexed 0
 * to 6 from Monday to Sunday. onResume requests the records when AppGlobals.for_hospital is set,
 * onWSResultEvent copies them into hoursList, and setList paints them onto per-day status labels,
 * radio images and from/to time labels. Tapping a radio image flips a day between open and closed,
 * tapping a day header shows or hides its time row, and tapping a time label opens Time_Picker,
 * which writes every spinner change straight into that label. Save reads the labels back, pairs
 * each with the record id at the same index and posts them as one JSON array. The hour and min
 * fields carry the picker's starting time from a label's click handler into Time_Picker.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AppointmentAddStaff;
import com.selnero.doctor.twohundredseventy.datamodels.AppointmentStaffHoursModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseAppointmentStaffHours;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetAppointmentStaffHours;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDappointment_edit_staff_hours;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the WSEventListener for both of its requests, the hours fetch and the hours save, so
 * onWSResultEvent has to tell the two replies apart by their action string.
 */
public class StaffHoursFragment extends Fragment implements WSEventListener {
    /**
     * Root of the inflated staffhoursfragment layout; init looks up every other view inside it.
     */
    View view;
    /**
     * Tapping this view builds and posts all seven days at once; there is no per-day save.
     */
    private TextView saveDetail;
    /**
     * The *Isclosed labels hold each day's status text, which setList fills from the server and
     * sendRequestToServer posts back unchanged; the from/to labels hold "hh:mm AM/PM" text that
     * getHour and getMin parse and that is also posted unchanged.
     */
    TextView mondayIsclosed, tuesdayIsclosed, wednusdayIsclosed, thursdayIsclosed,
            fridayIsclosed, saturdayIsclosed, sundayIsclosed,
            mondayfromTime,mondayendTime,tuesdayFromTime,tuesdayEndtime,
            wednusdayEndTime,wednusdayFromTime,thursdayFromTime,thursdayEndTime,
            fridayFromTime,fridayEndTime,saturdayFromTime,saturdayEndTime,
            sundayEndTime,sundayFromTime;
    /**
     * Starting hour for the next Time_Picker, in 24-hour form (0 to 23); a time label's click
     * handler writes it just before calling Time_Picker.
     */
    int hour;
    /**
     * Starting minute for the next Time_Picker, set together with hour by the same click handler.
     */
    int min;
    EditText edtmsg;
    /**
     * Per-day radio images; radioon1 is shown while the day counts as open and radioof1 while it
     * counts as closed.
     */
    ImageView mondayimg,tuesdayimg,wednusdayimg,thursdayimg,fridayimg,saturdayimg,sundayimg;
    /**
     * The llmain* views are day headers whose taps show or hide the matching time row; llmonday,
     * listed here, is Monday's time row rather than a header.
     */
    LinearLayout llmainmaonday,llmainsunday,llmainsaturday,llmainfriday,llmonday,llmainthursday,llmainwednusday,llmaintuesday;
    LinearLayout llsaturday,llsunday,llfriday,llwednusday,llthursday,lltuesday;
    /**
     * Rebound every time Time_Picker builds a dialog, so it always points at the picker of the
     * most recent dialog.
     */
    TimePicker simpleTimePicker;
    /**
     * Wraps the whole hours form; it stays hidden until a successful get_appointment_staff_hours
     * reply has filled the labels.
     */
    RelativeLayout doctor_hours_layout;
    /**
     * True while a day is marked open. setList sets it from the loaded status, radio taps flip it,
     * and header taps do nothing while it is false.
     */
    boolean isModayTrue,isTuesdayTrue,isWednusdayTrue,isThursdayTrue,isFridayTrue,isSatursdayTrue,isSundayTrue;
    /**
     * True while a day's time row is expanded by a header tap; closing the day through its radio
     * image resets it to false.
     */
    boolean isMondayOpen, isTuesdayOpen, isWednusdayOpen, isThursdayOpen, isFridayOpen, isSaturdayOpen, isSundayOpen;
    /**
     * Server records in Monday-to-Sunday order. setList reads display values from fixed indexes 0
     * to 6, and sendRequestToServer takes each day's id from the same index.
     */
    ArrayList<AppointmentStaffHoursModel> hoursList = new ArrayList<>();



    /**
     * Inflates the layout, binds the views and attaches every click listener; binding has to come
     * first because each listener is set on a field that init fills.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.staffhoursfragment, container, false);
        init(view);
        // Hidden here so the labels are never shown before they hold server values;
        // onWSResultEvent makes the form visible again once the fetch succeeds.
        doctor_hours_layout.setVisibility(View.GONE);

        saveDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Needs hoursList to be loaded already, because the ids that are posted come from
                // it by index.
                sendRequestToServer();
            }

        });
        mondayimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips Monday between closed and open. Closing sets the label to the closed
                // string, hides the time row and clears isMondayOpen; opening shows the row and
                // sets the open string.
                if(isModayTrue)
                {
                    isModayTrue = false;
                    mondayimg.setImageResource(R.drawable.radioof1);
                    // This label text is exactly what sendRequestToServer posts as "status", while
                    // setList treats a loaded status as open only when it equals "OPEN", ignoring
                    // case.
                    mondayIsclosed.setText(getString(R.string.closed));
                    isMondayOpen = false;
                    llmonday.setVisibility(View.GONE);
                }
                else {
                    isModayTrue = true;
                    llmonday.setVisibility(View.VISIBLE);
                    mondayimg.setImageResource(R.drawable.radioon1);
                    mondayIsclosed.setText(getString(R.string.open));
                }
            }
        });
        llmainmaonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header taps have no effect while the day is closed, so a closed day's time row
                // cannot be reopened from its header.
                if(isModayTrue)
                {
                    if(isMondayOpen)
                    {
                        isMondayOpen = false;
                        llmonday.setVisibility(View.GONE);
                    }
                    else {
                        isMondayOpen = true;
                        llmonday.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        tuesdayimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same open/closed toggle as Monday, applied to Tuesday's flags, image, label and
                // time row.
                if (isTuesdayTrue) {
                    isTuesdayTrue = false;
                    tuesdayimg.setImageResource(R.drawable.radioof1);
                    tuesdayIsclosed.setText(getString(R.string.closed));
                    isTuesdayOpen = false;
                    lltuesday.setVisibility(View.GONE);
                } else {
                    isTuesdayTrue = true;
                    tuesdayimg.setImageResource(R.drawable.radioon1);
                    tuesdayIsclosed.setText(getString(R.string.open));
                    lltuesday.setVisibility(View.VISIBLE);
                }
            }
        });
        llmaintuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same header rule as Monday: the row toggles only while Tuesday is marked open.
                if (isTuesdayTrue) {
                    if (isTuesdayOpen) {
                        isTuesdayOpen = false;
                        lltuesday.setVisibility(View.GONE);
                    } else {
                        isTuesdayOpen = true;
                        lltuesday.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        wednusdayimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same open/closed toggle as Monday, applied to Wednesday's views and flags.
                if (isWednusdayTrue) {
                    isWednusdayTrue = false;
                    wednusdayimg.setImageResource(R.drawable.radioof1);
                    wednusdayIsclosed.setText(getString(R.string.closed));
                    isWednusdayOpen = false;
                    llwednusday.setVisibility(View.GONE);
                } else {

                    isWednusdayTrue = true;
                    wednusdayimg.setImageResource(R.drawable.radioon1);
                    wednusdayIsclosed.setText(getString(R.string.open));
                    llwednusday.setVisibility(View.VISIBLE);
                }
            }
        });
        llmainwednusday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header tap toggles Wednesday's row only while the day is open.
                if (isWednusdayTrue) {
                    if (isWednusdayOpen) {
                        isWednusdayOpen = false;
                        llwednusday.setVisibility(View.GONE);
                    } else {
                        isWednusdayOpen = true;
                        llwednusday.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        thursdayimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same open/closed toggle as Monday, applied to Thursday's views and flags.
                if (isThursdayTrue) {
                    isThursdayTrue = false;
                    thursdayimg.setImageResource(R.drawable.radioof1);
                    thursdayIsclosed.setText(getString(R.string.closed));
                    isThursdayOpen = false;
                    llthursday.setVisibility(View.GONE);
                } else {
                    isThursdayTrue = true;
                    thursdayimg.setImageResource(R.drawable.radioon1);
                    thursdayIsclosed.setText(getString(R.string.open));
                    llthursday.setVisibility(View.VISIBLE);
                }
            }
        });
        llmainthursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header tap toggles Thursday's row only while the day is open.
                if (isThursdayTrue) {
                    if (isThursdayOpen) {
                        isThursdayOpen = false;
                        llthursday.setVisibility(View.GONE);
                    } else {
                        isThursdayOpen = true;
                        llthursday.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        sundayimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same open/closed toggle as Monday, applied to Sunday's views and flags.
                if (isSundayTrue) {
                    isSundayTrue = false;
                    sundayimg.setImageResource(R.drawable.radioof1);
                    sundayIsclosed.setText(getString(R.string.closed));
                    isSundayOpen = false;
                    llsunday.setVisibility(View.GONE);
                } else {
                    isSundayTrue = true;
                    sundayimg.setImageResource(R.drawable.radioon1);
                    sundayIsclosed.setText(getString(R.string.open));
                    llsunday.setVisibility(View.VISIBLE);
                }
            }
        });
        llmainsunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header tap toggles Sunday's row only while the day is open.
                if (isSundayTrue) {
                    if (isSundayOpen) {
                        isSundayOpen = false;
                        llsunday.setVisibility(View.GONE);
                    } else {
                        isSundayOpen = true;
                        llsunday.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        saturdayimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same open/closed toggle as Monday, applied to Saturday's views and flags.
                if (isSatursdayTrue) {
                    isSatursdayTrue = false;
                    saturdayimg.setImageResource(R.drawable.radioof1);
                    saturdayIsclosed.setText(getString(R.string.closed));
                    isSaturdayOpen = false;
                    llsaturday.setVisibility(View.GONE);
                } else {
                    isSatursdayTrue = true;
                    saturdayimg.setImageResource(R.drawable.radioon1);
                    saturdayIsclosed.setText(getString(R.string.open));
                    llsaturday.setVisibility(View.VISIBLE);
                }
            }
        });
        llmainsaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header tap toggles Saturday's row only while the day is open.
                if (isSatursdayTrue) {
                    if (isSaturdayOpen) {
                        isSaturdayOpen = false;
                        llsaturday.setVisibility(View.GONE);
                    } else {
                        isSaturdayOpen = true;
                        llsaturday.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        fridayimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same open/closed toggle as Monday, applied to Friday's views and flags.
                if (isFridayTrue) {
                    isFridayTrue = false;
                    fridayimg.setImageResource(R.drawable.radioof1);
                    fridayIsclosed.setText(getString(R.string.closed));
                    isFridayOpen = false;
                    llfriday.setVisibility(View.GONE);
                } else {
                    isFridayTrue = true;
                    fridayimg.setImageResource(R.drawable.radioon1);
                    fridayIsclosed.setText(getString(R.string.open));
                    llfriday.setVisibility(View.VISIBLE);
                }
            }
        });
        llmainfriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header tap toggles Friday's row only while the day is open.
                if (isFridayTrue) {
                    if (isFridayOpen) {
                        isFridayOpen = false;
                        llfriday.setVisibility(View.GONE);
                    } else {
                        isFridayOpen = true;
                        llfriday.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // hour and min must be parsed before Time_Picker runs because it reads them to seed the
        // spinner. The label must already hold "hh:mm AM/PM" text, or parseInt or the split in
        // getHour/getMin throws.
        mondayfromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a label holding "09:45 PM", getHour returns "21" and getMin returns "45", so
                // the spinner opens at 21:45.
                hour = Integer.parseInt(getHour(mondayfromTime.getText().toString()));
                min = Integer.parseInt(getMin(mondayfromTime.getText().toString()));
                // The "FROM" flag makes Time_Picker write its result into the first label it
                // receives; both labels are passed so that one method serves either end of the
                // day.
                Time_Picker(mondayfromTime,mondayendTime, "FROM");
            }
        });

        mondayendTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hour = Integer.parseInt(getHour(mondayendTime.getText().toString()));
                min = Integer.parseInt(getMin(mondayendTime.getText().toString()));
                // The "TO" flag makes Time_Picker write into mondayendTime, the second label; the
                // starting time comes from that end label.
                Time_Picker(mondayfromTime, mondayendTime, "TO");

            }
        });

        tuesdayFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hour = Integer.parseInt(getHour(tuesdayFromTime.getText().toString()));
                min = Integer.parseInt(getMin(tuesdayFromTime.getText().toString()));
                // Tuesday's start time; only the flag and the label that was parsed differ from
                // the end-time handler below.
                Time_Picker(tuesdayFromTime,tuesdayEndtime,"FROM");
            }
        });

        tuesdayEndtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hour = Integer.parseInt(getHour(tuesdayEndtime.getText().toString()));
                min = Integer.parseInt(getMin(tuesdayEndtime.getText().toString()));
                // Seeds the picker from Tuesday's end label and writes back into it.
                Time_Picker(tuesdayFromTime, tuesdayEndtime, "TO");

            }
        });

        thursdayFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hour = Integer.parseInt(getHour(thursdayFromTime.getText().toString()));
                min = Integer.parseInt(getMin(thursdayFromTime.getText().toString()));
                // Thursday's start time, handled the same way as the other FROM handlers.
                Time_Picker(thursdayFromTime,thursdayEndTime,"FROM");
            }
        });

        thursdayEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hour = Integer.parseInt(getHour(thursdayEndTime.getText().toString()));
                min = Integer.parseInt(getMin(thursdayEndTime.getText().toString()));
                // Thursday's end time, handled the same way as the other TO handlers.
                Time_Picker(thursdayFromTime, thursdayEndTime, "TO");

            }
        });

        wednusdayFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = Integer.parseInt(getHour(wednusdayFromTime.getText().toString()));
                min = Integer.parseInt(getMin(wednusdayFromTime.getText().toString()));
                // Wednesday's start time; the order in which listeners are attached does not
                // affect behaviour.
                Time_Picker(wednusdayFromTime, wednusdayEndTime, "FROM");
            }
        });

        wednusdayEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hour = Integer.parseInt(getHour(wednusdayEndTime.getText().toString()));
                min = Integer.parseInt(getMin(wednusdayEndTime.getText().toString()));
                // Wednesday's end time, seeded from and written back to wednusdayEndTime.
                Time_Picker(wednusdayFromTime, wednusdayEndTime, "TO");
            }
        });

        fridayFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = Integer.parseInt(getHour(fridayFromTime.getText().toString()));
                min = Integer.parseInt(getMin(fridayFromTime.getText().toString()));
                // Friday's start time, seeded from fridayFromTime.
                Time_Picker(fridayFromTime, fridayEndTime, "FROM");
            }
        });

        fridayEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = Integer.parseInt(getHour(fridayEndTime.getText().toString()));
                min = Integer.parseInt(getMin(fridayEndTime.getText().toString()));
                // Friday's end time, seeded from fridayEndTime.
                Time_Picker(fridayFromTime, fridayEndTime, "TO");
            }
        });

        saturdayFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = Integer.parseInt(getHour(saturdayFromTime.getText().toString()));
                min = Integer.parseInt(getMin(saturdayFromTime.getText().toString()));
                // Saturday's start time, seeded from saturdayFromTime.
                Time_Picker(saturdayFromTime, saturdayEndTime, "FROM");
            }
        });

        saturdayEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = Integer.parseInt(getHour(saturdayEndTime.getText().toString()));
                min = Integer.parseInt(getMin(saturdayEndTime.getText().toString()));
                // Saturday's end time, seeded from saturdayEndTime.
                Time_Picker(saturdayFromTime, saturdayEndTime, "TO");
            }
        });

        sundayFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = Integer.parseInt(getHour(sundayFromTime.getText().toString()));
                min = Integer.parseInt(getMin(sundayFromTime.getText().toString()));
                // Sunday's start time, seeded from sundayFromTime.
                Time_Picker(sundayFromTime, sundayEndTime, "FROM");
            }
        });

        sundayEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = Integer.parseInt(getHour(sundayEndTime.getText().toString()));
                min = Integer.parseInt(getMin(sundayEndTime.getText().toString()));
                // Sunday's end time, seeded from sundayEndTime.
                Time_Picker(sundayFromTime, sundayEndTime, "TO");
            }
        });
        return view;
    }

    /**
     * Builds one object per day holding "id", "time_from", "time_to" and "status", and hands the
     * seven objects to addHoursDetail as a single array.
     */
    private void sendRequestToServer() {

        JSONObject arr1 = new JSONObject();
        JSONObject arr2 = new JSONObject();
        JSONObject arr3 = new JSONObject();
        JSONObject arr4 = new JSONObject();
        JSONObject arr5 = new JSONObject();
        JSONObject arr6 = new JSONObject();
        JSONObject arr7 = new JSONObject();
        JSONArray mainArray = new JSONArray();
        // Requires hoursList to hold at least seven records. Only JSONException is caught below,
        // so a shorter list throws from get before anything is sent.
        try {
            // The id comes from the record at the same index as the day's labels, so the
            // Monday-to-Sunday order that setList relies on also decides which record each day
            // updates.
            arr1.put("id", hoursList.get(0).getAppointment_staff_hour_id());
            // The time text is sent as displayed, in "hh:mm AM/PM" form.
            arr1.put("time_from", mondayfromTime.getText().toString());
            arr1.put("time_to", mondayendTime.getText().toString());
            arr1.put("status", mondayIsclosed.getText().toString());

            arr2.put("id", hoursList.get(1).getAppointment_staff_hour_id());
            arr2.put("time_from", tuesdayFromTime.getText().toString());
            arr2.put("time_to", tuesdayEndtime.getText().toString());
            arr2.put("status", tuesdayIsclosed.getText().toString());

            arr3.put("id", hoursList.get(2).getAppointment_staff_hour_id());
            arr3.put("time_from", wednusdayFromTime.getText().toString());
            arr3.put("time_to", wednusdayEndTime.getText().toString());
            arr3.put("status", wednusdayIsclosed.getText().toString());

            arr4.put("id", hoursList.get(3).getAppointment_staff_hour_id());
            arr4.put("time_from", thursdayFromTime.getText().toString());
            arr4.put("time_to", thursdayEndTime.getText().toString());
            arr4.put("status", thursdayIsclosed.getText().toString());

            arr5.put("id", hoursList.get(4).getAppointment_staff_hour_id());
            arr5.put("time_from", fridayFromTime.getText().toString());
            arr5.put("time_to", fridayEndTime.getText().toString());
            arr5.put("status", fridayIsclosed.getText().toString());

            arr6.put("id", hoursList.get(5).getAppointment_staff_hour_id());
            arr6.put("time_from", saturdayFromTime.getText().toString());
            arr6.put("time_to", saturdayEndTime.getText().toString());
            arr6.put("status", saturdayIsclosed.getText().toString());

            arr7.put("id", hoursList.get(6).getAppointment_staff_hour_id());
            arr7.put("time_from", sundayFromTime.getText().toString());
            arr7.put("time_to", sundayEndTime.getText().toString());
            arr7.put("status", sundayIsclosed.getText().toString());

            // Array order is Monday to Sunday, the same as the hoursList indexes used above.
            mainArray.put(arr1);
            mainArray.put(arr2);
            mainArray.put(arr3);
            mainArray.put(arr4);
            mainArray.put(arr5);
            mainArray.put(arr6);
            mainArray.put(arr7);

            // Runs only when every put succeeded, so a partly built array is never sent.
            addHoursDetail(mainArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the platform TimePickerDialog and, on set, checks the new time against the other label
     * before writing it. For "FROM", it refuses with a toast when the current end time is earlier
     * than the pick; for "TO", it refuses when the pick is earlier than the current start time.
     * Example: with the start at "09:00 AM", picking 08:30 as the end shows invalid_to_time and
     * leaves the label as it was. Equal times pass both checks because before is strict.
     */
    public void timepick(TextView textView1,TextView textView2,String flag) {
        // This dialog opens at the device's current clock time, not at the time held in the label.
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog tpd = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
                try {

                    // The pick is turned into label text and then parsed back with "hh:mm a". Both
                    // dates therefore fall on the same base day, so before compares only the time
                    // of day.
                    String new_time =converttoampm(view,hourOfDay,minute);
                    if (flag.equalsIgnoreCase("FROM")) {

                        final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                        Date fromDate = sdf.parse(new_time);

                        String to_time = textView2.getText().toString();
                        final SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", Locale.US);
                        Date toDate = sdf1.parse(to_time);

                        if (toDate.before(fromDate)) {
                            Toast.makeText(getActivity(), getString(R.string.invalid_from_time), Toast.LENGTH_SHORT).show();
                        } else {
                            textView1.setText(new_time);
                        }

                    } else {
                        final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                        Date fromDate = sdf.parse(new_time);

                        String to_time = textView1.getText().toString();
                        final SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
                        Date toDate = sdf1.parse(to_time);

                        if (fromDate.before(toDate)) {
                           Toast.makeText(getActivity(), getString(R.string.invalid_to_time), Toast.LENGTH_SHORT).show();
                        } else {
                            textView2.setText(new_time);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mHour, mMinute, false);
        tpd.show();
        // After this call, back presses and outside touches no longer dismiss the dialog; only its
        // own buttons close it.
        tpd.setCancelable(false);
    }

    /**
     * Formats a 24-hour time as the "hh:mm a" text that getHour, getMin and timepick read back,
     * with zero-padded hour and minute. For example, (0, 5) gives "12:05 AM", (9, 45) gives "09:45
     * AM", (12, 30) gives "12:30 PM" and (13, 7) gives "01:07 PM".
     */
    public String converttoampm(android.widget.TimePicker view,int hourOfDay,int minute)
    {
        // The view parameter is not read; the conversion uses only hourOfDay and minute.
        String timeSet = "";
        int hour = hourOfDay;
        int minutes = minute;


        // The branch order matters: 0 and 12 have to be caught before the final else, or midnight
        // would print as "00 AM" and noon as "12 AM".
        if (hour > 12) {
            hour -= 12;
            timeSet = "PM";
        } else if (hour == 0) {
            hour += 12;
            timeSet = "AM";
        } else if (hour == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }
        // The minute is padded to two digits so getMin and SimpleDateFormat read back the same
        // value.
        String min = "";
        if (minutes < 10)
            min = "0" + minutes;
        else
            min = String.valueOf(minutes);

        String finalHour = String.valueOf(hour);
        if (hour < 10) {
            finalHour = "0" + hour;
        }

        // The single space before the marker is what getHour and getMin split on, and the colon
        // splits hour from minute.
        String aTime = new StringBuilder().append(finalHour).append(':')
                .append(min).append(" ").append(timeSet).toString();
        return aTime;
    }

    /**
     * Builds a custom dialog around a 24-hour spinner that starts at the hour and min fields. Each
     * spinner change is written at once through converttoampm into textView1 for "FROM" or
     * textView2 for "TO", so the label already holds the new time before either button is pressed.
     * The flag also picks the dialog title.
     */
    public void Time_Picker(final TextView textView1, final TextView textView2, final String flag) {

        final Dialog dialog = new Dialog(getActivity());
        if (flag.equalsIgnoreCase("FROM")) {
            dialog.setTitle(getString(R.string.select_from_time));
        } else {
            dialog.setTitle(getString(R.string.select_to_time));
        }
        dialog.setContentView(R.layout.spinner_time_picker_dialog);
        simpleTimePicker = (TimePicker) dialog.findViewById(R.id.simpleTimePicker);
        // The 24-hour view lets the 0 to 23 value from getHour be used directly; for example,
        // "12:30 AM" starts the spinner at hour 0.
        simpleTimePicker.setIs24HourView(true);
        Button set_time = (Button) dialog.findViewById(R.id.set_time);
        Button cancel_time = (Button) dialog.findViewById(R.id.cancel_time);
        // The spinner is seeded before the listener is attached, so setting its starting time does
        // not fire onTimeChanged and rewrite the label.
        simpleTimePicker.setCurrentHour(hour);
        simpleTimePicker.setCurrentMinute(min);
        simpleTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(android.widget.TimePicker view, int hourOfDay, int minute) {
                if (flag.equalsIgnoreCase("FROM")) {
                    String new_time = converttoampm(view,hourOfDay,minute);
                    textView1.setText(new_time);
                } else {

                    String new_time = converttoampm(view,hourOfDay,minute);
                    textView2.setText(new_time);
                }
            }
        });

        set_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog is all this button does; the edit is already in the label.
                dialog.cancel();

            }
        });
        cancel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also only closes the dialog, so this button does not undo changes the spinner
                // has already written.
                dialog.cancel();

            }
        });
        dialog.show();
        // The size is set after show, so the full-width layout applies to the window that is
        // actually displayed.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fetches the hours again on every resume, but only when AppGlobals.for_hospital is set;
     * otherwise the form stays hidden because nothing else makes it visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppGlobals.for_hospital) {
            get_appointment_staff_profile();
        }
    }

    /**
     * Shows the first progress dialog and posts the staff id, taken from the static
     * AppointmentAddStaff.staffid, together with the day array; the reply comes back through
     * onWSResultEvent.
     */
    private void addHoursDetail(JSONArray mainArray) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDappointment_edit_staff_hours();
        cmd.addData("staff_id", AppointmentAddStaff.staffid);
        cmd.addData("data_array", mainArray);

        // ResponseAppointmentStaffHours is passed as the reply type, and this fragment is the
        // listener that receives the reply.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentStaffHours.class, this).execute();
    }


    /**
     * Requests the stored hours for the staff id in AppointmentAddStaff.staffid, using the second
     * progress dialog; the reply is handled in onWSResultEvent.
     */
    public void get_appointment_staff_profile() {
        Util.showProDialog2(getActivity());
        Cmd cmd = new CMDGetAppointmentStaffHours();
        cmd.addData("staff_id", AppointmentAddStaff.staffid);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentStaffHours.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Both progress dialogs are dismissed because this handler does not know which request has
        // finished until it reads the action.
        Util.dimissProDialog();
        Util.dimissProDialog2();
		if(nResponse.isSuccess()) {
            // The action string picks the branch: the fetch reply fills the form, and the edit
            // reply confirms the save.
            if (nResponse.action.equals("get_appointment_staff_hours")) {
                // Clearing first stops repeated resumes from appending a second set of records,
                // which matters because later reads use fixed indexes 0 to 6.
                hoursList.clear();
                doctor_hours_layout.setVisibility(View.VISIBLE);
                ResponseAppointmentStaffHours response = (ResponseAppointmentStaffHours) nResponse.data;
                for (AppointmentStaffHoursModel model : response.getHours_list()) {
                    hoursList.add(model);

                }
                // setList reads seven fixed indexes, so the reply needs at least seven records in
                // Monday-to-Sunday order.
                setList(hoursList);
            } else if (nResponse.action.equals("appointment_edit_staff_hours")) {
                // After a successful save, the server's message is shown and the host activity's
                // ViewPager is moved to item 2.
                Util.showCenteredToast(getActivity(), nResponse.getMessage());
                ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
                viewPager.setCurrentItem(2);
            }
        }
        else {
            // A failed request of either kind shows only the server message; the form and
            // hoursList stay as they were.
            Util.showCenteredToast(getActivity(),nResponse.getMessage());
        }
	}

    /**
     * Looks up every view in the inflated layout. It must run before onCreateView attaches
     * listeners, or those calls would hit null fields.
     */
    private void init(View view) {
        doctor_hours_layout = view.findViewById(R.id.doctor_hours_layout);
        saveDetail = view.findViewById(R.id.saveDetail);
        mondayIsclosed = view.findViewById(R.id.mondayIsclosed);
        tuesdayIsclosed = view.findViewById(R.id.tuesdayIsclosed);
        wednusdayIsclosed = view.findViewById(R.id.wednusdayIsclosed);
        thursdayIsclosed = view.findViewById(R.id.thursdayIsclosed);
        fridayIsclosed = view.findViewById(R.id.fridayIsclosed);
        saturdayIsclosed = view.findViewById(R.id.saturdayIsclosed);
        sundayIsclosed = view.findViewById(R.id.sundayIsclosed);
        mondayfromTime = view.findViewById(R.id.mondayfromTime);
        mondayendTime = view.findViewById(R.id.mondayendTime);
        tuesdayFromTime = view.findViewById(R.id.tuesdayFromTime);
        tuesdayEndtime = view.findViewById(R.id.tuesdayEndtime);
        wednusdayEndTime = view.findViewById(R.id.wednusdayEndTime);
        wednusdayFromTime = view.findViewById(R.id.wednusdayFromTime);
        thursdayFromTime = view.findViewById(R.id.thursdayFromTime);
        thursdayEndTime = view.findViewById(R.id.thursdayEndTime);
        fridayFromTime = view.findViewById(R.id.fridayFromTime);
        fridayEndTime = view.findViewById(R.id.fridayEndTime);
        saturdayFromTime = view.findViewById(R.id.saturdayFromTime);
        saturdayEndTime = view.findViewById(R.id.saturdayEndTime);
        sundayEndTime = view.findViewById(R.id.sundayEndTime);
        sundayFromTime = view.findViewById(R.id.sundayFromTime);
        edtmsg = view.findViewById(R.id.edtmsg);
        mondayimg = view.findViewById(R.id.mondayimg);
        llmainmaonday = view.findViewById(R.id.llmainmaonday);
        llmonday = view.findViewById(R.id.llmonday);
        tuesdayimg = view.findViewById(R.id.tuesdayimg);
        llmaintuesday = view.findViewById(R.id.llmaintuesday);
        lltuesday = view.findViewById(R.id.lltuesday);
        wednusdayimg = view.findViewById(R.id.wednusdayimg);
        llmainwednusday = view.findViewById(R.id.llmainwednusday);
        llwednusday = view.findViewById(R.id.llwednusday);
        thursdayimg = view.findViewById(R.id.thursdayimg);
        llmainthursday = view.findViewById(R.id.llmainthursday);
        llthursday = view.findViewById(R.id.llthursday);
        fridayimg = view.findViewById(R.id.fridayimg);
        llmainfriday = view.findViewById(R.id.llmainfriday);
        llfriday = view.findViewById(R.id.llfriday);
        saturdayimg = view.findViewById(R.id.saturdayimg);
        llmainsaturday = view.findViewById(R.id.llmainsaturday);
        llsaturday = view.findViewById(R.id.llsaturday);
        sundayimg = view.findViewById(R.id.sundayimg);
        llmainsunday = view.findViewById(R.id.llmainsunday);
        llsunday = view.findViewById(R.id.llsunday);
        }

    /**
     * Copies records 0 to 6 into the day labels, then sets each day's open flag and radio image
     * from its status. A status counts as open only when it equals "OPEN", ignoring case. Row
     * visibility and the isXOpen flags are left as they were.
     */
    public void setList(ArrayList<AppointmentStaffHoursModel> list) {

        // Status text is shown exactly as received, and saving later posts that same label text
        // back.
        mondayIsclosed.setText(list.get(0).getStatus());
        tuesdayIsclosed.setText(list.get(1).getStatus());
        wednusdayIsclosed.setText(list.get(2).getStatus());
        thursdayIsclosed.setText(list.get(3).getStatus());
        fridayIsclosed.setText(list.get(4).getStatus());
        saturdayIsclosed.setText(list.get(5).getStatus());
        sundayIsclosed.setText(list.get(6).getStatus());

        // Time text is copied verbatim, so it must already be in "hh:mm AM/PM" form for the time
        // labels' click handlers to parse it.
        mondayfromTime.setText(list.get(0).getTime_from());
        mondayendTime.setText(list.get(0).getTime_to());
        tuesdayFromTime.setText(list.get(1).getTime_from());
        tuesdayEndtime.setText(list.get(1).getTime_to());
        wednusdayEndTime.setText(list.get(2).getTime_to());
        wednusdayFromTime.setText(list.get(2).getTime_from());
        thursdayFromTime.setText(list.get(3).getTime_from());
        thursdayEndTime.setText(list.get(3).getTime_to());
        fridayFromTime.setText(list.get(4).getTime_from());
        fridayEndTime.setText(list.get(4).getTime_to());
        saturdayEndTime.setText(list.get(5).getTime_to());
        saturdayFromTime.setText(list.get(5).getTime_from());
        sundayEndTime.setText(list.get(6).getTime_to());
        sundayFromTime.setText(list.get(6).getTime_from());

        // For example, a Monday status of "open" sets isModayTrue and the filled radio image,
        // while "Closed" clears the flag and shows the empty one.
        if (list.get(0).getStatus().equalsIgnoreCase("OPEN")) {
            isModayTrue = true;
            mondayimg.setImageResource(R.drawable.radioon1);
        } else {
            isModayTrue = false;
            mondayimg.setImageResource(R.drawable.radioof1);
        }
        if (list.get(1).getStatus().equalsIgnoreCase("OPEN")) {
            isTuesdayTrue = true;
            tuesdayimg.setImageResource(R.drawable.radioon1);
        } else {
            isTuesdayTrue = false;
            tuesdayimg.setImageResource(R.drawable.radioof1);
        }
        if (list.get(2).getStatus().equalsIgnoreCase("OPEN")) {
            isWednusdayTrue = true;
            wednusdayimg.setImageResource(R.drawable.radioon1);
        } else {
            isWednusdayTrue = false;
            wednusdayimg.setImageResource(R.drawable.radioof1);
        }
        if (list.get(3).getStatus().equalsIgnoreCase("OPEN")) {
            isThursdayTrue = true;
            thursdayimg.setImageResource(R.drawable.radioon1);
        } else {
            isThursdayTrue = false;
            thursdayimg.setImageResource(R.drawable.radioof1);
        }
        if (list.get(4).getStatus().equalsIgnoreCase("OPEN")) {
            isFridayTrue = true;
            fridayimg.setImageResource(R.drawable.radioon1);
        } else {
            isFridayTrue = false;
            fridayimg.setImageResource(R.drawable.radioof1);
        }
        if (list.get(5).getStatus().equalsIgnoreCase("OPEN")) {
            isSatursdayTrue = true;
            saturdayimg.setImageResource(R.drawable.radioon1);
        } else {
            isSatursdayTrue = false;
            saturdayimg.setImageResource(R.drawable.radioof1);
        }
        if (list.get(6).getStatus().equalsIgnoreCase("OPEN")) {
            isSundayTrue = true;
            sundayimg.setImageResource(R.drawable.radioon1);
        } else {
            isSundayTrue = false;
            sundayimg.setImageResource(R.drawable.radioof1);
        }
    }

    /**
     * Turns "hh:mm AM/PM" text into a 24-hour hour string for seeding the picker. For example,
     * "09:45 AM" gives "09", "12:10 AM" gives "0", "12:30 PM" gives "12" and "01:07 PM" gives
     * "13". Text without a space or a colon throws ArrayIndexOutOfBoundsException, and a
     * non-numeric hour throws NumberFormatException.
     */
    public String getHour(String timeWith12Hours) {
        String hour = "";
        String[] meredian = timeWith12Hours.split(" ");
        String[] time = meredian[0].split(":");
        // Any marker other than "AM", ignoring case, is handled by the two PM branches below.
        if (meredian[1].equalsIgnoreCase("AM") && Integer.parseInt(time[0]) <= 12) {
            // 12 AM is midnight, hour 0 on the 24-hour picker
            hour = Integer.parseInt(time[0]) == 12 ? "0" : time[0];
        } else if (Integer.parseInt(time[0]) == 12) {
            // 12 PM is noon and stays 12
            hour = time[0];
        } else {
            // PM hours from 1 to 11 gain 12; for example, "07" becomes "19".
            hour = String.valueOf(Integer.parseInt(time[0]) + 12);
        }
        return hour;
    }

    /**
     * Returns the minute digits unchanged; for example, "09:05 PM" gives "05", which the caller's
     * parseInt turns into 5. It relies on the same space and colon layout as getHour.
     */
    public String getMin(String timeWith12Hours) {
        String min = "";
        String[] meredian = timeWith12Hours.split(" ");
        String[] time = meredian[0].split(":");
        min = time[1];
        return min;
    }
}
