/*
 * Shows a dashboard of ticket counts by type (question, incident, problem, task, suggestion) and
 * by status (open, in progress, solved, cancelled), and opens ComplaintList filtered by the tile
 * the user taps. onCreate inflates the layout and calls init. init binds the views, wires each
 * tile's click handler and then calls getCOunt to start the count request, with this activity as
 * the listener. onWSResultEvent closes the progress dialog, parses the JSON reply and writes each
 * count into its label. Because the request is started only after every view is bound, the reply
 * handler always has labels to write into.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetTickitProcessCount;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintDashboard extends BaseActivity implements WSEventListener {
    private ImageButton imgBtnAMSBack;
    /**
     * Count labels, one per tile; they change only in onWSResultEvent, so until a reply is parsed
     * they keep the text the layout gives them.
     */
    private TextView quescount,suggestioncount,incicount,problemcount,taskcount,opencount,progresscount,solvedcount,cancelledcount;
    /**
     * Tappable tiles; each one starts ComplaintList with both a "type" and a "status" extra.
     */
    LinearLayout ques,inci,problem,task,open,progress,solved,cancel,suggestion;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_ticket_dashboard);
        // init has to run before the back button's listener is set, because init is the step that
        // assigns imgBtnAMSBack; setting the listener first would dereference a null field.
        init();
        imgBtnAMSBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
       finish();
            }
        });

    }

    private void init() {
        quescount=(TextView)findViewById(R.id.quescount);
        suggestioncount=(TextView)findViewById(R.id.suggestioncount);
        incicount=(TextView)findViewById(R.id.incicount);
        problemcount=(TextView)findViewById(R.id.problemcount);
        taskcount=(TextView)findViewById(R.id.taskcount);
        opencount=(TextView)findViewById(R.id.opencount);
        progresscount=(TextView)findViewById(R.id.progresscount);
        solvedcount=(TextView)findViewById(R.id.solvedcount);
        cancelledcount=(TextView)findViewById(R.id.cancelledcount);

        imgBtnAMSBack=(ImageButton)findViewById(R.id.imgBtnAMSBack);

        ques=(LinearLayout)findViewById(R.id.ques);
        inci=(LinearLayout)findViewById(R.id.inci);
        problem=(LinearLayout)findViewById(R.id.problem);
        task=(LinearLayout)findViewById(R.id.task);
        open=(LinearLayout)findViewById(R.id.open);
        progress=(LinearLayout)findViewById(R.id.progress);
        solved=(LinearLayout)findViewById(R.id.solved);
        cancel=(LinearLayout)findViewById(R.id.cancel);
        suggestion=(LinearLayout)findViewById(R.id.suggestion);
        // Type tiles put the ticket type in "type" and the literal "STATUS" in "status"; the
        // status tiles below do the reverse with the literal "TYPE", so ComplaintList always
        // receives both keys.
        ques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ComplaintDashboard.this,ComplaintList.class);
                i.putExtra("type","QUESTION");
                i.putExtra("status", "STATUS");
                startActivity(i);
            }
        });
        inci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ComplaintDashboard.this,ComplaintList.class);
                i.putExtra("type","INCIDENT");
                i.putExtra("status","STATUS");
                startActivity(i);
            }
        });

        problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ComplaintDashboard.this,ComplaintList.class);
                i.putExtra("type","PROBLEM");
                i.putExtra("status","STATUS");
                startActivity(i);
            }
        });
        task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ComplaintDashboard.this,ComplaintList.class);
                i.putExtra("type","TASK");
                i.putExtra("status","STATUS");
                startActivity(i);
            }
        });
        suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ComplaintDashboard.this,ComplaintList.class);
                i.putExtra("type","SUGGESTION");
                i.putExtra("status","STATUS");
                startActivity(i);
            }
        });
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ComplaintDashboard.this,ComplaintList.class);
                i.putExtra("status", "OPEN");
                i.putExtra("type","TYPE");
                startActivity(i);
            }
        });
        progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ComplaintDashboard.this,ComplaintList.class);
                // The status sent here is "IN PROGRESS" with a space, while the count key read in
                // onWSResultEvent is "INPROGRESS", so the two strings cannot be swapped for each
                // other.
                i.putExtra("status", "IN PROGRESS");
                i.putExtra("type","TYPE");
                startActivity(i);

            }
        });
        solved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ComplaintDashboard.this,ComplaintList.class);
                i.putExtra("status", "SOLVED");
                i.putExtra("type","TYPE");
                startActivity(i);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ComplaintDashboard.this,ComplaintList.class);
                i.putExtra("status", "CANCELLED");
                i.putExtra("type","TYPE");
                startActivity(i);
            }
        });
        // The request starts last, after every view field is assigned, so the reply handler never
        // meets an unbound label.
        getCOunt();

    }

    /**
     * Shows a progress dialog, which onWSResultEvent dismisses, and sends the count command. No
     * response class is passed, so the handler parses nResponse.respStr itself instead of reading
     * a prepared data object.
     */
    public void getCOunt()
    {
        Util.showProDialog(this);
        Cmd cmd = new CMDGetTickitProcessCount();
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();

    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {

        // The dialog is dismissed before the success check, so it also closes when the request
        // fails.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            // Only a reply with action "get_ticket_process_count" is handled; any other reply
            // leaves the labels untouched.
            if (nResponse.action.equals("get_ticket_process_count")) {
                try {
                    JSONObject jobj = new JSONObject(nResponse.respStr);
                    // Each count is read from data.tickets_counts. For example,
                    // {"data":{"tickets_counts":{"OPEN":3,...}}} gives OPEN = 3, and opencount
                    // then shows "3". getInt throws JSONException if a key is missing or its value
                    // cannot be read as a number.
                    int OPEN = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("OPEN");
                    int INPROGRESS = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("INPROGRESS");
                    int SOLVED = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("SOLVED");
                    int CANCELLED = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("CANCELLED");
                    int QUESTION = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("QUESTION");
                    int INCIDENT = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("INCIDENT");
                    int PROBLEM = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("PROBLEM");
                    int TASK = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("TASK");
                    int SUGGECTION = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("SUGGESTION");

                    // Concatenating with "" turns the int into text; setText(int) would instead
                    // treat the number as a string resource id.
                    quescount.setText("" + QUESTION);
                    incicount.setText("" + INCIDENT);
                    problemcount.setText("" + PROBLEM);
                    taskcount.setText("" + TASK);

                    opencount.setText("" + OPEN);
                    progresscount.setText("" + INPROGRESS);
                    solvedcount.setText("" + SOLVED);
                    cancelledcount.setText("" + CANCELLED);
                    suggestioncount.setText("" + SUGGECTION);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }

    }
}
