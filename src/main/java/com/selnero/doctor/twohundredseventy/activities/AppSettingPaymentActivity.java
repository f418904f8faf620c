/*
 * Takes the payment details from the intent extras, shows the price and remark, and on Pay starts
 * an Instamojo checkout. The checkout listener passes success or failure to add_transaction, which
 * posts all the extras plus the status and transaction ID as add_app_payment_transaction. On that
 * reply the screen sets AppGlobals.razerpaySmsBack if the record was saved, shows the server
 * message and finishes.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDAddAppPaymentTransaction;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONException;
import org.json.JSONObject;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

/**
 * The checkout: pays the amount through Instamojo and records the outcome with
 * add_app_payment_transaction. The caller is told to refresh through AppGlobals.razerpaySmsBack
 * (4 for a payment to the doctor, 7 for a post-visit fee).
 */
public class AppSettingPaymentActivity extends BaseActivity implements WSEventListener {

    /**
     * All read once from the intent; an absent extra stays null and is sent as null.
     */
    String price, total_sms, total_storage, recharge_for, remark, name, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting_payment);
        price = getIntent().getStringExtra("price");
        total_sms = getIntent().getStringExtra("total_sms");
        total_storage = getIntent().getStringExtra("total_storage");
        recharge_for = getIntent().getStringExtra("recharge_for");
        remark = getIntent().getStringExtra("remark");
        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");

        ((TextView) findViewById(R.id.txtPrice)).setText(price);
        ((TextView) findViewById(R.id.remark)).setText(remark);
        Button pay = (Button) findViewById(R.id.btn_pay);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void pay() {
        InstamojoPay instamojoPay = new InstamojoPay();
        // A new receiver is registered on each Pay tap, for the library's broadcast action.
        registerReceiver(instamojoPay, new IntentFilter("ai.devsupport.instamojo"));
        String mobile = AppPreferences.getInstance(this).getMobileNo();
        JSONObject pay = new JSONObject();
        try {
            // An absent or empty email is replaced by a fixed placeholder address.
            pay.put("email", email == null || email.isEmpty() ? "contact@mail.example" : email);
            // Only a 13-character number has "+91" removed, so "+91" plus ten digits leaves the
            // ten digits; any other length, or no stored number, sends a fixed ten-digit fallback.
            pay.put("phone", mobile != null && mobile.length() == 13 ? mobile.replace("+91", "") : "9999999999");
            // The purpose is a fixed prefix followed by recharge_for.
            pay.put("purpose", "260XXX" + recharge_for);
            pay.put("amount", price);
            pay.put("name", name);
            pay.put("env", "prod");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instamojoPay.start(this, pay, new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                // "status=...:orderId=...:paymentId=ID:..." as Quick_Payment_Activity reads it
                add_transaction("SUCCESS", response.split("\\:")[2].split("\\=")[1]);
            }

            @Override
            public void onFailure(int code, String reason) {
                Toast.makeText(getApplicationContext(), "Payment Failure", Toast.LENGTH_SHORT).show();
                // "" + reason records a null reason as "null".
                add_transaction("FAILURE", "" + reason);
            }
        });
    }

    /**
     * Called for both outcomes, so a failed payment is also recorded, with status FAILURE.
     */
    private void add_transaction(String status, String transaction_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMDAddAppPaymentTransaction();
        cmd.addData("total_price", price);
        cmd.addData("total_sms", total_sms);
        cmd.addData("total_cloud_storage", total_storage);
        cmd.addData("recharge_for", recharge_for);
        cmd.addData("remark", remark);
        cmd.addData("name", name);
        cmd.addData("email", email);
        cmd.addData("transaction_status", status);
        cmd.addData("transaction_id", transaction_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.action.equals("add_app_payment_transaction")) {
            if (nResponse.isSuccess()) {
                // "postvisit" in any letter case sets 7; every other recharge_for sets 4.
                AppGlobals.razerpaySmsBack = "postvisit".equalsIgnoreCase(recharge_for) ? 7 : 4;
            }
            Toast.makeText(this, "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            // Finishes after the reply whether or not the record was saved.
            finish();
        }
    }
}
