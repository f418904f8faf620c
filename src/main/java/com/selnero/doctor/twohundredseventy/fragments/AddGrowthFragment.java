/*
 * A form for recording a child's weight, height and head circumference on a chosen date.
 * onCreateView inflates the layout, sets localized labels and prefills today's date. It also wires
 * three clicks: the date field opens a picker, the add button calls addchild, and the view button
 * opens GraphActivity. addchild posts a CMDadd_child_growth request with this fragment as
 * listener, so the reply arrives in onWSResultEvent. onWSResultEvent closes the progress dialog
 * and, on success, clears the form. The child's id, name and subtitle come from static fields on
 * VaccinationActivity, which must be set before this screen is used.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.GraphActivity;
import com.selnero.doctor.twohundredseventy.activities.VaccinationActivity;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDadd_child_growth;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.Calendar;

public class AddGrowthFragment extends Fragment implements WSEventListener {
    View view;
    EditText weight, height, bhs;
    TextView date, date1;
    TextView addchild, view_growth;
    boolean isMale = true;
    private TransferUtility transferUtility;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_growth_fragment, container, false);
        weight = (EditText) view.findViewById(R.id.weight);
        height = (EditText) view.findViewById(R.id.height);
        bhs = (EditText) view.findViewById(R.id.bhs);
        // The empty-string prefix turns whatever change_to_hindi returns into its String form.
        weight.setHint("" + AppGlobals.change_to_hindi(R.string.weight, getActivity()));
        height.setHint("" + AppGlobals.change_to_hindi(R.string.height, getActivity()));
        bhs.setHint("" + AppGlobals.change_to_hindi(R.string.bhs, getActivity()));
        addchild = (TextView) view.findViewById(R.id.addchild);
        view_growth = (TextView) view.findViewById(R.id.view_growth);
        date = (TextView) view.findViewById(R.id.date);
        date1 = (TextView) view.findViewById(R.id.date1);
        date.setHint("" + AppGlobals.change_to_hindi(R.string.date, getActivity()));
        date1.setText("" + AppGlobals.change_to_hindi(R.string.date, getActivity()));
        addchild.setText("" + AppGlobals.change_to_hindi(R.string.addgrowthvac, getActivity()));
        view_growth.setText("" + AppGlobals.change_to_hindi(R.string.viewgrowth, getActivity()));
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // Calendar.MONTH counts from zero, hence the +1. Day 5 of the third month gives MONTH 2
        // and shows "5-3-" plus the year, with no zero padding.
        date.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startdate();
            }
        });

        addchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addchild();
            }
        });

        view_growth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GraphActivity receives the child's details under the keys ID, NAME and SUBTITLE,
                // read from VaccinationActivity's static fields at click time.
                Intent intent=new Intent(getActivity(), GraphActivity.class);
                intent.putExtra("ID",VaccinationActivity.child_id);
                intent.putExtra("NAME",VaccinationActivity.name);
                intent.putExtra("SUBTITLE",VaccinationActivity.subtitle);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * The picker always opens on today, not on the date already shown. A chosen date overwrites
     * the text in the same day-month-year form.
     */
    public void startdate() {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

// date picker dialog
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // If setting the text fails, the stack trace is printed and the old date stays.
                try {
                    date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mYear, mMonth, mDay);
        dpd.show();
    }


    public void addchild() {
        // The request is sent when Util.hasText returns true for any of the three fields.
        // Otherwise only the toast is shown.
        if (Util.hasText(weight.getText().toString()) || Util.hasText(height.getText().toString()) || Util.hasText(bhs.getText().toString())) {
            // This dialog is closed only in onWSResultEvent, which runs for both success and
            // failure.
            Util.showProDialog(getActivity());
            Cmd cmd = new CMDadd_child_growth();
            // All three measurements are sent as raw text, including any that are empty, with no
            // numeric check.
            cmd.addData("weight", weight.getText().toString());
            cmd.addData("height", height.getText().toString());
            cmd.addData("head_circumference", bhs.getText().toString());
            cmd.addData("child_id", VaccinationActivity.child_id);
            // The date goes out exactly as displayed, for example "5-3-" plus the year.
            cmd.addData("date", date.getText().toString());
            // Passing this as the listener routes the reply to onWSResultEvent.
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        } else {
            // A date on its own does not count as a filled field.
            Toast.makeText(getActivity(), "Please Fill Atleast One Field", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The dialog closes before the success check, so a failed request just ends silently.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            // Results for any other action are ignored.
            if (nResponse.action.equals("add_child_growth")) {
                Toast.makeText(getActivity(), nResponse.getMessage(), Toast.LENGTH_SHORT).show();
                bhs.setText("");
                weight.setText("");
                height.setText("");
                // The date resets to today in the same unpadded format used in onCreateView, ready
                // for the next entry.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                date.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
            }
        }
    }
}
