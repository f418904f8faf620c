/*
 * Shows a pay-to-doctor or pay-to-hospital screen. It has an amount, name, email and remark form
 * that hands off to AppSettingPaymentActivity, and a short preview of past payments. A full-screen
 * dialog pages through the whole history. Every history load goes through get_payment_history, and
 * onWSResultEvent handles the reply. Both read shared state: the offset of the latest request, the
 * flag telling whether the dialog is open, and the stored search and date filter. tempHistorylist
 * accumulates rows for the dialog, while historyList2 holds the few rows shown in the preview. The
 * same role check (HOSPITAL category with a non-USER role, or role id 5 otherwise) decides whether
 * the form, the search bar and the sender details appear.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.PayDoctorModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_payment_history;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.network.cmds.ResponseDoctorPaymentList;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Registered as the listener of each web-service call it starts, so every reply arrives in
 * onWSResultEvent on this activity.
 */
public class DoctorPaymentActivity extends BaseActivity implements WSEventListener {

    TextView paymentHead;
    TextView  txtPrice, txtPay,txtNoTrans;
    ImageView cancel,cancel2,reload;
    MaterialEditText amount, editextname, editextemail,  remarks;
    Dialog dialog3;
    RecyclerView recAnnualList;
    DoctorHistoryAdapter adapter;
    RecyclerView history;
    /**
     * Rows of the most recent response only; it is cleared before each reply's rows are copied in.
     */
    ArrayList<PayDoctorModel> historyList = new ArrayList<>();
    /**
     * The first 4 or 8 rows of the latest reply, shown in the preview list on the main screen.
     */
    ArrayList<PayDoctorModel> historyList2 = new ArrayList<>();
    /**
     * Rows from every page since the last first-page reply; the dialog's adapter wraps this same
     * object, so it must be cleared and refilled in place, never replaced.
     */
    ArrayList<PayDoctorModel> tempHistorylist = new ArrayList<>();
    CardView loadMore;
    /**
     * Offset of the latest request, written by get_payment_history before the reply comes back;
     * onWSResultEvent uses it to tell a first page (0) from a later one.
     */
    int offset = 0;
    /**
     * Page counter for the dialog; each scroll trigger raises it by one and sends it as the
     * request offset.
     */
    int page = 0;
    /**
     * Last visible position that triggered a page request while scrolling.
     */
    int lastitemcount = 0;
    LinearLayoutManager mLayoutManager1,mLayoutManager2;
    /**
     * Page-size threshold of 20 used when appending a reply to tempHistorylist.
     */
    int firstVisibleItemCount = 20;
    /**
     * Scroll positions that have already requested a page, so each position triggers at most one
     * request until a first-page reply clears the list.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    /**
     * 1 while the full history dialog is open, 0 otherwise; set by the load-more click and cleared
     * on dismiss and on resume.
     */
    int flag = 0;
    RelativeLayout rl2,rlhead;

    /**
     * Filter applied to the last search. Dialog paging and the reload on dismiss reuse it, so it
     * must match what the list shows.
     */
    String selected_start_date = "",selected_end_date = "";
    String searched = "";


    LinearLayout llSearch;
    RelativeLayout rlsearch;
    EditText edtsearch;
    EditText edt_start_date;
    EditText edt_end_date;
    LinearLayout clickstart;
    LinearLayout clickend;
    CardView crdsmsReset;
    ImageView apply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.doctor_payment_activity);

        paymentHead = (TextView) findViewById(R.id.paymentHead);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtPay = (TextView) findViewById(R.id.txtPay);
        txtNoTrans = (TextView) findViewById(R.id.txtNoTrans);
        cancel = (ImageView) findViewById(R.id.cancel);
        cancel2 = (ImageView) findViewById(R.id.cancel2);
        reload = (ImageView) findViewById(R.id.reload);

        amount = (MaterialEditText) findViewById(R.id.amount);
        editextname = (MaterialEditText) findViewById(R.id.name);
        editextemail = (MaterialEditText) findViewById(R.id.email);
        remarks = (MaterialEditText) findViewById(R.id.remarks);
        history = (RecyclerView) findViewById(R.id.history);
        loadMore = (CardView) findViewById(R.id.loadMore);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rlhead = (RelativeLayout) findViewById(R.id.rlhead);
        // The preview list does not scroll on its own; it moves with the surrounding layout.
        history.setNestedScrollingEnabled(false);

        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        rlsearch = (RelativeLayout) findViewById(R.id.rlsearch);
        edtsearch = (EditText) findViewById(R.id.edtsearch);

        edt_start_date = (EditText) findViewById(R.id.edt_start_date);
        edt_end_date = (EditText) findViewById(R.id.edt_end_date);
        clickstart = (LinearLayout) findViewById(R.id.clickstart);
        clickend = (LinearLayout) findViewById(R.id.clickend);
        crdsmsReset = (CardView) findViewById(R.id.crdsmsReset );
        apply = (ImageView) findViewById(R.id.apply );

        Util.hideKeyBordOnStartup(this);


        // The search bar and the reload button appear only for a HOSPITAL user whose role is not
        // USER, or for role id 5 in the other category.
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                rlsearch.setVisibility(View.GONE);
            } else {
                rlsearch.setVisibility(View.VISIBLE);
                reload.setVisibility(View.VISIBLE);
            }
        } else {
            if(AppPreferences.getInstance(DoctorPaymentActivity.this).getRoleId() == 5){
                rlsearch.setVisibility(View.VISIBLE);
                reload.setVisibility(View.VISIBLE);
            }else {
                rlsearch.setVisibility(View.GONE);
            }
        }

        // The hospital category swaps the heading to the pay-to-hospital text.
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            paymentHead.setText(getString(R.string.pay_to_hospital));
        }

        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload clears every input and the stored filter, then asks for the unfiltered
                // first page.
                edtsearch.setText("");
                edt_start_date.setText("");
                edt_end_date.setText("");
                selected_end_date = "";
                selected_start_date = "";
                searched = "";
                get_payment_history(0, "",selected_start_date, selected_end_date);
            }
        });

        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the dialog as open before it is built, so replies for its pages do not
                // rebuild the preview.
                flag = 1;
                annualTransactionsDialog(tempHistorylist);
            }
        });

        crdsmsReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the inputs and stored dates but leaves searched as it was, so dialog
                // paging keeps the old search text until the next search or apply.
                edt_start_date.setText("");
                edt_end_date.setText("");
                edtsearch.setText("");
                selected_end_date = "";
                selected_start_date = "";
            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates are required. Applying stores the dates and the search text as the
                // current filter and reloads from offset 0.
                if(edt_start_date.getText().length() > 0 && edt_end_date.getText().length() > 0){
                    selected_start_date = edt_start_date.getText().toString();
                    selected_end_date = edt_end_date.getText().toString();
                    searched = edtsearch.getText().toString();
                    get_payment_history(0,edtsearch.getText().toString(),edt_start_date.getText().toString(),edt_end_date.getText().toString());
                }else {
                    Toast.makeText(DoctorPaymentActivity.this, "Select date to filter", Toast.LENGTH_SHORT).show();
                }
            }
        });

        clickstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string passed in picks which field the chosen date goes to; setdate checks
                // "from" and "end".
                setdate("from");

            }
        });

        clickend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setdate("end");
            }
        });

        // The same role split as the search bar: roles that see the search bar lose the payment
        // form and its header and get the second close button instead.
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                cancel2.setVisibility(View.GONE);
            } else {
                rl2.setVisibility(View.GONE);
                rlhead.setVisibility(View.GONE);
                cancel2.setVisibility(View.VISIBLE);
            }
        } else {
            if(AppPreferences.getInstance(DoctorPaymentActivity.this).getRoleId() == 5){
                rl2.setVisibility(View.GONE);
                rlhead.setVisibility(View.GONE);
                cancel2.setVisibility(View.VISIBLE);
            }else {
                cancel2.setVisibility(View.GONE);
            }
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank email is replaced by a fixed default address only for the validity
                // check; the extra sent below still carries the field's own text, which may be
                // empty.
                String emailtext = "";
                if(editextemail.getText().length() > 0){
                    emailtext = editextemail.getText().toString();
                }else {
                    emailtext = "contact@mail.example";
                }

                // Needs at least two characters and a value of 10 or more: "9" fails on length,
                // "10" passes, "15.5" passes, "08" fails on value.
                if(amount.getText().length() > 1 && Float.parseFloat(amount.getText().toString()) >= 10) {
                    if(isValidEmail(emailtext)){
                        if(editextname.getText().length() > 0){
                            // The payment screen gets the amount, zero sms and storage counts, the
                            // PAY purpose, and the remark, name and email as typed.
                            Intent intent = new Intent(DoctorPaymentActivity.this, AppSettingPaymentActivity.class);
                            intent.putExtra("price", amount.getText().toString());
                            intent.putExtra("total_sms", "0");
                            intent.putExtra("total_storage", "0");
                            intent.putExtra("recharge_for", "PAY");
                            intent.putExtra("remark", remarks.getText().toString());
                            intent.putExtra("name", editextname.getText().toString());
                            intent.putExtra("email", editextemail.getText().toString());
                            startActivity(intent);

                            // The form is cleared right after the payment screen starts, so
                            // returning shows an empty form.
                            editextemail.setText("");
                            editextname.setText("");
                            amount.setText("");
                            remarks.setText("");
                        }else {
                            showSnackBar(v,"Enter valid name");
                        }
                    }else {
                        showSnackBar(v,"Enter valid email");
                    }
                }else {
                    showSnackBar(v, " Amount can not be less than 10");
                }


            }
        });

        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With search text and no start date, only the text is sent and the stored dates
                // are left as they were. A start date without an end date shows a warning and
                // sends nothing. With both dates, they are stored and sent.
                if(edtsearch.getText().length() > 0){

                    if(edt_start_date.getText().length() == 0){
                        get_payment_history(0,edtsearch.getText().toString(), "", "");
                    }
                    else if(edt_start_date.getText().length() > 0 && edt_end_date.getText().length() == 0){
                        Toast.makeText(DoctorPaymentActivity.this, "Select end date too", Toast.LENGTH_SHORT).show();
                    }
                    else if(edt_start_date.getText().length() > 0 && edt_end_date.getText().length() > 0){
                        selected_start_date = edt_start_date.getText().toString();
                        selected_end_date = edt_end_date.getText().toString();
                        get_payment_history(0,edtsearch.getText().toString(),edt_start_date.getText().toString(),edt_end_date.getText().toString());
                    }

                    // The search text is stored in all three cases above, including the one that
                    // sent no request.
                    searched = edtsearch.getText().toString();
                }else {
                    // An empty search box drops the whole filter and reloads the unfiltered first
                    // page, even if dates are filled in.
                    searched = "";
                    selected_start_date = "";
                    selected_end_date = "";
                    get_payment_history(0, "", "","");
                }
            }
        });

        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the amount into the price label as a float, so "12" shows as 12.0. An
                // empty or unparsable entry shows 0.
                if (amount.getText().toString().equalsIgnoreCase("") && amount.getText().toString().length() <= 0) {
                    txtPrice.setText("0");
                } else {
                    try {
                        float amountRs = Float.parseFloat(amount.getText().toString());
                        txtPrice.setText("" + amountRs);
                    } catch (NumberFormatException e) {
                        txtPrice.setText("0");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

       // First load: offset 0 with an empty filter, which fills the preview.
       get_payment_history(0, "",selected_start_date,selected_end_date);

    }

    int count;

    /**
     * Opens a date picker preset to today. "from" fills the start field with a date no later than
     * today; "end" fills the end field with a date after the start and no later than today.
     */
    public void setdate(final String flag){

        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // date picker dialog
        DatePickerDialog dpd = new DatePickerDialog(DoctorPaymentActivity.this, DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text

                        try {

                            Calendar today = Calendar.getInstance();
                            // Moves the limit to tomorrow at the current time of day, so a date
                            // passes the "before" test when it is today or earlier. A day past the
                            // month end rolls into the next month under the default lenient
                            // calendar.
                            today.set(mYear, mMonth, (today.get(Calendar.DAY_OF_MONTH)+1));
                            final Calendar myDate = Calendar.getInstance();

                            // The picked date keeps the current time of day, which makes it
                            // comparable with the limit and with the start date below.
                            myDate.set(year, monthOfYear, dayOfMonth);

                            if (flag.equalsIgnoreCase("from")) {
                                if(myDate.before(today)){
                                    // Stored as day-month-year with a 1-based month and no zero
                                    // padding; the 5th picked with month index 2 becomes
                                    // 5-3-<year>.
                                    edt_start_date.setText(dayOfMonth + "-"
                                            + (monthOfYear + 1) + "-" + year);
                                }
                                else {
                                    Toast.makeText(DoctorPaymentActivity.this, "Please select past date", Toast.LENGTH_SHORT).show();
                                }
                            } else if(flag.equalsIgnoreCase("end")) {
                                if(edt_start_date.getText().toString().equalsIgnoreCase("")){
                                    Toast.makeText(DoctorPaymentActivity.this, "Select start date first", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    String start_date = edt_start_date.getText().toString();
                                    // Reads the start date back from its text: the first part is
                                    // the day, the second the month (1-based, so 1 is subtracted)
                                    // and the third the year.
                                    String[] segments = start_date.split("-");

                                    Calendar oldDate = Calendar.getInstance();
                                    oldDate.set(Integer.parseInt(segments[2]), Integer.parseInt(segments[1])-1, Integer.parseInt(segments[0]));
                                    // The end date must fall on a later day than the start. If the
                                    // same day is picked, myDate was created a moment before
                                    // oldDate, so after() is false and the date is rejected.
                                    if(myDate.after(oldDate) && myDate.before(today)){
                                        edt_end_date.setText(dayOfMonth + "-"
                                                + (monthOfYear + 1) + "-" + year);
                                    }else {
                                        Toast.makeText(DoctorPaymentActivity.this, "Please select valid date", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }

                        }catch (Exception e){e.printStackTrace();}
                    }
                }, mYear, mMonth, mDay);

        dpd.show();
    }


    /**
     * Null gives false; otherwise the whole text must match the platform's email pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The adapter built here wraps the list object it is given: tempHistorylist, which later pages
     * are appended to.
     */
    private void annualTransactionsDialog(ArrayList<PayDoctorModel> list) {
        // Built fresh on every open, so each open gets a new list, scroll listener and adapter.
        dialog3 = new Dialog(DoctorPaymentActivity.this);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.transaction_history_dialog);
        dialog3.setCancelable(true);
        // Paging restarts from zero each time the dialog opens. The dismiss and cancel listeners
        // reset it again when it closes, and the dismiss reloads the first page into the preview.
        page = 0;
        offset = 0;

        recAnnualList = dialog3.findViewById(R.id.recAnnualList);

        ImageView cancel = dialog3.findViewById(R.id.close);
        TextView view = dialog3.findViewById(R.id.txthead);
        CardView crdNoTrans = dialog3.findViewById(R.id.crdNoTrans);


        recAnnualList.setVisibility(View.VISIBLE);

        // Pages are requested while scrolling down whenever the last visible position is a
        // multiple of 10 that has not fired before. Example: reaching position 10 sends offset 1,
        // position 20 sends offset 2. Scrolling back to 10 sends nothing because it is already in
        // calledPages.
        recAnnualList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalItemCount = mLayoutManager1.getItemCount();

                if (mLayoutManager1 instanceof LinearLayoutManager) {
                    int lastVisibleItem = mLayoutManager1
                            .findLastVisibleItemPosition();
                    // request the next page once per multiple-of-10 position while scrolling down
                    if ((lastVisibleItem % 10) == 0 && dy > 0) {
                        lastitemcount = lastVisibleItem;
                        if (!calledPages.contains(lastitemcount)) {
                            page = page + 1;
                            calledPages.add(lastitemcount);

                            offset = page;
                            get_payment_history(page,searched,selected_start_date,selected_end_date);
                        }
                    }
                }
            }
        });

        // The empty-history card is shown only when the list is empty as the dialog opens; it is
        // not hidden again when later pages arrive.
        if (list.size() == 0) {
            crdNoTrans.setVisibility(View.VISIBLE);
        }
        // The adapter wraps tempHistorylist directly, so later replies only need to notify
        // inserted ranges.
        setTransactionList2(list);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();

            }
        });

        // Cancelling a dialog also dismisses it, so a back press or outside tap runs both
        // listeners and ends with the reload below.
        dialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                page = 0;
                offset = 0;
                flag = 0;
                get_payment_history(0, searched, selected_start_date, selected_end_date);
            }
        });
        dialog3.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                page = 0;
                offset = 0;
            }
        });

        // The transparent background and full-screen size are applied to the window after show(),
        // so the dialog fills the screen.
        dialog3.show();
        Window window = dialog3.getWindow();
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Gives the dialog list a new vertical layout manager and an adapter over the given list. This
     * replaces the shared adapter field, which the preview also assigns.
     */
    public void setTransactionList2(ArrayList<PayDoctorModel> list3) {
        mLayoutManager1 = new LinearLayoutManager(DoctorPaymentActivity.this, LinearLayoutManager.VERTICAL, false);
        recAnnualList.setLayoutManager(mLayoutManager1);
        adapter = new DoctorHistoryAdapter(DoctorPaymentActivity.this, list3);
        recAnnualList.setAdapter(adapter);
    }

    /**
     * When the shared global equals 4, it is reset to 0 so the unfiltered first-page reload
     * happens only once; flag is cleared so that reload rebuilds the preview.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(AppGlobals.razerpaySmsBack==4){
            AppGlobals.razerpaySmsBack = 0;
            flag = 0;
            get_payment_history(0, "","","");
        }
    }

    /**
     * Shows a short message with an action that has no click handler.
     */
    public void showSnackBar(View v, String message) {
        Snackbar.make(v, "" + message, Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show();
    }

    /**
     * Binds payment rows for both the preview and the dialog list; it reads the list it is given
     * directly, so changes to that list show after a notify or a rebind.
     */
    public class DoctorHistoryAdapter extends RecyclerView.Adapter<DoctorHistoryAdapter.ViewHolder> {

        private ArrayList<PayDoctorModel> data;
        private LayoutInflater layoutInflater;
        private Context context;

        public DoctorHistoryAdapter(Context context, ArrayList<PayDoctorModel> data) {
            this.data = data;
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public DoctorHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v1 = LayoutInflater.from(context).inflate(R.layout.doctor_payment_item, parent, false);
            DoctorHistoryAdapter.ViewHolder v = new DoctorHistoryAdapter.ViewHolder(v1);
            return v;
        }

        @Override
        public void onBindViewHolder(DoctorHistoryAdapter.ViewHolder holder, final int position) {
            // Price, then date and time joined with " - ", then the raw status text.
            holder.price.setText(data.get(position).getTotal_price());
            holder.date.setText(data.get(position).getDate()+" - "+data.get(position).getTime());
            holder.status.setText(data.get(position).getTransaction_status());
            // The remark line is shown only for a non-empty remark and hidden otherwise, so
            // recycled rows do not keep an old remark.
            if(data.get(position).getRemark().length() > 0){
                holder.remark.setVisibility(View.VISIBLE);
                holder.remark.setText(data.get(position).getRemark());
            }else {
                holder.remark.setVisibility(View.GONE);
            }
            // Only a status equal to SUCCESS, in any case, shows the success heading and colour;
            // every other status shows the failed heading.
            if (data.get(position).getTransaction_status().equalsIgnoreCase("SUCCESS")) {
                holder.txtHead.setText("Payment Successful");
                holder.txtHead.setTextColor(getResources().getColor(R.color.colorPrimarySetting));

            } else {
                holder.txtHead.setText("Payment Failed");
                holder.txtHead.setTextColor(getResources().getColor(R.color.colorAccentSetting));
            }


            // Sender name and number are filled only for the roles that see the search bar; other
            // roles have the sender block hidden.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                    holder.llUserInfo.setVisibility(View.GONE);
                    holder.paymentByName.setVisibility(View.GONE);
                    holder.llnumber.setVisibility(View.GONE);
                } else {
                    holder.llUserInfo.setVisibility(View.VISIBLE);
                    holder.paymentByName.setText(data.get(position).getSender_name());
                    holder.paymentByNumber.setText(data.get(position).getPayment_sender());
                }

            } else {
                if(AppPreferences.getInstance(context).getRoleId() == 5){
                    holder.llUserInfo.setVisibility(View.VISIBLE);
                    holder.paymentByName.setText(data.get(position).getSender_name());
                    holder.paymentByNumber.setText(data.get(position).getPayment_sender());
                }else {
                    holder.llUserInfo.setVisibility(View.GONE);
                    holder.paymentByName.setVisibility(View.GONE);
                    holder.llnumber.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The size of the wrapped list at the moment it is read.
            return data.size();
        }


        /**
         * Caches the row's views once per inflated row, so binding does not look them up again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView txtHead;
            private TextView date;
            private TextView status;
            private TextView price;
            private TextView remark;
            private TextView paymentByName;
            private TextView paymentByNumber;
            LinearLayout llUserInfo;
            LinearLayout llnumber;
            ImageView img;


            public ViewHolder(View v) {
                super(v);
                this.txtHead = v.findViewById(R.id.txtHead);
                this.date = v.findViewById(R.id.date);
                this.status = v.findViewById(R.id.status);
                this.price = v.findViewById(R.id.price);
                this.remark = v.findViewById(R.id.remark);
                this.paymentByName =  v.findViewById(R.id.paymentByName);
                this.paymentByNumber = v.findViewById(R.id.paymentByNumber);
                this.llUserInfo =  v.findViewById(R.id.llUserInfo);
                this.llnumber =  v.findViewById(R.id.llnumber);
                this.img = v.findViewById(R.id.img);



            }

        }
    }




        /**
         * Shows the progress dialog and posts the get-payment-history command with the offset,
         * search text and date range. The reply arrives in onWSResultEvent. Empty strings are sent
         * when no filter is set.
         */
        public void get_payment_history(int offset,String search,String from,String to){
            Util.showProDialog(DoctorPaymentActivity.this);

            // Written before sending, so when replies overlap, the reply handler sees the offset
            // of the latest request, not necessarily the one it answers.
            this.offset = offset;
            Cmd cmd = new CMD_get_payment_history();
            cmd.addData("offset", offset);
            cmd.addData("search", search);
            cmd.addData("from_date", from);
            cmd.addData("to_date", to);

            // Only the hospital category sends the user's role with the request.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                cmd.addData("user_role", AppGlobals.appointment_user_role);
            }

            (WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDoctorPaymentList.class, this)).execute();
        }

        @Override
        public void onWSResultEvent(NetworkResponse nResponse) {
            Util.dimissProDialog();
            Util.dimissProDialog2();

            if (nResponse.isSuccess()) {
                if (nResponse.action.equals("get_payment_history")) {

                    try {
                        // The offset field holds the value of the last request, so this tells a
                        // first page from a further one. A first page drops the accumulated rows and
                        // the record of triggered scroll positions; the filter stays for later pages.
                        if (offset == 0) {
                            historyList.clear();
                            tempHistorylist.clear();
                            calledPages.clear();
                        }
                        // Always emptied, so historyList and the preview reflect only this reply.
                        historyList.clear();
                        historyList2.clear();
                        ResponseDoctorPaymentList response = (ResponseDoctorPaymentList) nResponse.data;
                        // Each row of the reply is copied into historyList.
                        if (response.getPayment_list().size() > 0) {
                            for (PayDoctorModel transactions : response.getPayment_list()) {
                                historyList.add(transactions);
                            }
                        }

                        // Either branch appends this page to tempHistorylist, which then holds
                        // every page since the last first-page reply.
                        if (historyList.size() > 0 && historyList.size() < firstVisibleItemCount) {
                            tempHistorylist.addAll(historyList);
                        } else {
                            tempHistorylist.addAll(historyList);
                        }

                        // A later page inserts at the end of the dialog list. Example: with 20
                        // rows already shown and 20 new ones, the list grows to 40 and positions
                        // 20 to 39 are reported as inserted. An empty page inserts nothing.
                        if (offset > 0) {
                            ArrayList<PayDoctorModel> newItems = new ArrayList<>();
                            newItems.addAll(historyList);

                            int subtemp = historyList.size();

                            if (subtemp > 19) {
                                count = count + 20;
                                recAnnualList.getAdapter().notifyItemRangeInserted(tempHistorylist.size() - subtemp, subtemp);
                            } else
                                if (subtemp > 0 && subtemp < 20) {
                                count = count + 20;
                                recAnnualList.getAdapter().notifyItemRangeInserted(tempHistorylist.size() - subtemp, subtemp);
                            }
                        }

                        // flag is 1 while the full dialog is open. Then responses don't rebuild the
                        // short preview list on the main screen; closing the dialog resets it.
                        if (flag != 1) {
                            // Preview size: 4 rows by default, 8 for role id 5. The hospital
                            // category overrides this with 4 for USER and 8 for any other role.
                            int cnt = 4;
                            if(AppPreferences.getInstance(DoctorPaymentActivity.this).getRoleId() == 5){
                                cnt = 8;
                            }

                            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                                if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                                    cnt = 4;
                                } else {
                                    cnt = 8;
                                }
                            }
                            // Clamped to the reply size, so a reply with 3 rows fills the preview
                            // with all 3.
                            if(historyList.size()<cnt){
                                cnt = historyList.size();
                            }

                            for (int i = 0; i < cnt; i++) {
                                historyList2.add(i, historyList.get(i));

                            }

                            if (historyList.size() == 0) {
                                history.setVisibility(View.GONE);
                            }

                            history.setVisibility(View.VISIBLE);

                            // Load more depends on the reply size, not the preview size. An admin
                            // reply of 6 rows shows all 6 and still offers load more; a user reply
                            // of 3 rows hides it.
                            if (historyList.size() > 4) {
                                loadMore.setVisibility(View.VISIBLE);
                            } else {
                                loadMore.setVisibility(View.GONE);
                            }

                            // A new layout manager and adapter are set on every rebuild, so the
                            // preview always binds to the refilled historyList2.
                            mLayoutManager2 = new LinearLayoutManager(DoctorPaymentActivity.this, LinearLayoutManager.VERTICAL, false);
                            history.setLayoutManager(mLayoutManager2);
                            adapter = new DoctorHistoryAdapter(DoctorPaymentActivity.this, historyList2);
                            history.setAdapter(adapter);

                            // The no-transactions text follows the preview rows, not the
                            // accumulated dialog rows.
                            if(historyList2.size() == 0){
                                txtNoTrans.setVisibility(View.VISIBLE);
                            }else {
                                txtNoTrans.setVisibility(View.GONE);
                            }
                        }
                    } catch(Exception e){}
                }
            } else {

                // A failed request clears the preview only when it was a first-page request made
                // while the dialog was closed; failures while paging inside the dialog leave both
                // lists untouched.
                if (nResponse.action.equals("get_payment_history")) {
                    try {
                        if (flag != 1) {
                            if (offset == 0) {
                                historyList.clear();
                                historyList2.clear();
                                history.setVisibility(View.GONE);
                                loadMore.setVisibility(View.GONE);
                                txtNoTrans.setVisibility(View.VISIBLE);
                            }
                        }
                    }catch (Exception e){}
                }
            }
        }
    }
