/*
 * A form for creating or editing a medicine reminder: a name, start and end dates, a forever flag
 * and four time-of-day checkboxes. onCreateView fills the form from the MODEL argument when
 * editing, or from today's date and the TYPE argument when adding, then wires the date pickers and
 * the save button. save validates the form, builds an add or edit command with YES and NO flags
 * and a day count, and posts it. onWSResultEvent closes the progress dialog, shows the server's
 * message and pops the fragment only on success.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.ReminderListModel;
import com.selnero.doctor.twohundredseventy.interfaces.OnBackPressedListener;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDadd_medicine_reminder;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDedit_medicine_reminder;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Adds a medicine reminder (ACTION "ADD", TYPE the section it starts ticked for) or edits one
 * (ACTION "EDIT", MODEL the reminder). Dates are d-M-yyyy.
 */
public class AddReminderFragment extends Fragment implements WSEventListener, OnBackPressedListener {

    private EditText medicine_name;
    private TextView start_date, end_date, end_label;
    private CheckBox is_forever, remind_morning, remind_afternoon, remind_evening, remind_night;
    /**
     * "EDIT" in any case selects editing; any other value, null included, is treated as adding.
     */
    private String action;
    /**
     * Set only when editing; its id tells the server which reminder to change.
     */
    private ReminderListModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_reminder_fragment, container, false);
        medicine_name = (EditText) view.findViewById(R.id.medicine_name);
        start_date = (TextView) view.findViewById(R.id.start_date);
        end_date = (TextView) view.findViewById(R.id.end_date);
        end_label = (TextView) view.findViewById(R.id.end_label);
        is_forever = (CheckBox) view.findViewById(R.id.is_forever);
        remind_morning = (CheckBox) view.findViewById(R.id.remind_morning);
        remind_afternoon = (CheckBox) view.findViewById(R.id.remind_afternoon);
        remind_evening = (CheckBox) view.findViewById(R.id.remind_evening);
        remind_night = (CheckBox) view.findViewById(R.id.remind_night);
        TextView header = (TextView) getActivity().findViewById(R.id.header);
        // The header belongs to the hosting activity, so it is looked up there rather than in this
        // fragment's view.
        header.setText("" + AppGlobals.change_to_hindi(R.string.reminder_scedule, getActivity()));

        action = getArguments().getString("ACTION");
        // Defaults to empty, which ticks none of the four boxes.
        String type = getArguments().getString("TYPE", "");
        String today = format(Calendar.getInstance().getTime());
        if ("EDIT".equalsIgnoreCase(action)) {
            // EDIT requires the MODEL argument; the lines below read it without a null check.
            model = (ReminderListModel) getArguments().getSerializable("MODEL");
            medicine_name.setText(model.getMedicine_name());
            start_date.setText(model.getStart_date());
            end_date.setText(model.getEnd_date());
            // Any value other than "NO", null included, counts as forever.
            is_forever.setChecked(!"NO".equalsIgnoreCase(model.getIs_forever()));
            // Only "YES" in any case ticks a time; anything else, null included, leaves the box
            // clear.
            remind_morning.setChecked("YES".equalsIgnoreCase(model.getRemind_at_morning()));
            remind_afternoon.setChecked("YES".equalsIgnoreCase(model.getRemind_at_afternoon()));
            remind_evening.setChecked("YES".equalsIgnoreCase(model.getRemind_at_evening()));
            remind_night.setChecked("YES".equalsIgnoreCase(model.getRemind_at_night()));
        } else {
            start_date.setText(today);
            end_date.setText(today);
            // The dashboard says NOON, the noon list screen AFTERNOON.
            remind_morning.setChecked(type.equalsIgnoreCase("MORNING"));
            remind_afternoon.setChecked(type.equalsIgnoreCase("NOON") || type.equalsIgnoreCase("AFTERNOON"));
            remind_evening.setChecked(type.equalsIgnoreCase("EVENING"));
            remind_night.setChecked(type.equalsIgnoreCase("NIGHT"));
        }
        // Called once for the initial state, because the listener below is attached after the
        // checkboxes are set and so never fired for them.
        showEnd();
        is_forever.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showEnd();
            }
        });
        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(start_date);
            }
        });
        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(end_date);
            }
        });
        view.findViewById(R.id.save_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return view;
    }

    private void showEnd() {
        int visibility = is_forever.isChecked() ? View.GONE : View.VISIBLE;
        end_date.setVisibility(visibility);
        end_label.setVisibility(visibility);
    }

    /**
     * The picker always opens on today, not on the date already in the field, and writes d-M-yyyy
     * without padding, adding 1 because the picker counts months from 0.
     */
    private void pickDate(final TextView field) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                field.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void save() {
        // Checks run in order and stop at the first failure: name, then at least one time, then
        // the date range.
        if (!Util.hasText(medicine_name.getText().toString().trim())) {
            Toast.makeText(getActivity(), "Please Enter Medicine Name", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!remind_morning.isChecked() && !remind_afternoon.isChecked() && !remind_evening.isChecked() && !remind_night.isChecked()) {
            Toast.makeText(getActivity(), "Please Select Reminder Time", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays empty for forever reminders; otherwise it holds the inclusive day count.
        String duration = "";
        if (!is_forever.isChecked()) {
            long days = days(start_date.getText().toString(), end_date.getText().toString());
            // Below 1 covers an end before the start and also a date that could not be parsed,
            // since days returns 0 for that.
            if (days < 1) {
                Toast.makeText(getActivity(), "End Date Should Not Be Before Start Date", Toast.LENGTH_SHORT).show();
                return;
            }
            duration = String.valueOf(days);
        }
        Cmd cmd = "EDIT".equalsIgnoreCase(action) ? new CMDedit_medicine_reminder() : new CMDadd_medicine_reminder();
        // model is non-null only when editing, so only edits send the reminder id.
        if (model != null) {
            cmd.addData("medicine_reminder_id", model.getMedicine_reminder_id());
        }
        cmd.addData("medicine_name", medicine_name.getText().toString().trim());
        cmd.addData("start_date", start_date.getText().toString());
        // A forever reminder sends an empty end date even though the field still holds one.
        cmd.addData("end_date", is_forever.isChecked() ? "" : end_date.getText().toString());
        cmd.addData("duration", duration);
        cmd.addData("is_forever", is_forever.isChecked() ? "YES" : "NO");
        cmd.addData("remind_at_morning", remind_morning.isChecked() ? "YES" : "NO");
        cmd.addData("remind_at_afternoon", remind_afternoon.isChecked() ? "YES" : "NO");
        cmd.addData("remind_at_evening", remind_evening.isChecked() ? "YES" : "NO");
        cmd.addData("remind_at_night", remind_night.isChecked() ? "YES" : "NO");
        // The progress dialog stays up until onWSResultEvent dismisses it.
        Util.showProDialog(getActivity());
        // This fragment is passed as the listener, so the result comes back to onWSResultEvent.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /** Days from start to end, both counted; 0 when a date cannot be read. */
    private static long days(String start, String end) {
        // Both dates are parsed in UTC so every day is exactly 24 hours; in a local zone a 23-hour
        // daylight-saving day would make toDays truncate to one day fewer. The same day gives 0 +
        // 1 = 1, an end two days after the start gives 2 + 1 = 3, and an end one day before gives
        // -1 + 1 = 0, which save rejects.
        SimpleDateFormat format = new SimpleDateFormat("d-M-yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // SimpleDateFormat is lenient by default, so an out-of-range day such as 31 in a 30-day
        // month rolls into the next month instead of failing.
        try {
            Date from = format.parse(start);
            Date to = format.parse(end);
            return TimeUnit.MILLISECONDS.toDays(to.getTime() - from.getTime()) + 1;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String format(Date date) {
        // Uses the device's time zone and only supplies today's default text for both date fields.
        return new SimpleDateFormat("d-M-yyyy", Locale.ENGLISH).format(date);
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The dialog is dismissed before the null check so it closes even when the fragment has
        // left its activity.
        Util.dimissProDialog();
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
        // On failure the form stays open with its values for another try.
        if (nResponse.isSuccess()) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        // Back pops this fragment without saving.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
