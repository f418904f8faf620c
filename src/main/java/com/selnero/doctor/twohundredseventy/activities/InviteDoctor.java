/*
 * Runs an Android screen for referring doctors: the user fills in name and mobile rows that are
 * built in code, and each field suggests entries from the device's phone contacts. Contacts load
 * in pages of 200 on a main-thread Handler loop. A ring shows load progress and a dotted text
 * animates while loading, and the finished list is cached as a string in shared preferences. On
 * send, the rows become one JSON string posted through WSInteraction, and onWSResultEvent resets
 * the rows on success. Contacts picked in a dialog replace all rows.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.ReferContactListAdapter;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd_add_doctor_refferals;
import com.selnero.doctor.twohundredseventy.tabmodule.TabDataModal;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteDoctor extends BaseActivity implements WSEventListener {

    ImageView back;
    CardView send_refferals, contacts_list;
    TextView imorting;

    SharedPreferences mSharedPrefs;

    AutoCompleteTextView doctor_name_, doctor_mobile_;
    /**
     * These three counters, and layout_id, go up together once per row, so every view in one row
     * gets the same id (1 for the first row, 2 for the second). The touch, pick and remove
     * handlers find a row by that id.
     */
    int doctor_name_id = 0;
    int doctor_mobile_id = 0;
    int doctor_add_id = 0;
    int layout_id = 0, layout_id2 = 0, layout_id3 = 0;
    LinearLayout parent_layout;

    /**
     * These three lists are kept in row order and always change together. dynamic_layout is never
     * trimmed, so a row whose id is n stays at index n - 1.
     */
    List<AutoCompleteTextView> doc_name_text = new ArrayList<>();
    List<TextView> add_more_text = new ArrayList<>();
    List<AutoCompleteTextView> doc_mobile_text = new ArrayList<>();
    List<LinearLayout> dynamic_layout = new ArrayList<>();

    /**
     * The pair of fields that a picked suggestion is written into, found from the id of the field
     * touched last.
     */
    AutoCompleteTextView doctor_name_set, doctor_mobile_set;
    private SimpleAdapter simpleAdapter;
    /**
     * Shared contact list whose maps hold "Name", "Phone" and "is_selected" as strings. Every
     * row's adapter and the picker dialog read this same list.
     */
    private ArrayList<Map<String, String>> arrayListMap;
    /**
     * Number of phone rows found when the screen was created; used for the progress percentage and
     * to judge whether the cache is still current.
     */
    private int total_count;
    CircleProgress circleProgress;
    /**
     * Set to 1 when a row checked during send has both values and to 0 when it fails; the send
     * goes out only if it is still 1 after the loop.
     */
    int count = 0;
    /**
     * End of the contact pages loaded so far, capped at total_count.
     */
    int count_contacts = 0;
    RelativeLayout progress_bar_contact;

    Handler handler, handler_dot;
    Runnable runnable, runnable_dot;

    /**
     * Step of the dotted-text animation, cycling 0, 1, 2.
     */
    int dot_count = 0;

    Dialog contact_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friends_layout);

        // This private file holds the contact cache under the key "refer_contacts".
        mSharedPrefs = getSharedPreferences("demo_preferences", Context.MODE_PRIVATE);

        back = (ImageView) findViewById(R.id.back);
        send_refferals = (CardView) findViewById(R.id.send_refferals);
        contacts_list = (CardView) findViewById(R.id.contacts_list);
        circleProgress = (CircleProgress) findViewById(R.id.circle_progress);
        progress_bar_contact = (RelativeLayout) findViewById(R.id.progress_bar_contact);
        circleProgress.setFinishedColor(getResources().getColor(R.color.lightnluecolor));
        circleProgress.setTextColor(getResources().getColor(R.color.white));
        circleProgress.setUnfinishedColor(getResources().getColor(R.color.lightgreencolor));
        imorting = (TextView) findViewById(R.id.importing);
        arrayListMap = new ArrayList<>();

        parent_layout = (LinearLayout) findViewById(R.id.parent_layout);
        if (doc_name_text.size() > 0) {
            doc_name_text.clear();
        }

        if (doc_mobile_text.size() > 0) {
            doc_mobile_text.clear();
        }

        // Each row of the phone data table is one number, so a contact with two numbers counts
        // twice here, just as it yields two suggestions later.
        Cursor phones_count = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        total_count = phones_count.getCount();
        phones_count.close();

        handler = new Handler();
        // One step of the load loop: it plays the progress animation on the ring and then loads
        // the next page of contacts.
        runnable = new Runnable() {
            @Override
            public void run() {
                AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(InviteDoctor.this, R.animator.progress_anim);
                set.setInterpolator(new DecelerateInterpolator());
                set.setTarget(circleProgress);
                set.start();

                PopulatePeopleList();
            }
        };

        // The cache is used only when its entry count equals the current phone-row count. For
        // example, 300 cached against 320 rows drops the cache and reloads from the start, while
        // an equal count skips loading and hides the progress panel.
        if (!mSharedPrefs.getString("refer_contacts", "").equalsIgnoreCase("")) {
            arrayListMap = Util.convert_string_to_list_contacts(mSharedPrefs.getString("refer_contacts", ""), InviteDoctor.this);

            if (total_count > arrayListMap.size() || total_count < arrayListMap.size()) {
                arrayListMap.clear();
                getContactList();
            } else {
                progress_bar_contact.setVisibility(View.GONE);
            }
        } else {
            arrayListMap.clear();
            getContactList();
        }


        handler_dot = new Handler();
        // Shows the three import texts in turn every 500 ms. It posts itself again only while the
        // progress panel is visible, so hiding the panel stops it after one more step.
        runnable_dot = new Runnable() {
            @Override
            public void run() {
                if (dot_count == 0) {
                    imorting.setText(getString(R.string.import_contact1));
                    dot_count++;
                } else if (dot_count == 1) {
                    imorting.setText(getString(R.string.import_contact2));
                    dot_count++;
                } else if (dot_count == 2) {
                    imorting.setText(getString(R.string.import_contact3));
                    dot_count = 0;
                }

                if (progress_bar_contact.getVisibility() == View.VISIBLE) {
                    handler_dot.postDelayed(this, 500);
                }
            }
        };

        handler_dot.postDelayed(runnable_dot, 500);

        send_refferals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray jsonArray = new JSONArray();
                // Rows are checked in order, and the first row with an empty name or mobile gets
                // an error on that field and stops the loop. For example, with rows ("A", "123")
                // and ("", "456"), the second row fails, count ends at 0, and nothing is sent.
                for (int i = 0; i < doc_name_text.size(); i++) {
                    JSONObject doctor_refferal = new JSONObject();
                    String name = doc_name_text.get(i).getText().toString();
                    String mobile = doc_mobile_text.get(i).getText().toString();
                    try {
                        if (name.equalsIgnoreCase("")) {
                            count = 0;
                            doc_name_text.get(i).setError(getString(R.string.enter_doctor_name));
                            doc_mobile_text.get(i).setError(null);
                            break;
                        } else {
                            count = 1;
                            doctor_refferal.put("name", name);
                        }

                        if (mobile.equalsIgnoreCase("")) {
                            count = 0;
                            doc_mobile_text.get(i).setError(getString(R.string.enter_doctor_mobile));
                            doc_name_text.get(i).setError(null);
                            break;
                        } else {
                            count = 1;
                            doctor_refferal.put("mobile", mobile);
                        }

                        if (count == 1) {
                            jsonArray.put(doctor_refferal);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The body becomes {"doctor_refferal":[{"name":...,"mobile":...}, ...]} and goes
                // out as one string.
                if (count == 1) {
                    JSONObject studentsObj = new JSONObject();
                    try {
                        studentsObj.put("doctor_refferal", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String jsonStr = studentsObj.toString();

                    Add_Doctor_Refferals(jsonStr);
                }


            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contacts_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only after at least one contact is loaded or restored from the
                // cache.
                if (arrayListMap.size() > 0) {
                    Contact_layout_Dialog();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_contact_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Starts with one blank row whose button shows "+".
        AddDoctorRefferal("", "", "");
    }

    /**
     * Loads one page of up to 200 phone rows, sorted by display name, into arrayListMap. It then
     * schedules itself again through getContactList, and a page with no rows ends the loop. With
     * 450 rows, the pages start at 0, 200 and 400, giving 44, 88 and 100 percent, and the query at
     * offset 450 returns nothing.
     */
    public void PopulatePeopleList() {

        if (total_count > 0) {
            count_contacts = count_contacts + 200;

            // The offset is taken before the cap below, so the next page always starts right after
            // the previous one.
            int offset_count = count_contacts - 200;

            if (count_contacts > total_count) {
                count_contacts = total_count;
            }

            // Integer math: 200 * 100 / 450 gives 44.
            circleProgress.setProgress(count_contacts * 100 / total_count);


            // Paging works by appending a LIMIT clause to the sort order passed to the contacts
            // provider.
            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name LIMIT " + offset_count + ", 200 ");

            if (phones.getCount() > 0) {

                while (phones.moveToNext()) {
                    try {
                        String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        // Makes the first letter uppercase. An empty or null name throws here, and
                        // the catch skips that row.
                        char[] array = name.toCharArray();
                        array[0] = Character.toUpperCase(array[0]);
                        String result = new String(array);

                        Map<String, String> NamePhoneType = new HashMap<String, String>();
                        NamePhoneType.put("Name", result);
                        NamePhoneType.put("Phone", phoneNumber);
                        NamePhoneType.put("is_selected", "false");
                        arrayListMap.add(NamePhoneType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Schedules the next page; the rows from this page are already in the list.
                getContactList();
            } else {
                // Finishing: the progress panel is hidden, the dot loop is stopped, and the full
                // list is written to the cache. Saving it makes the count check in onCreate pass
                // on the next visit.
                progress_bar_contact.setVisibility(View.GONE);
                handler_dot.removeCallbacks(runnable_dot);
                mSharedPrefs.edit().putString("refer_contacts", Util.convert_list_to_string_contacts(arrayListMap, InviteDoctor.this)).commit();
            }


            phones.close();
        } else {
            progress_bar_contact.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getString(R.string.no_contact_found), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Builds one input row and appends it to parent_layout. The row has a name field, a mobile
     * field and a "+"/"-" button, laid out in weights 0.9, 0.9 and 1.2 of 3. It also registers the
     * row's views in the parallel lists. name and mobile prefill the fields; add_more_txt sets the
     * button text only when one of them is non-empty.
     */
    public void AddDoctorRefferal(String name, String mobile, String add_more_txt) {
        doctor_name_id = doctor_name_id + 1;
        doctor_mobile_id = doctor_mobile_id + 1;
        doctor_add_id = doctor_add_id + 1;
        layout_id = layout_id + 1;
        final LinearLayout ll = new LinearLayout(this);
        ll.setId(layout_id);
        ll.setWeightSum(3);
        final LinearLayout rl1 = new LinearLayout(this);
        rl1.setGravity(Gravity.CENTER);

        final LinearLayout rl2 = new LinearLayout(this);
        rl2.setGravity(Gravity.CENTER);

        final LinearLayout rl3 = new LinearLayout(this);
        rl3.setGravity(Gravity.CENTER);


        // Each row is 80 pixels high, and its button is an 80 by 80 square.
        LinearLayout.LayoutParams llLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80);
        LinearLayout.LayoutParams llLP2 = new LinearLayout.LayoutParams(80, 80);
        llLP.setMargins(5, 0, 0, 0);

        LinearLayout.LayoutParams llLP1 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        llLP1.setMargins(2, 2, 2, 2);

        LinearLayout.LayoutParams rlLP1 = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, 0.9f);
        LinearLayout.LayoutParams rlLP2 = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, 0.9f);
        LinearLayout.LayoutParams rlLP3 = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, 1.2f);


        doctor_name_ = new AutoCompleteTextView(this);
        doctor_name_.setId(doctor_name_id);
        doctor_name_.setTextSize(13);
        doctor_name_.setHint("Enter doctor name");
        doctor_name_.setPadding(3, 0, 0, 0);
        doctor_name_.setLayoutParams(llLP1);
        doctor_name_.setInputType(InputType.TYPE_CLASS_TEXT);
        doctor_name_.setSingleLine();
        doctor_name_.setFocusable(false);
        doctor_name_.setFocusableInTouchMode(true);
        doctor_name_.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.time_line_square2));


        doctor_mobile_ = new AutoCompleteTextView(this);
        doctor_mobile_.setId(doctor_mobile_id);
        doctor_mobile_.setTextSize(13);
        doctor_mobile_.setHint("Enter mobile number");
        doctor_mobile_.setPadding(3, 0, 0, 0);
        doctor_mobile_.setLayoutParams(llLP1);
        doctor_mobile_.setInputType(InputType.TYPE_CLASS_PHONE);
        doctor_mobile_.setSingleLine();
        doctor_mobile_.setFocusable(false);
        doctor_mobile_.setFocusableInTouchMode(true);
        doctor_mobile_.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.time_line_square2));

        final TextView add_more = new TextView(this);
        add_more.setId(doctor_add_id);
        add_more.setLayoutParams(llLP2);
        add_more.setText("+");
        add_more.setTextSize(15);
        add_more.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        add_more.setGravity(Gravity.CENTER);
        add_more.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_green));

        rl1.setLayoutParams(rlLP1);
        rl1.addView(doctor_name_);

        rl2.setLayoutParams(rlLP2);
        rl2.addView(doctor_mobile_);

        rl3.setLayoutParams(rlLP3);
        rl3.addView(add_more);

        ll.setLayoutParams(llLP);
        ll.addView(rl1);
        ll.addView(rl2);
        ll.addView(rl3);

        parent_layout.addView(ll);

        doctor_name_.setText(name);
        doctor_mobile_.setText(mobile);


        // Each row gets its own adapter over the shared contact list, showing "Name" and "Phone"
        // in custcontview. With a threshold of 1, suggestions appear after one typed character.
        simpleAdapter = new SimpleAdapter(this, arrayListMap,
                R.layout.custcontview, new String[]{
                "Name", "Phone"}, new int[]{R.id.ccontName,
                R.id.ccontNo});


        doctor_name_.setThreshold(1);
        doctor_mobile_.setThreshold(1);

        doctor_name_.setAdapter(simpleAdapter);
        doctor_mobile_.setAdapter(simpleAdapter);

        // Touching a field records its id, which is also its row's id, so a suggestion picked next
        // goes into that row. A return of false lets the touch go on to normal handling.
        doctor_name_.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                layout_id2 = v.getId();
                return false;
            }
        });

        doctor_mobile_.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                layout_id2 = v.getId();
                return false;
            }
        });

        // Fills both fields of the touched row from the picked contact map, whichever field showed
        // the list, and clears any errors left from a failed send.
        doctor_name_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View arg1, int index,
                                    long arg3) {
                Map<String, String> map = (Map<String, String>) av.getItemAtPosition(index);
                String name = map.get("Name");
                String number = map.get("Phone");

                for (int i = 0; i < doc_name_text.size(); i++) {
                    if (doc_name_text.get(i).getId() == layout_id2) {
                        doctor_name_set = doc_name_text.get(i);
                        doctor_mobile_set = doc_mobile_text.get(i);
                    }
                }

                doctor_name_set.setText(name);
                doctor_mobile_set.setText(number);

                doctor_name_set.setError(null);
                doctor_mobile_set.setError(null);

            }
        });

        // Same as the name field's handler: a pick fills both fields of the touched row.
        doctor_mobile_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View arg1, int index,
                                    long arg3) {
                Map<String, String> map = (Map<String, String>) av.getItemAtPosition(index);
                String name = map.get("Name");
                String number = map.get("Phone");

                for (int i = 0; i < doc_name_text.size(); i++) {
                    if (doc_name_text.get(i).getId() == layout_id2) {
                        doctor_name_set = doc_name_text.get(i);
                        doctor_mobile_set = doc_mobile_text.get(i);
                    }
                }

                doctor_name_set.setText(name);
                doctor_mobile_set.setText(number);
                doctor_name_set.setError(null);
                doctor_mobile_set.setError(null);

            }
        });

        // "+" turns this button into "-" and appends a new blank row, so only the newest row
        // offers "+". "-" removes this row.
        add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add_more.getText().toString().equalsIgnoreCase("+")) {
                    if (add_more.getId() > 0) {
                        // Searching this button's own view for its own id returns the button
                        // itself.
                        TextView add_more_text = (TextView) v.findViewById(add_more.getId());
                        add_more_text.setText("-");
                    }

                    AddDoctorRefferal("", "", "");
                } else {
                    if (ll.getId() > 0) {
                        String name = null, mobile = null;
                        // The button id matches the name field id of the same row, which is how
                        // the row is found in the parallel lists.
                        for (int i = 0; i < doc_name_text.size(); i++) {
                            if (doc_name_text.get(i).getId() == v.getId()) {
                                name = doc_name_text.get(i).getText().toString();
                                mobile = doc_mobile_text.get(i).getText().toString();
                                doc_name_text.remove(i);
                                doc_mobile_text.remove(i);
                            }
                        }

                        // Works because dynamic_layout holds row n at index n - 1.
                        parent_layout.removeView(dynamic_layout.get(v.getId() - 1));

                        // Unselects only the first selected contact whose name or phone matches
                        // the removed row, so a contact picked earlier can be picked again.
                        contact_loop:
                        for (int i = 0; i < arrayListMap.size(); i++) {
                            if (arrayListMap.get(i).get("Name").equalsIgnoreCase(name) || arrayListMap.get(i).get("Phone").equalsIgnoreCase(mobile)) {
                                if (arrayListMap.get(i).get("is_selected").equalsIgnoreCase("true")) {
                                    arrayListMap.get(i).put("is_selected", "false");
                                    break contact_loop;
                                }
                            }
                        }
                    }
                }
            }
        });

        // Blank rows keep "+". Rows filled from the picker take the text passed in, which is "-"
        // for every one except the last.
        if (!name.equalsIgnoreCase("") || !mobile.equalsIgnoreCase("")) {
            add_more.setText(add_more_txt);
        }

        doctor_name_.clearFocus();
        doctor_mobile_.clearFocus();

        // Registered only after the row is built, so the loops in this row's handlers see it at
        // the same index as its layout.
        add_more_text.add(add_more);
        doc_name_text.add(doctor_name_);
        doc_mobile_text.add(doctor_mobile_);
        dynamic_layout.add(ll);


    }

    /**
     * Shows the progress dialog and posts the JSON under "refferal_list". The reply arrives in
     * onWSResultEvent because this activity is passed as the listener.
     */
    public void Add_Doctor_Refferals(String jsonStr) {
        Util.showProDialog(this);

        Cmd cmd = new Cmd_add_doctor_refferals();
        cmd.addData("refferal_list", jsonStr);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Both progress dialogs are dismissed before the action is checked, so a reply for any
        // action closes them.
        Util.dimissProDialog();

        Util.dimissProDialog1();

        if (nResponse.action.equals("add_doctor_refferals")) {
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);

                // status arrives as a string and is parsed to an int. A missing key or a value
                // that is not a number lands in the catch below, and no toast is shown.
                int status = Integer.parseInt(jsonObject.getString("status"));
                String messages = jsonObject.getString("message");

                if (status == 1) {
                    // On success every row layout except the last is removed, all texts are
                    // cleared and every contact is unselected. One blank row is left for new
                    // input, and only its fields stay in the lists that the next send checks.
                    for (int i = 0; i < doc_name_text.size(); i++) {

                        if (i != (doc_name_text.size() - 1)) {
                            parent_layout.removeView(dynamic_layout.get(doc_name_text.get(i).getId() - 1));
                        }

                        doc_name_text.get(i).setText("");
                        doc_mobile_text.get(i).setText("");
                    }
                    // With three rows, last is 2, so the entries at indexes 0 and 1 are removed
                    // and the cleared last row stays at index 0.
                    int last = doc_name_text.size() - 1;
                    doc_name_text.subList(0, last).clear();
                    doc_mobile_text.subList(0, last).clear();
                    add_more_text.subList(0, last).clear();

                    // Clears every selection so the picker opens with nothing ticked.
                    for (int i = 0; i < arrayListMap.size(); i++) {
                        arrayListMap.get(i).put("is_selected", "false");
                    }


                    Toast.makeText(this, messages, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, messages, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Stops the dotted-text loop so it does not keep posting after the screen is gone.
        handler_dot.removeCallbacks(runnable_dot);
        super.onDestroy();
    }

    /**
     * Each page is loaded 700 ms after the previous one, which gives the ring animation time to
     * play.
     */
    public void getContactList() {
        //Updating the progress circle
        handler.postDelayed(runnable, 700);
    }

    /**
     * Opens a full-screen picker over the shared contact list. Done replaces every input row with
     * one row per chosen contact. Back closes the picker and leaves the rows unchanged.
     */
    public void Contact_layout_Dialog() {
        contact_dialog = new Dialog(this);
        contact_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contact_dialog.setContentView(R.layout.contact_layout_dialog);

        CardView done_click = (CardView) contact_dialog.findViewById(R.id.done_click);
        ImageView back = (ImageView) contact_dialog.findViewById(R.id.back);

        RecyclerView mcontact_list_recycle = (RecyclerView) contact_dialog.findViewById(R.id.contact_list_recycle);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mcontact_list_recycle.setLayoutManager(mLayoutManager1);

        final ReferContactListAdapter referContactListAdapter = new ReferContactListAdapter(getApplicationContext(), arrayListMap);
        mcontact_list_recycle.setAdapter(referContactListAdapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contact_dialog.cancel();
            }
        });

        done_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each chosen contact comes back as a TabDataModal, and its patient name and
                // parent mobile fill the name and mobile fields.
                ArrayList<TabDataModal> selected_contacts_list = referContactListAdapter.getSelectedContacts();

                // Ids keep growing after this reset because the counters and dynamic_layout are
                // never reset, so the index rule id - 1 still holds for the new rows.
                if (selected_contacts_list.size() > 0) {
                    parent_layout.removeAllViews();
                    add_more_text.clear();
                    doc_name_text.clear();
                    doc_mobile_text.clear();

                    for (int i = 0; i < selected_contacts_list.size(); i++) {
                        if ((selected_contacts_list.size() - 1) == i) {
                            AddDoctorRefferal(selected_contacts_list.get(i).getPatient_name(), selected_contacts_list.get(i).getParent_mobile(), "+");
                        } else {
                            AddDoctorRefferal(selected_contacts_list.get(i).getPatient_name(), selected_contacts_list.get(i).getParent_mobile(), "-");
                        }
                    }

                    contact_dialog.cancel();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.minimum_select_contact), Toast.LENGTH_SHORT).show();
                }
            }
        });

        contact_dialog.show();
        // The background and size are set on the window after show(), so the dialog fills the
        // screen with no frame of its own.
        contact_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contact_dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }
}
