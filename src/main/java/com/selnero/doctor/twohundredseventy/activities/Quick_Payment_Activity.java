/*
 * Takes payment for a quick appointment whose id, price and origin arrive as intent extras, and
 * can pay part or all of it from the wallet balance. Opening the screen requests the wallet
 * balance. The checkbox listener recomputes the payable amount and the remaining balance from
 * saved starting values. The pay button either starts an Instamojo checkout for what is left or,
 * when the wallet covers everything, reports success directly. Every payment outcome goes through
 * update_quik_appointment, and the server's reply in onWSResultEvent closes the screen and, for
 * roles other than ADMIN and STAFF, opens an appointment screen.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDUpdateAppointmentPaymentStatus;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_wallet_get_amount;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.rengwuxian.materialedittext.MaterialEditText;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Razorpay's result listener and the app's web-service listener; every server reply
 * arrives in onWSResultEvent and is routed by its action name.
 */
public class Quick_Payment_Activity extends ActionBarActivity implements PaymentResultWithDataListener, WSEventListener {

    MaterialEditText editextname, editextemail;
    String appointment_id, patient_list, appointment_user_role;
    InstapayListener listener;
    TextView total_Amount;
    TextView walletbalance;
    RelativeLayout llwallet;
    CheckBox radioWallet;
    /**
     * Wallet balance left after the current deduction; starts from the cached global and is
     * replaced when the wallet request returns.
     */
    float balance = 0f;
    /**
     * Values captured before any wallet deduction, so unchecking the wallet can restore both the
     * price and the balance exactly.
     */
    float old_balance, old_amount;
    /**
     * Amount still to be paid after the wallet deduction; both fields hold the same value after
     * every change, and total_price is what the pay button tests and the gateway receives.
     */
    float amount, total_price;
    ScrollView scroll;
    /**
     * Wallet amount spent, computed at pay time as old_balance minus balance and reported to the
     * server with a successful payment.
     */
    float wallet_usage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apyment_activity);
        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // The role is null when the preference is absent, which matters in onWSResultEvent.
        appointment_user_role = sharedpreferences.getString("appointment_user_role", null); //default is null
        appointment_id = getIntent().getStringExtra("appointment_id");
        patient_list = getIntent().getStringExtra("patient_list");
        // The "price" extra must be a numeric string: a missing extra throws NullPointerException
        // and non-numeric text throws NumberFormatException, both before the screen is set up.
        amount = Float.parseFloat(getIntent().getStringExtra("price"));
        old_amount = amount;
        total_price = amount;
        editextname = (MaterialEditText) findViewById(R.id.name);
        editextemail = (MaterialEditText) findViewById(R.id.email);
        Button btn_pay = (Button) findViewById(R.id.btn_pay);
        total_Amount = (TextView) findViewById(R.id.totalAmount);
        walletbalance = (TextView) findViewById(R.id.walletbalance);
        llwallet = (RelativeLayout) findViewById(R.id.llwallet);
        radioWallet = (CheckBox) findViewById(R.id.radioWallet);

        scroll = (ScrollView) findViewById(R.id.scroll);
        total_Amount.setText(String.valueOf(amount) + "/-");
        // The request runs asynchronously, so the next lines first show the balance cached in
        // AppGlobals; the reply later overwrites balance, old_balance and the display.
        wallet_get_amount();
        // AppGlobals.wallet_balance must hold a number here, or parsing throws.
        balance = Float.parseFloat(AppGlobals.wallet_balance);
        old_balance = balance;
        walletbalance.setText("" + balance);

        // The wallet option is only shown for a positive balance; INVISIBLE keeps its layout
        // space.
        if (balance > 0) {
            llwallet.setVisibility(View.VISIBLE);
        } else {
            llwallet.setVisibility(View.INVISIBLE);
        }


        radioWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each check starts again from old_amount; the balance used is the current field,
                // which unchecking resets to old_balance.
                if (buttonView.isChecked()) {
                    float updated = old_amount;
                    float tt = 0f;

                    // Traced with a balance of 30: a price of 100 leaves 70 to pay and empties the
                    // wallet; a price of 20 leaves 0 to pay and 10 in the wallet.
                    if (updated > balance) {
                        // a remainder below 10 is topped up to 10 and the difference is left in the wallet
                        if (updated - balance > 0 && updated - balance < 10) {
                            // Trace for price 35 and balance 30: tt becomes 5, then 10 - 5 = 5;
                            // updated ends at 5 + 5 = 10 and balance at 5, so only 25 leaves the
                            // wallet.
                            tt = updated - balance;
                            tt = 10 - tt;
                            updated = updated - balance;
                            balance = 0;
                            updated = updated + tt;
                            balance = balance + tt;
                        } else {
                            updated = updated - balance;
                            balance = 0;
                        }
                    } else if (updated <= balance) {
                        balance = balance - updated;
                        updated = 0;
                    }
                    total_Amount.setText("" + updated);
                    walletbalance.setText("" + balance);
                    amount = updated;

                    total_price = amount;
                } else {
                    total_Amount.setText("" + old_amount);
                    walletbalance.setText("" + old_balance);
                    amount = old_amount;
                    total_price = old_amount;
                    balance = old_balance;
                }
            }


        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wallet spend for this attempt, for example 30 - 5 = 25 in the price-35 case; it
                // is recomputed on every tap, so it follows the checkbox.
                wallet_usage = old_balance - balance;

                // A positive remainder goes through the gateway; a zero remainder with a starting
                // wallet balance is paid entirely from the wallet; a zero remainder with no
                // starting balance does nothing.
                if (total_price > 0) {


                    // An empty email field is checked as a single space rather than an empty
                    // string.
                    String email = " ";
                    if (editextemail.getText().length() > 0) {
                        email = editextemail.getText().toString();
                    }
                    if (DoctorPaymentActivity.isValidEmail(email)) {
                        if (editextname.getText().length() > 0) {


                            // callInstamojoPay builds the request from the stored mobile number
                            // and the total_price field.
                            callInstamojoPay(email, AppPreferences.getInstance(Quick_Payment_Activity.this).getMobileNo(), total_price + "", "TEST", editextname.getText().toString());
                        } else {
                            Util.showSnackBar(view, "Enter valid name");

                        }
                    } else {
                        Util.showSnackBar(view, "Enter valid email");
                    }
                } else if (old_balance > 0 && total_price == 0) {


                    // "wallet" goes in the transaction id field when no gateway payment took
                    // place.
                    update_quik_appointment("SUCCESS", "wallet", wallet_usage + "");
                }
            }
        });

    }

    /**
     * Shows a progress dialog that the wallet_get_amount branch of onWSResultEvent dismisses.
     */
    public void wallet_get_amount() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_wallet_get_amount();
        WSInteraction i = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        i.execute();
    }

    /**
     * Starts an Instamojo checkout: registers the library's receiver for the
     * "ai.devsupport.instamojo" broadcast, builds the payment JSON, then sets up the listener
     * before starting.
     */
    private void callInstamojoPay(String email, String phone, String amount, String purpose, String buyername) {
        final Activity activity = Quick_Payment_Activity.this;
        InstamojoPay instamojoPay = new InstamojoPay();
        IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
        // A new receiver is registered on each call.
        registerReceiver(instamojoPay, filter);
        JSONObject pay = new JSONObject();
        String mobile_no = AppPreferences.getInstance(activity).getMobileNo();
        // Only a 13-character number has "+91" removed, so "+91" followed by ten digits becomes
        // the ten digits; any other length is sent as a fixed ten-digit number.
        mobile_no = mobile_no.length() == 13 ? mobile_no.replace("+91", "") : "9999999999";
        try {
            pay.put("email", email);
            pay.put("phone", mobile_no);
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("thin_app_id", 260);
            jsonObject.accumulate("purpose", getString(R.string.app_name) + " Appointment");


            jsonObject.toString();
            String id = "260";
            pay.put("purpose", id + "XXXappointment");
            // The amount sent is the total_price field after any wallet deduction.
            pay.put("amount", total_price);
            pay.put("name", buyername);
            pay.put("env", "prod");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener must exist before start, because the library reports the result through it.
        initListener();
        instamojoPay.start(activity, pay, listener);
    }

    private void initListener() {
        listener = new InstapayListener() {

            @Override
            public void onSuccess(String response) {
                // The payment id is the text after the first '=' in the third ':'-separated piece,
                // so "a:b:c=42" gives "42"; a response with fewer pieces throws
                // ArrayIndexOutOfBoundsException here.
                String res = response.split("\\:")[2];
                String paymentid = res.split("\\=")[1];
                // The status update is sent before finish(), so it goes out even though the screen
                // closes.
                update_quik_appointment("SUCCESS", paymentid, wallet_usage + "");

                finish();
            }

            @Override
            public void onFailure(int code, String reason) {
                // A failure sends the reason in the transaction_id field and "0" as wallet use.
                update_quik_appointment("FAILURE", "" + reason, "0");

                Toast.makeText(getApplicationContext(), "Payment Failure", Toast.LENGTH_SHORT).show();
                finish();

            }
        };
    }

    /**
     * Opens Razorpay Checkout with total_price as the amount and the stored mobile number
     * prefilled; any exception while building or opening it is shown as a toast.
     */
    public void startPayment() {
        /**
         * Instantiate Checkout
         */
        Checkout co = new Checkout();

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Acme Health Ltd");
            options.put("description", "Payment from " + getString(R.string.app_name) + " for the appointment");
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
            options.put("currency", "INR");
            options.put("amount", total_price);

            JSONObject preFill = new JSONObject();
            preFill.put("contact", AppPreferences.getInstance(this).getMobileNo());
            preFill.put("mobile", AppPreferences.getInstance(this).getMobileNo());
            options.put("prefill", preFill);

            co.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * The name of the function has to be
     * onPaymentSuccess
     */
    @SuppressWarnings("unused")
    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {

        // Razorpay's success callback reports the payment id with the wallet amount spent, then
        // closes the screen.
        update_quik_appointment("SUCCESS", razorpayPaymentID, String.valueOf(wallet_usage));
        finish();
    }

    /**
     * The name of the function has to be
     * onPaymentError
     */
    @SuppressWarnings("unused")
    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {

        // Razorpay's error callback sends the response text as the transaction id with no wallet
        // use.
        update_quik_appointment("FAILURE", response, "0");

        Toast.makeText(getApplicationContext(), "Payment Failure", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Sends the payment result for appointment_id; patient_list goes to the server as
     * payment_by_activity.
     */
    public void update_quik_appointment(String status, String transaction_id, String wallet_deduct) {
        Util.showProDialog(getApplicationContext());
        Cmd cmd = new CMDUpdateAppointmentPaymentStatus();
        (cmd).addData("appointment_id", appointment_id);
        (cmd).addData("status", status);
        (cmd).addData("transaction_id", transaction_id);
        (cmd).addData("wallet_deduct", wallet_deduct);
        (cmd).addData("payment_by_activity", patient_list);
        WSInteraction i = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        i.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Both status branches end the same way: the screen closes, ADMIN and STAFF see the server
        // message, and other roles go to one of two appointment screens. A null role throws inside
        // the try and lands in the catch before finish() runs.
        if (nResponse.action.equals("update_appointment_payment_status")) {
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                if (status == 1) {
                    if (appointment_user_role.equals("ADMIN") || appointment_user_role.equals("STAFF")) {
                        finish();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        finish();
                        // "YES" in any case opens New_Quick_Appointment_Activity and any other
                        // value opens Appointment_activity, both with appointment id "0" and the
                        // "quick_payment" notification tag.
                        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                            Intent intent = new Intent(getApplicationContext(), New_Quick_Appointment_Activity.class);
                            intent.putExtra("appointment_id", "0");
                            intent.putExtra("update_notification", "quick_payment");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), Appointment_activity.class);
                            intent.putExtra("appointment_id", "0");
                            intent.putExtra("update_notification", "quick_payment");
                            startActivity(intent);
                        }
                    }

                } else {
                    if (appointment_user_role.equals("ADMIN") || appointment_user_role.equals("STAFF")) {
                        finish();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        finish();
                        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                            Intent intent = new Intent(getApplicationContext(), New_Quick_Appointment_Activity.class);
                            intent.putExtra("appointment_id", "0");
                            intent.putExtra("update_notification", "quick_payment");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), Appointment_activity.class);
                            intent.putExtra("appointment_id", "0");
                            intent.putExtra("update_notification", "quick_payment");
                            startActivity(intent);
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (nResponse.action.equals("cancel_appointment")) {
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                if (status == 1) {
                    finish();
                    AppGlobals.stafftabCount5 = 1;
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();


                } else {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (nResponse.action.equals("wallet_get_amount")) {

            // The dialogs are dismissed before parsing, so a malformed reply still clears them.
            Util.dimissProDialog();
            Util.dimissProDialog1();
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                String data = jsonObject.getString("data");
                // The server balance replaces the working balance, the saved balance and the
                // cached global, so later deductions start from it.
                balance = Float.parseFloat(data);
                old_balance = balance;
                walletbalance.setText("" + balance);
                if (balance > 0) {
                    llwallet.setVisibility(View.VISIBLE);
                } else {
                    llwallet.setVisibility(View.INVISIBLE);
                }
                AppGlobals.wallet_balance = data;


            } catch (Exception ex) {
            }
        } else if (nResponse.action.equals("update_appointment_payment_status")) {

        }
    }

    @Override
    public void onBackPressed() {
        // When patient_list equals "patient_list" (ignoring case), only the payment is abandoned
        // and Yes just closes the screen; any other value offers to cancel the appointment itself.
        if(patient_list.equalsIgnoreCase("patient_list")){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Do you want to cancel payment ?");
            builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    Quick_Payment_Activity.this.finish();
                }
            }).
                    setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Do you want to cancel appointment ?");
            builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Yes sends the cancel request without closing; the screen closes only if the
                    // cancel_appointment reply reports success.
                    cancel_book_appointment(appointment_id);
                }
            }).
                    setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }
    }


    /**
     * Uses this activity as listener, so the reply is handled in the cancel_appointment branch of
     * onWSResultEvent.
     */
    private void cancel_book_appointment(String appointment_id) {
        Util.showProDialog(getApplicationContext());
        Cmd cmd = new CMD_cancel_appointment();
        cmd.addData("appointment_id", appointment_id);
        WSInteraction i = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        i.execute();
    }


}
