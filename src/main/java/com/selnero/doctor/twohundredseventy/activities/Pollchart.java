/*
 * Shows the results of one poll question fetched from a server. onCreate binds the views, reads
 * the question id from the launching intent and sends a "get_poll_result" request. The reply
 * arrives in onWSResultEvent, which fills the header through setdata and then picks a layout from
 * the reply's action_type. Free-text kinds (multiple inputs, short answer, long answer, date)
 * become list rows of keys with bulleted answers, and every other kind becomes a pie chart of
 * per-option values. toList, fromJson and toMap turn JSON arrays and objects into plain Java lists
 * and maps, recursing into nested values.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.PollResponseAdapter;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetpollResult;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.FontTypeface;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the server reply through WSEventListener, because get_poll_result passes this activity as
 * the listener when it builds the request.
 */
public class Pollchart extends BaseActivity implements WSEventListener{
    PieChart pieChart;
    PollResponseAdapter adapter;
    LinearLayout pollresult,llpiechart;
    private ImageButton imgBtnAMSBack;
    ListView lvresponse;
    private TextView txtques, txtdays, days,share,chartno,end_time;
    TextView type;
    /**
     * Header values copied from the reply's "data" object, which setdata then writes into the
     * views.
     */
    private String question_text,action_type,left_time_string,pollexpiary;
    int left_time_int,response_count;

    private ArrayList<String> key = new ArrayList<>();
    private ArrayList<String> value = new ArrayList<>();

    int question_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poll_result_chart);
        imgBtnAMSBack=(ImageButton) findViewById(R.id.imgBtnAMSBack);
        lvresponse=(ListView) findViewById(R.id.lvresponse);
        llpiechart=(LinearLayout) findViewById(R.id.llpiechart);
        pieChart  =  (PieChart) findViewById(R.id.chart);
        txtques=(TextView) findViewById(R.id.txtques);
        txtdays=(TextView) findViewById(R.id.txtdays);
        days=(TextView) findViewById(R.id.days);
        chartno=(TextView) findViewById(R.id.chartno);
        type=(TextView) findViewById(R.id.action_type);
        end_time=(TextView) findViewById(R.id.end_time);
        txtdays.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Bold.ttf"));
        days.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Bold.ttf"));
        txtques.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Bold.ttf"));
        // Falls back to 0 when the intent carries no "QUESTION_ID" extra, and the request is still
        // sent with that value.
        question_id=getIntent().getIntExtra("QUESTION_ID",0);
        get_poll_result(question_id);
        share=(TextView) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only llpiechart is captured, so the shared image holds the chart section and not
                // the response list.
                Bitmap bm= Util.getScreenShot(llpiechart);
                Util.onClickApp(getPackageName(),bm,Pollchart.this);
            }
        });
        pollresult=(LinearLayout) findViewById(R.id.pollresult);
        imgBtnAMSBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * In onWSResultEvent the first list holds the keys of the result objects and the second holds
     * the joined answers for each key, in the same order.
     */
    public void setlist(ArrayList<String> number,ArrayList<String> option)
    {
        adapter=new PollResponseAdapter(getApplicationContext(),number,option);
        lvresponse.setAdapter(adapter);
    }

    /**
     * Sends the question id as a POST command; the reply comes back in onWSResultEvent with action
     * "get_poll_result".
     */
    public void get_poll_result(int question_id)
    {
        Util.showProDialog(Pollchart.this);
        Cmd cmd = new CMDGetpollResult();
        cmd.addData("question_id", question_id);
        WSInteraction wsax = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null, this);
        wsax.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Runs before the success check, so the dialog opened in get_poll_result closes on both
        // the success and the failure path.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("get_poll_result")) {
                JSONObject jsonObject = null;
                JSONArray parser;
                try {
                    jsonObject = new JSONObject(nResponse.respStr);
                    ArrayList<String> labels = new ArrayList<>();
                    ArrayList<Entry> values = new ArrayList<Entry>();
                    // Parsed from the string form of "status". Only 1 leads on to rendering, and
                    // any other number leaves the screen unchanged.
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    if (status == 1) {

                        // "result" must be an array of JSON objects, because both branches below
                        // call getJSONObject on each element.
                        parser = jsonObject.getJSONObject("data").getJSONArray("result");
                        JSONObject dataobj = jsonObject.getJSONObject("data");
                        question_text = dataobj.getString("question_text");
                        action_type = dataobj.getString("action_type");
                        left_time_int = dataobj.getInt("left_time_int");
                        left_time_string = dataobj.getString("left_time_string");
                        response_count=dataobj.getInt("response_count");
                        pollexpiary=dataobj.getString("end_time");
                        // Runs before the branch on action_type, so the header is already filled
                        // even if parsing the result array later throws.
                        setdata();
                        List inputSizes = toList(parser);

                        // The match ignores case. Any action_type not named here, including
                        // unknown ones, falls through to the pie chart branch.
                        if (action_type.equalsIgnoreCase("MULTIPLE INPUTS")||action_type.equalsIgnoreCase("SHORT ANSWER")||action_type.equalsIgnoreCase("LONG ANSWER")||action_type.equalsIgnoreCase("DATE")){

                            pollresult.setVisibility(View.VISIBLE);
                            ArrayList<String> questions = new ArrayList<>();
                            ArrayList<String> answers=new ArrayList<>();

                            for (int i = 0; i < parser.length(); i++) {

                                JSONObject actor = parser.getJSONObject(i);
                                Iterator<String> iter = actor.keys();
                                while (iter.hasNext()) {

                                    // Each key of each result object becomes one row, so a key
                                    // that appears in two objects yields two rows.
                                    String key = iter.next();
                                    questions.add(key);
                                    // The value under each key must be a JSON array; otherwise
                                    // getJSONArray throws and the outer catch stops all further
                                    // parsing.
                                    List ans = toList(actor.getJSONArray(key));
                                    Iterator itr=ans.iterator();
                                    String tempanswers="";
                                    while(itr.hasNext())
                                    {
                                        // Builds one bulleted line per element. For ["a","b"] the
                                        // result is "* a" then "* a\n* b". An empty array leaves
                                        // the answer as "".
                                        if (tempanswers=="")
                                        {
                                            tempanswers="*"+" "+(String) itr.next();
                                        }
                                        else {
                                            tempanswers=tempanswers+"\n"+"*"+" "+(String) itr.next();
                                        }

                                    }
                                    answers.add(tempanswers);
                                }
                            }
                            setlist(questions, answers);

                        }else {

                            // Only the chart container is made visible here; the list container
                            // stays as the layout set it.
                            llpiechart.setVisibility(View.VISIBLE);
                            int count = 0;
                            for (int i = 0; i < parser.length(); i++) {

                                JSONObject actor = parser.getJSONObject(i);

                                Iterator<String> iter = actor.keys();

                                while (iter.hasNext()) {
                                    String key = iter.next();

                                    try {
                                        Object value = actor.get(key);
                                        // The value is read through its string form, so both 25
                                        // and "25" parse. For 25, z = (25 × 100) / 100 = 25.0.
                                        float percentage = (Float.valueOf(value.toString()));
                                        float z = (percentage * 100.0f) / 100.00f;

                                        // count runs on across all objects in result, as labels
                                        // grows. PieData pairs each entry's index with the label at
                                        // that position.
                                        values.add(new Entry(z, count));
                                        labels.add(key);
                                        count++;
                                    } catch (JSONException e) {
                                    }
                                }
                            }

                            // The label string is shown as the data set's name.
                            PieDataSet dataSet = new PieDataSet(values, "# Choices Of Poll");


                            // create pie data object and set xValues and yValues and set it to the pieChart
                            PieData data = new PieData(labels, dataSet);

                            dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
                            data.setValueFormatter(new PercentFormatter());
                            pieChart.setDescription("Poll Result");
                            pieChart.setData(data);
                            pieChart.setCenterTextSize(16f);
                            // Together with PercentFormatter, each slice shows its share of the
                            // total rather than its raw value. For values 30 and 10, the slices
                            // read 75% and 25%.
                            pieChart.setUsePercentValues(true);
                            // Animates the chart along the Y axis over 5000 milliseconds.
                            pieChart.animateY(5000);



                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            // On a failed call, the server's message is shown and the screen keeps its empty
            // views.
            Util.showCenteredToast(Pollchart.this, nResponse.getMessage());
        }
    }

    public void setdata()
    {
        // The ""+ prefix turns the ints into strings, because setText(int) would treat the number
        // as a resource id.
        txtdays.setText(""+left_time_int);
        type.setText(action_type);
        end_time.setText("Poll Expiry "+pollexpiary);
        days.setText(""+left_time_string);
        chartno.setText(""+response_count);
        txtques.setText(question_text);
    }


    /**
     * Converts each element through fromJson. JSONObject.NULL becomes a Java null, nested objects
     * become maps and nested arrays become lists. Any other element, such as a string or number,
     * is added as it is.
     */
    public static List toList(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for(int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.get(i)));
        }
        return list;
    }
    /**
     * Handles one value for toList and toMap. The JSONObject.NULL check comes first, so the JSON
     * null marker is never returned as an object.
     */
    private static Object fromJson(Object json) throws JSONException {
        if (json == JSONObject.NULL) {
            return null;
        } else if(json instanceof JSONObject) {
            return toMap((JSONObject) json);
        } else if(json instanceof JSONArray) {
            return toList((JSONArray) json);
        } else {
            return json;
        }
    }
    /**
     * Uses a HashMap, so the iteration order of the returned map need not match the key order of
     * the JSON object.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap();

        Iterator keys = object.keys();
        while(keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
