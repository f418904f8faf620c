/*
 * Shows post-visit chat records for two kinds of user and drives them through server calls. Users
 * on the admin path (category HOSPITAL with role ADMIN, or any other category with role id 5) get
 * a date and text filtered history list and a fee setup dialog. Everyone else gets the list of
 * appointments still valid for chat, and their own history in a full-screen dialog. Each request
 * method shows a progress dialog and sends a Cmd through WSInteraction with this activity as
 * listener. onWSResultEvent closes that dialog and routes the reply by its action name. The two
 * lists, admin_fees, flag_dialog and the stored setup flag are state shared between the click
 * handlers and that callback.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.PostVisitAdapter;
import com.selnero.doctor.twohundredseventy.adapters.PostVisitPatientAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.PostVisitModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_close_post_visit_chat;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_post_visit_chat_history;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_validity_appointment_list;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_update_post_visit_fees;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.network.cmds.ResponsePostVisitPatient;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Implements WSEventListener so that every WSInteraction request below passes this instance and
 * gets its reply in onWSResultEvent.
 */
public class PostVisitChat extends BaseActivity implements WSEventListener {
    ImageView menu,imgBack,search,apply;
    EditText edtsearch,edt_start_date,edt_end_date,edt_search,edt_post_chat_amount;
    /**
     * Hold the filter dates as the "d-m-yyyy" text that setdate writes into the fields. Only apply
     * sets them and only reset clears them.
     */
    String selected_end_date="",selected_start_date="";
    String searched="";
    TextView no_data,dialog_no_data;
    LinearLayout clickend,clickstart,llSearch,llfiltermain;
    CardView crdsmsReset;
    Dialog my_appoint,dialog2,dialog3,dialogsetting;
    RecyclerView myappoint,patient_appoints,admin_history;
    /**
     * post_appoint_list backs adapter2 for the patient's valid-appointment list. admin_list is
     * shared by both history lists, admin_history on the admin path and myappoint in the history
     * dialog otherwise. Each reply clears it before refilling.
     */
    ArrayList<PostVisitModel> post_appoint_list = new ArrayList<>();
    ArrayList<PostVisitModel> admin_list = new ArrayList<>();
    PostVisitPatientAdapter adapter2;
    PostVisitAdapter adapter1;
    /**
     * Fee shown when the setup dialog opens. It is replaced whenever a history reply carries a
     * "fees" key or a fee update succeeds.
     */
    String admin_fees="30";
    String checksetup="";
    /**
     * CountDownTimer started by start_timer. time_passed holds the milliseconds it has left at its
     * latest tick.
     */
    CountDownTimer tmr;
    long time_passed;
    boolean isPaused;
    /**
     * 300000 ms is five minutes. start_timer takes its own duration argument, which shadows this
     * field.
     */
    long time = 300000L;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_visit_activity);
        admin_history=(RecyclerView)findViewById(R.id.admin_history);
        patient_appoints=(RecyclerView)findViewById(R.id.patient_appoints);
        llfiltermain = (LinearLayout) findViewById(R.id.llfiltermain);
        edt_start_date = (EditText) findViewById(R.id.edt_start_date);
        edt_end_date = (EditText) findViewById(R.id.edt_end_date);
        clickstart = (LinearLayout) findViewById(R.id.clickstart);
        crdsmsReset = (CardView) findViewById(R.id.crdsmsReset);
        clickend = (LinearLayout) findViewById(R.id.clickend);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        apply = (ImageView) findViewById(R.id.apply);
        menu=(ImageView)findViewById(R.id.menu);
        search=(ImageView)findViewById(R.id.search);
        edt_search=(EditText)findViewById(R.id.edt_search);
        no_data=(TextView)findViewById(R.id.no_data);
        // SETUP is used both as the preferences file name and as the key. The value stays empty
        // until a fee update succeeds and stores "done", so an empty value means setup was never
        // saved.
        checksetup = getSharedPreferences(SETUP, Context.MODE_PRIVATE).getString(SETUP, "");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches send the same values, because an empty box makes searched empty
                // too. No dates are passed, so searching here drops any applied date range.
                searched=edt_search.getText().toString();
                if(edt_search.getText().length()>0){
                    get_post_visit_chat_history(searched,"","");
                }else{
                    get_post_visit_chat_history("","","");
                }
            }
        });
        crdsmsReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears the three inputs and the stored dates, then reloads the history
                // unfiltered.
                edt_start_date.setText("");
                edt_end_date.setText("");
                edt_search.setText("");
                selected_end_date = "";
                selected_start_date = "";
                get_post_visit_chat_history("", "", "");
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date filter needs both dates. The current search text is sent with them, so
                // text and dates filter together.
                if (edt_start_date.getText().length() > 0 && edt_end_date.getText().length() > 0) {
                    selected_start_date = edt_start_date.getText().toString();
                    selected_end_date = edt_end_date.getText().toString();
                    searched = edt_search.getText().toString();
                    get_post_visit_chat_history(searched,selected_start_date, selected_end_date);
                } else {
                    Toast.makeText(PostVisitChat.this, "Select date to filter", Toast.LENGTH_SHORT).show();
                }
            }
        });
        clickstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setdate("from");
            }
        });
        clickend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setdate("end");
            }
        });
        // Picks the admin path or the patient path. The same two-level test recurs in onResume,
        // the receiver, the popup menu and onWSResultEvent, and all of them must agree.
        if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
            if(AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){
                admin_history.setVisibility(View.VISIBLE);
                llfiltermain.setVisibility(View.VISIBLE);
                get_post_visit_chat_history("","","");
                // After one second, the setup dialog opens by itself on the admin path, but only
                // while no fee setup has been saved on this device.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(checksetup.equalsIgnoreCase("")){
                            post_visit_setup();
                        }
                    }
                }, 1000);
            }else{
                llfiltermain.setVisibility(View.GONE);
                get_validity_appointment_list();
            }
        }else{
            // Outside the HOSPITAL category, the admin path is chosen by role id 5 from
            // AppPreferences instead of the role name.
            if(AppPreferences.getInstance(PostVisitChat.this).getRoleId()==5){
                admin_history.setVisibility(View.VISIBLE);
                llfiltermain.setVisibility(View.VISIBLE);
                get_post_visit_chat_history("","","");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(checksetup.equalsIgnoreCase("")){
                            post_visit_setup();
                        }
                    }
                }, 1000);
            }else {
                llfiltermain.setVisibility(View.GONE);
                get_validity_appointment_list();
            }
        }
    }
    /**
     * Shared by onCreate and the fee update reply, so the flag is read and written under the same
     * file and key.
     */
    public static final String SETUP="setup";
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so refresh broadcasts are handled only while
        // this screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }
    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("post_visit_refresh"));
        // When the global flag equals 7, patient-path users reload their appointment list. The
        // admin branches are empty, so admins reload nothing here.
        if(AppGlobals.razerpaySmsBack==7){
            if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                if(AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){
                }else{
                    llfiltermain.setVisibility(View.GONE);
                    get_validity_appointment_list();
                }
            }else{
                if(AppPreferences.getInstance(PostVisitChat.this).getRoleId()==5){
                }else {
                    llfiltermain.setVisibility(View.GONE);
                    get_validity_appointment_list();
                }
            }
            // Reset to 0 inside the check, so the reload runs once per time the flag is set and
            // not on every resume.
            AppGlobals.razerpaySmsBack=0;
        }
    }
    /**
     * Field initializers run at construction, so this handler exists before onCreate posts the
     * delayed setup check to it.
     */
    private Handler mHandler = new Handler();
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is only logged. Any broadcast with the action "post_visit_refresh"
            // triggers the reload, whatever its message.
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message: " + message);
            if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                if(AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){
                    // The admin path reloads history with no filters, so any applied search or
                    // dates stop being used.
                    get_post_visit_chat_history("","","");
                }else{
                    llfiltermain.setVisibility(View.GONE);
                    get_validity_appointment_list();
                }
            }else{
                if(AppPreferences.getInstance(PostVisitChat.this).getRoleId()==5){
                    get_post_visit_chat_history("","","");
                }else {
                    llfiltermain.setVisibility(View.GONE);
                    get_validity_appointment_list();
                }
            }
        }
    };
    /**
     * Builds the overflow menu from the anchor view. Its one visible item opens fee setup on the
     * admin path and the history dialog otherwise.
     */
    void showPopupWindow(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        try {
            // Looks through PopupMenu's declared fields for "mPopup" and calls
            // setForceShowIcon(true) on it by reflection, so item icons show. If anything fails,
            // the trace is printed and the menu shows without icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popup.getMenuInflater().inflate(R.menu.tab_tags_menu, popup.getMenu());
        // The edit item is hidden and the delete item is retitled as the single action. If either
        // item is missing from the menu resource, the exception is swallowed and the titles stay
        // as inflated.
        try {
            Menu menuitm=popup.getMenu();

            final MenuItem menu_edit= menuitm.findItem(R.id.action_tag_delete);
            final MenuItem item= menuitm.findItem(R.id.action_tag_edit);
            item.setVisible(false);
            if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                if(AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){
                    menu_edit.setTitle(getString(R.string.post_visit_setup));
                }else{
                    menu_edit.setTitle(getString(R.string.chat_history));
                }
            }else{
                if(AppPreferences.getInstance(PostVisitChat.this).getRoleId()==5){
                    menu_edit.setTitle(getString(R.string.post_visit_setup));
                }else {
                    menu_edit.setTitle(getString(R.string.chat_history));
                }
            }
        } catch (Exception e) {
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Only the retitled item acts. Any other click is still reported as handled by
                // returning true.
                if (item.getItemId() == R.id.action_tag_delete) {
                    if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                        if(AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){
                            post_visit_setup();
                        }else{
                            my_history();
                        }
                    }else{
                        if(AppPreferences.getInstance(PostVisitChat.this).getRoleId()==5){
                            post_visit_setup();
                        }else {
                            my_history();
                        }
                    }
                }
                return true;
            }
        });
        popup.show();
    }
    /**
     * flag "from" fills the start field and "end" fills the end field. The values are checked in
     * the picker callback, not before the dialog opens.
     */
    public void setdate(final String flag){
        // c is the current date; the picker opens on it, and the tomorrow bound below uses its
        // year and month.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(this,AlertDialog.THEME_HOLO_DARK,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        try{
                            Calendar today = Calendar.getInstance();
                            // The bound is tomorrow, so today and earlier pass the before() test.
                            // On the month's last day the day number overflows, and the lenient
                            // Calendar rolls it into the next month.
                            int day_tomorrow = today.get(Calendar.DAY_OF_MONTH) + 1;
                            today.set(c.get(Calendar.YEAR),c.get(Calendar.MONTH),day_tomorrow);
                            Calendar myDate = Calendar.getInstance();
                            // Only the date is set, so myDate keeps the current time of day, the
                            // same as the bound. This keeps the before() and after() checks
                            // day-based.
                            myDate.set(year,monthOfYear,dayOfMonth);
                            if(flag.equalsIgnoreCase("from")){
                                if(myDate.before(today))
                                    edt_start_date.setText(dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
                                else
                                    Toast.makeText(PostVisitChat.this,"Please select past date",Toast.LENGTH_SHORT).show();
                            }else if(flag.equalsIgnoreCase("end")){
                                // An end date is refused until a start date exists, because the
                                // start field is the lower bound.
                                if(edt_start_date.getText().toString().equalsIgnoreCase("")){
                                    Toast.makeText(PostVisitChat.this,"Select start date first",Toast.LENGTH_SHORT).show();
                                }else{
                                    String[] segments = edt_start_date.getText().toString().split("-");
                                    Calendar oldDate = Calendar.getInstance();
                                    // Parses the start text back and steps back one day, so
                                    // after() lets the end equal the start. For example, start
                                    // "5-3-Y" gives day 4 of month index 2, and picking day 5 of
                                    // March passes.
                                    oldDate.set(Integer.parseInt(segments[2]),Integer.parseInt(segments[1])-1,Integer.parseInt(segments[0])-1);
                                    if(myDate.after(oldDate) && myDate.before(today))
                                        edt_end_date.setText(dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
                                    else
                                        Toast.makeText(PostVisitChat.this,"Please select valid date",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }catch (Exception e){
                            // Catches a failure to parse the start text. The end field is then
                            // left unchanged and no message is shown.
                            e.printStackTrace();
                        }

                    }
                }, mYear, mMonth, mDay);
        dpd.show();
    }
    /**
     * Requests the appointments the patient can still chat about. A failed reply opens the booking
     * dialog instead of showing a list.
     */
    public void get_validity_appointment_list(){
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_validity_appointment_list();
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), ResponsePostVisitPatient.class,this).execute();
    }
    /**
     * All three keys are always sent, with empty strings when unfiltered. The reply is parsed as
     * ResponsePostVisitPatient and also read raw for "fees".
     */
    public void get_post_visit_chat_history(String search,String fromdate,String to_date){
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_post_visit_chat_history();
        cmd.addData("search",search);
        cmd.addData("from_date",fromdate);
        cmd.addData("to_date",to_date);
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), ResponsePostVisitPatient.class,this).execute();
    }
    /**
     * Asks the server to close one chat by id. A successful reply reloads the unfiltered history.
     */
    public void close_post_visit_chat(String id){
        Util.showProDialog(this);
        Cmd cmd = new CMD_close_post_visit_chat();
        cmd.addData("chat_visit_id",id);
        // No response class is given, so the callback uses only the action name and success flag.
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), null,this).execute();
    }
    /**
     * Sends the fee text exactly as typed. The caller has already required a number of at least
     * 10.
     */
    public void update_post_visit_fees(String fees) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_update_post_visit_fees();
        cmd.addData("fees",fees);
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), null,this).execute();
    }
    /**
     * With action "end", the texts change to the end-chat wording. Any other action keeps the
     * layout's own texts. Done opens the payment screen for the post-visit fee.
     */
    public void chat_complete_dialog(final String action,final String fees, final String name, final String appoint_id){
        dialog2 = new Dialog(PostVisitChat.this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.chat_complete_dialog);
        dialog2.setCancelable(true);
        CardView crdDone = (CardView)dialog2.findViewById(R.id.crdDone);
        TextView txt2=(TextView)dialog2.findViewById(R.id.txt2);
        TextView txt=(TextView)dialog2.findViewById(R.id.txt);
        TextView txtdone=(TextView)dialog2.findViewById(R.id.txtdone);
        if(action.equalsIgnoreCase("end")){
            txt.setText(getString(R.string.sure_end_chat));
            txt2.setText(getString(R.string.with_patient));
            txtdone.setText(getString(R.string.end));
        }
        crdDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes fees as the price and zero SMS and storage, marks the recharge as
                // "postvisit", and carries the appointment id in "remark" so the payment can be
                // tied to it.
                Intent intent=new Intent(PostVisitChat.this, AppSettingPaymentActivity.class);
                intent.putExtra("price",fees);
                intent.putExtra("total_sms","0");
                intent.putExtra("total_storage","0");
                intent.putExtra("recharge_for","postvisit");
                intent.putExtra("remark",appoint_id);
                intent.putExtra("name",name);
                intent.putExtra("email","info@clinic.example");
                startActivity(intent);
                dialog2.dismiss();
            }
        });
        dialog2.show();
        dialog2.getWindow();
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Shown when the valid-appointment request fails. Its button opens StaffManagement and closes
     * the dialog.
     */
    public void chat_book_appoint_dialog(){
        dialog3 = new Dialog(PostVisitChat.this);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.chat_book_dialog);
        dialog3.setCancelable(true);
        CardView crdDone = (CardView)dialog3.findViewById(R.id.crdDone);
        crdDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(PostVisitChat.this, StaffManagement.class);
                startActivity(intent);

                dialog3.dismiss();
            }
        });
        dialog3.show();
        dialog3.getWindow();
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    /**
     * "yes" while the history dialog is open. The failure path of the history reply uses it to
     * decide which no-data text to show.
     */
    String flag_dialog="";
    public void my_history() {
        my_appoint = new Dialog(PostVisitChat.this);
        my_appoint.requestWindowFeature(Window.FEATURE_NO_TITLE);
        my_appoint.setContentView(R.layout.post_visit_my_appoint_dialog);
        // Set before the request, so a failure reply already routes its empty message into this
        // dialog.
        flag_dialog="yes";
        my_appoint.setCancelable(true);
        get_post_visit_chat_history("","","");
        ImageView back = (ImageView) my_appoint.findViewById(R.id.imgBack);
        myappoint=(RecyclerView)my_appoint.findViewById(R.id.myappoint);
        dialog_no_data=(TextView)my_appoint.findViewById(R.id.dialog_no_data);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                my_appoint.dismiss();

            }
        });
        my_appoint.show();
        // Clearing the flag on dismiss sends later failure messages back to the screen's own
        // no_data view.
        my_appoint.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                flag_dialog="";
            }
        });
        my_appoint.getWindow();
        my_appoint.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        my_appoint.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    /**
     * Fee setup for the admin path. Saving succeeds only through the update reply, which also
     * dismisses this dialog.
     */
    public void post_visit_setup(){
        dialogsetting = new Dialog(PostVisitChat.this);
        dialogsetting.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogsetting.setContentView(R.layout.post_visit_setup);
        dialogsetting.setCancelable(true);
        CardView crdDone = (CardView)dialogsetting.findViewById(R.id.srcsave);
        edt_post_chat_amount=(EditText)dialogsetting.findViewById(R.id.edt_post_chat_amount);
        // Prefills with admin_fees, which is the default "30" until a history reply or a saved
        // update changes it.
        edt_post_chat_amount.setText(admin_fees);
        crdDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box does nothing. A number of 9 or less shows the minimum message, and
                // 10 or more is sent.
                if(edt_post_chat_amount.getText().length()>0) {
                    if (Integer.parseInt(edt_post_chat_amount.getText().toString()) > 9) {
                        update_post_visit_fees(edt_post_chat_amount.getText().toString());
                    } else {
                        Toast.makeText(PostVisitChat.this, "Minimum amount should be 10", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialogsetting.show();
        dialogsetting.getWindow();
        dialogsetting.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogsetting.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Each start creates a new timer and stores it in tmr, replacing the previous reference.
     */
    public void start_timer(final long time) {
        tmr = new CountDownTimer(time,  1000) {
            public void onTick(long millisUntilFinished) {
                // Records the remaining time once per second. onFinish does nothing, so the last
                // tick value is kept.
                time_passed  = millisUntilFinished;
            }
            public void onFinish() {
            }
        }.start();
    }
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Both progress dialogs are dismissed first, whatever the outcome, since every request
        // here opened one.
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("get_validity_appointment_list")) {
                post_appoint_list.clear();
                // Notifies the existing adapter right after clearing, so the old rows disappear
                // even if the reply has no items.
                if (adapter2 != null) adapter2.notifyDataSetChanged();
                try {
                    ResponsePostVisitPatient response = (ResponsePostVisitPatient)nResponse.data;
                    // An empty list leaves the shown adapter empty; a new one is set for rows.
                    if (response.getAppointment_list().size() > 0) {
                        for (PostVisitModel model : response.getAppointment_list()) {
                            post_appoint_list.add(model);
                        }
                        patient_appoints.setVisibility(View.VISIBLE);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                        patient_appoints.setLayoutManager(mLayoutManager);
                        adapter2 = new PostVisitPatientAdapter(PostVisitChat.this, post_appoint_list);
                        patient_appoints.setAdapter(adapter2);
                    }
                } catch (Exception e) {}
            }else{
                if(nResponse.action.equals("get_post_visit_chat_history")){
                    try{
                        JSONObject jsonObject=new JSONObject(nResponse.respStr);
                        // Reads the "fees" field from the raw reply. If it is missing or the text
                        // is not JSON, admin_fees keeps its previous value.
                        admin_fees=jsonObject.getString("fees");
                    }catch (Exception e){
                    }

                    if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                        if(AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){
                            admin_list.clear();
                            // Clears the list before refill. A parse or cast failure below leaves
                            // the list empty but notified.
                            if (admin_history.getAdapter() != null) admin_history.getAdapter().notifyDataSetChanged();
                            try {
                                ResponsePostVisitPatient response = (ResponsePostVisitPatient)nResponse.data;
                                if (response.getAppointment_list().size() > 0) {
                                    for (PostVisitModel model : response.getAppointment_list()) {
                                        admin_list.add(model);
                                    }
                                    admin_history.setVisibility(View.VISIBLE);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                                    admin_history.setLayoutManager(mLayoutManager);
                                    // "admin" mode is used on the admin path. A new adapter and
                                    // layout manager are set on every non-empty reply.
                                    PostVisitAdapter adapter = new PostVisitAdapter(PostVisitChat.this, admin_list,"admin");
                                    admin_history.setAdapter(adapter);
                                }
                                // Decided after the list, so an empty success shows no_data too.
                                no_data.setVisibility(admin_list.size()>0 ? View.GONE : View.VISIBLE);
                            } catch (Exception e) {}
                        }else{
                            // The patient path fills the history dialog's list and its own no-data
                            // text, not the main screen's.
                            admin_list.clear();
                            if (myappoint.getAdapter() != null) myappoint.getAdapter().notifyDataSetChanged();
                            try {
                                ResponsePostVisitPatient response = (ResponsePostVisitPatient) nResponse.data;
                                if (response.getAppointment_list().size() > 0) {
                                    for (PostVisitModel model : response.getAppointment_list()) {
                                        admin_list.add(model);
                                    }
                                    myappoint.setVisibility(View.VISIBLE);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                                    myappoint.setLayoutManager(mLayoutManager);
                                    // "patient" mode tells the same adapter class to render the
                                    // patient's view of each chat.
                                    PostVisitAdapter adapter = new PostVisitAdapter(PostVisitChat.this, admin_list,"patient");
                                    myappoint.setAdapter(adapter);
                                }
                                dialog_no_data.setVisibility(admin_list.size()>0 ? View.GONE : View.VISIBLE);
                            } catch (Exception e) {}
                        }
                    }else{
                        // Same fill as the HOSPITAL admin case, chosen by role id 5.
                        if(AppPreferences.getInstance(PostVisitChat.this).getRoleId()==5){
                            admin_list.clear();
                            if (admin_history.getAdapter() != null) admin_history.getAdapter().notifyDataSetChanged();
                            try {
                                ResponsePostVisitPatient response = (ResponsePostVisitPatient)nResponse.data;
                                if (response.getAppointment_list().size() > 0) {
                                    for (PostVisitModel model : response.getAppointment_list()) {
                                        admin_list.add(model);
                                    }
                                    admin_history.setVisibility(View.VISIBLE);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                                    admin_history.setLayoutManager(mLayoutManager);
                                    PostVisitAdapter adapter = new PostVisitAdapter(PostVisitChat.this, admin_list,"admin");
                                    admin_history.setAdapter(adapter);
                                }
                            } catch (Exception e) {}
                        }else{
                            admin_list.clear();
                            if (myappoint.getAdapter() != null) myappoint.getAdapter().notifyDataSetChanged();
                            try {
                                ResponsePostVisitPatient response = (ResponsePostVisitPatient) nResponse.data;
                                if (response.getAppointment_list().size() > 0) {
                                    for (PostVisitModel model : response.getAppointment_list()) {
                                        admin_list.add(model);
                                    }
                                    myappoint.setVisibility(View.VISIBLE);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                                    myappoint.setLayoutManager(mLayoutManager);
                                    PostVisitAdapter adapter = new PostVisitAdapter(PostVisitChat.this, admin_list,"patient");
                                    myappoint.setAdapter(adapter);
                                }
                                dialog_no_data.setVisibility(admin_list.size()>0 ? View.GONE : View.VISIBLE);
                            } catch (Exception e) {}
                        }
                    }
                }else{
                    if(nResponse.action.equals("close_post_visit_chat")){
                        // Reloads unfiltered, so the closed chat's new state shows and any applied
                        // filter is dropped.
                        get_post_visit_chat_history("","","");
                    }else{
                        if(nResponse.action.equals("update_post_visit_fees")){
                            try{
                                // The saved fee is taken from the dialog's field rather than from
                                // the reply.
                                admin_fees=edt_post_chat_amount.getText().toString();
                                SharedPreferences sharedPref = getSharedPreferences(SETUP,Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                // Storing "done" stops the setup dialog from opening automatically
                                // on later starts. commit() writes it before the dialog is
                                // dismissed.
                                editor.putString(SETUP,"done");
                                editor.commit();
                                dialogsetting.dismiss();
                            }catch (Exception e){}
                        }
                    }
                }
            }
        } else {
            if (nResponse.action.equals("get_validity_appointment_list")) {
                // The booking dialog replaces the empty list when the patient's valid-appointment
                // request fails.
                chat_book_appoint_dialog();
            }else{
                if(nResponse.action.equals("get_post_visit_chat_history")){
                    try{
                        JSONObject jsonObject=new JSONObject(nResponse.respStr);
                        // The fee is read from failure replies too, so an error reply can still
                        // update admin_fees.
                        admin_fees=jsonObject.getString("fees");
                    }catch (Exception e){
                    }
                    // A failed history request clears the list, notifies the history dialog's list
                    // if one was shown, and attaches an empty admin adapter. The empty-view message
                    // then goes to the history dialog if it is open, and to the screen otherwise.
                    admin_list.clear();
                    // myappoint is checked for null because it exists only after the history
                    // dialog has been opened once.
                    if (myappoint != null && myappoint.getAdapter() != null) myappoint.getAdapter().notifyDataSetChanged();
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    admin_history.setLayoutManager(mLayoutManager);

                    PostVisitAdapter adapter = new PostVisitAdapter(PostVisitChat.this,admin_list,"admin");
                    admin_history.setAdapter(adapter);
                    if(flag_dialog.equalsIgnoreCase("yes")) {
                        dialog_no_data.setVisibility(View.VISIBLE);
                        flag_dialog = "";
                    }else{
                        no_data.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
