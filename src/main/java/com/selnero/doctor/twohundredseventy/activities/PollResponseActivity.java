/*
 * Shows one poll question and sends the user's answer. onCreate requests the poll by QUESTION_ID.
 * The get_poll_result reply decides the input mode: a text box for four text-like types, or
 * generated radio buttons for any other type. submit reads whichever input is visible, rejects an
 * empty answer, and posts it with the channel id. A successful submit reply toasts the server
 * message and closes the screen.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.network.CMD_submit_poll_response;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetpollResult;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Takes part in one poll: the question with its options (choice types) or an answer box (text
 * types), sent with submit_poll_response.
 */
public class PollResponseActivity extends BaseActivity implements WSEventListener {

    /**
     * Both default to 0 when the extras are missing, and are sent as-is in both requests.
     */
    private int question_id, channel_id;
    private TextView txtQuestion;
    private RadioGroup options;
    private EditText edtAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poll_response);
        question_id = getIntent().getIntExtra("QUESTION_ID", 0);
        channel_id = getIntent().getIntExtra("CHANNEL_ID", 0);
        txtQuestion = (TextView) findViewById(R.id.txtques);
        options = (RadioGroup) findViewById(R.id.options);
        edtAnswer = (EditText) findViewById(R.id.answer);
        ImageButton back = (ImageButton) findViewById(R.id.imgBtnAMSBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        Util.showProDialog(this);
        Cmd cmd = new CMDGetpollResult();
        cmd.addData("question_id", question_id);
        // Sent with no response class, so the reply is read as raw JSON.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    private void submit() {
        String answer;
        // Visibility is the mode switch set by the poll reply; before that reply arrives it comes
        // from the layout.
        if (options.getVisibility() == View.VISIBLE) {
            // getCheckedRadioButtonId returns -1 when nothing is checked, findViewById(-1) returns
            // null, and the answer becomes "".
            View checked = options.findViewById(options.getCheckedRadioButtonId());
            answer = checked == null ? "" : ((RadioButton) checked).getText().toString();
        } else {
            // Trimmed, so an answer of only spaces counts as empty.
            answer = edtAnswer.getText().toString().trim();
        }
        if (answer.length() == 0) {
            Toast.makeText(this, "Please give your answer", Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProDialog(this);
        Cmd cmd = new CMD_submit_poll_response();
        cmd.addData("question_id", question_id);
        cmd.addData("channel_id", channel_id);
        cmd.addData("answer", answer);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        // A failure from either request only toasts and keeps the screen open.
        if (!nResponse.isSuccess()) {
            Util.showCenteredToast(this, nResponse.getMessage());
            return;
        }
        if (nResponse.action.equals("submit_poll_response")) {
            Util.showCenteredToast(this, nResponse.getMessage());
            finish();
        } else if (nResponse.action.equals("get_poll_result")) {
            JSONObject data = nResponse.getJsonObject().optJSONObject("data");
            txtQuestion.setText(data.optString("question_text"));
            String type = data.optString("action_type");
            // Compared ignoring case, so "short answer" also selects the text box; any other type,
            // including an empty one, gets radio options.
            boolean text = type.equalsIgnoreCase("MULTIPLE INPUTS") || type.equalsIgnoreCase("SHORT ANSWER")
                    || type.equalsIgnoreCase("LONG ANSWER") || type.equalsIgnoreCase("DATE");
            options.setVisibility(text ? View.GONE : View.VISIBLE);
            edtAnswer.setVisibility(text ? View.VISIBLE : View.GONE);
            JSONArray result = data.optJSONArray("result");
            // !text in the condition skips options for text types. Each entry's keys become option
            // labels and their values are ignored: result [{"Yes":3},{"No":5}] gives two buttons,
            // "Yes" and "No".
            for (int i = 0; !text && result != null && i < result.length(); i++) {
                Iterator<String> labels = result.optJSONObject(i).keys();
                while (labels.hasNext()) {
                    RadioButton option = new RadioButton(this);
                    // A unique id per button lets the RadioGroup keep one checked and lets submit
                    // find it by getCheckedRadioButtonId.
                    option.setId(View.generateViewId());
                    option.setText(labels.next());
                    options.addView(option);
                }
            }
        }
    }
}
