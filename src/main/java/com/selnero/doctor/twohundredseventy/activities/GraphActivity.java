/*
 * Shows a child's growth chart in a GrothChartFragment and, for role id 5 only, lets the user add
 * a growth entry through a dialog. The intent's ID, NAME and SUBTITLE are passed on to the
 * fragment. The add dialog collects weight, height, the bhs field and a date, and addchild posts
 * them as add_child_growth. On success onWSResultEvent asks the same fragment to reload whichever
 * view it is showing, then closes the dialog.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.fragments.GrothChartFragment;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDadd_child_growth;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.Calendar;

public class GraphActivity extends FragmentActivity implements WSEventListener {

    private ImageView back;
    private FloatingActionButton fab_add_folder;
    private int child_id;
    private String name;
    String subtitle;
    GrothChartFragment frag;
    private TextView addgrowth;
    Dialog dialog;
    EditText weight, height, bhs;

    TextView date;
    LinearLayout lladdchild;
    TextView header;
    private TransferUtility transferUtility;
    private TextView head;

    int flag = 0;
    boolean isMale = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growth_chart_fragment);
        // ID defaults to 0 when missing. The same id goes to the fragment and is sent with every
        // added entry.
        child_id = getIntent().getIntExtra("ID",0);
        name = getIntent().getStringExtra("NAME");
        subtitle = getIntent().getStringExtra("SUBTITLE");


        Bundle b = new Bundle();
        frag = new GrothChartFragment();
        b.putInt("ID", child_id);
        b.putString("NAME", name);
        b.putString("SUBTITLE", subtitle);
        // FROM is set to GRAPH for the fragment to read alongside the child details.
        b.putString("FROM", "GRAPH");
        frag.setArguments(b);

        Util.loadFragment(GraphActivity.this, R.id.FragContainer, frag, false);

        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        addgrowth = (TextView) findViewById(R.id.addgrowth);

        // The add button is shown only when the stored role id equals 5.
        if (AppPreferences.getInstance(GraphActivity.this).getRoleId() == 5) {
            addgrowth.setVisibility(View.VISIBLE);
        } else {
            addgrowth.setVisibility(View.GONE);
        }
        addgrowth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_child_Growth_dialog();

            }
        });
    }


    private void add_child_Growth_dialog() {

        // A fresh dialog and fresh field references are made on each open, so addchild and
        // onWSResultEvent always work on the dialog currently on screen.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_child_growth);
        transferUtility = Util.getTransferUtility(GraphActivity.this);
        dialog.setCancelable(true);
        weight = (EditText) dialog.findViewById(R.id.weight);
        height = (EditText) dialog.findViewById(R.id.height);
        bhs = (EditText) dialog.findViewById(R.id.bhs);
        TextView subtitle1 = (TextView) dialog.findViewById(R.id.subtitle);
        // A missing SUBTITLE extra shows as the text null, since "" + null gives "null".
        subtitle1.setText("" + subtitle);
        lladdchild = (LinearLayout) dialog.findViewById(R.id.lladdchild);
        date = (TextView) dialog.findViewById(R.id.date);
        header = (TextView) dialog.findViewById(R.id.header);
        header.setText(name);

        ImageView back = (ImageView) dialog.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The date starts as today in day-month-year form. Calendar.MONTH is zero-based, hence the
        // +1, and no zero padding is added, so the ninth day of the first month shows as 9-1
        // followed by the year.
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        date.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startdate();
            }
        });
        lladdchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addchild();
            }
        });
        // The transparent background and full-screen size are applied after the dialog is shown.
        dialog.show();
        dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


    }

    /**
     * The picker always opens on today, not on the date shown. The chosen date replaces the text
     * in the same unpadded day-month-year form, which is what addchild sends.
     */
    public void startdate() {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

// Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_DARK,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        try {
                            // Display Selected date in textbox
                            date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, mYear, mMonth, mDay);
        dpd.show();

    }


    public void addchild() {
        // At least one of weight, height or bhs must have text per Util.hasText; otherwise a toast
        // is shown and nothing is sent.
        if (!Util.hasText(weight.getText().toString()) &&
                !Util.hasText(height.getText().toString()) &&
                !Util.hasText(bhs.getText().toString())) {
            Toast.makeText(GraphActivity.this, "Please Fill Atleast One Field", Toast.LENGTH_SHORT).show();
        } else {
            Util.showProDialog(GraphActivity.this);
            Cmd cmd = new CMDadd_child_growth();
            // All three values are sent as raw strings, empty ones included, with child_id and the
            // date text exactly as displayed; head_circumference is taken from the bhs field.
            cmd.addData("weight",weight.getText().toString());
            cmd.addData("height",height.getText().toString());
            cmd.addData("head_circumference",bhs.getText().toString());
            cmd.addData("child_id",child_id);
            cmd.addData("date",date.getText().toString());

            // No response class is passed, so only the reply's success flag and action matter.
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        // On failure only the progress dialog closes; the add dialog stays open with what was
        // entered.
        if (nResponse.isSuccess()) {

            if (nResponse.action.equals("add_child_growth")) {
                if(frag!=null) {
                    // The graph is reloaded when it is shown, else the table for the span the
                    // fragment currently shows (year / 12, 1 to 18).
                    if (frag.getView().findViewById(R.id.llgraph).getVisibility() == View.VISIBLE) {
                        frag.getGraphList(child_id);
                    } else {
                        frag.get_child_graph_table(frag.year / 12, child_id);
                    }
                    // The add dialog is closed only after a successful add while a fragment
                    // exists.
                    dialog.dismiss();
                }

            }
        }
    }
}
