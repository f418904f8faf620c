/*
 * Shows the details of one payment transaction fetched from the server. onCreate reads a payment
 * item id and a transaction id from the launching intent, binds the views, wires the back and
 * image clicks, then calls detail(). detail() shows a progress dialog and posts a request whose
 * reply arrives in onWSResultEvent. That callback stores the parsed transaction in model and
 * passes it to setdata, which fills the views; until then model stays null, so the image click
 * does nothing. Leaving by the back arrow or the back key starts PaymentFactoryActivity with
 * PARENT set to "ALL".
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.MyHistoryDetailModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseMyHistoryDetail;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetPAymentItemOrder;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

public class PaymentMyHistoryDetail extends BaseActivity implements WSEventListener {

    private ImageView image, back;
    private TextView title, createddate, discount, finalAmount, discountedAmount, qty,free,price, transstatus, transid;
    MyHistoryDetailModel model;
    int payment_id;
    String transaction_id;
    private LinearLayout llsuccess,llfailure;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_landing_page);
        // A missing "ID" extra falls back to 0, and a missing "Transaction_id" leaves
        // transaction_id null; detail() sends both as they are.
        payment_id = getIntent().getIntExtra("ID", 0);
        transaction_id = getIntent().getStringExtra("Transaction_id");
        // init() must run before the listeners are attached, because back and image stay null
        // until it looks them up.
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent payFirst=new Intent(PaymentMyHistoryDetail.this,PaymentFactoryActivity.class);
                payFirst.putExtra("PARENT","ALL");
                // CLEAR_TOP removes activities above an existing PaymentFactoryActivity in the
                // task rather than stacking a new copy, and finish() then drops this screen.
                payFirst.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(payFirst);
                finish();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // model is set only when the server reply arrives, so taps before that, or on a
                // transaction with no image path, are ignored.
                if (model != null && model.getImage_path() != null) {
                    Intent itt = new Intent();
                    itt.setClass(PaymentMyHistoryDetail.this, ZoomActivity.class);
                    itt.putExtra("TYPE", "IMAGE");
                    itt.putExtra("Pos", 0);
                    itt.putExtra("IMAGE", model.getImage_path());
                    startActivity(itt);

                }
            }
        });
        detail();

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent payFirst=new Intent(PaymentMyHistoryDetail.this,PaymentFactoryActivity.class);
        payFirst.putExtra("PARENT","ALL");
        payFirst.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(payFirst);
        finish();
    }

    private void init(){
        image = (ImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        price = (TextView) findViewById(R.id.price);
        createddate = (TextView) findViewById(R.id.createddate);
        discount = (TextView) findViewById(R.id.discount);
        finalAmount = (TextView) findViewById(R.id.finalAmount);
        discountedAmount = (TextView) findViewById(R.id.discountedAmount);
        transstatus = (TextView) findViewById(R.id.transstatus);
        llsuccess = (LinearLayout) findViewById(R.id.llsuccess);
        llfailure = (LinearLayout) findViewById(R.id.llfailure);
        back = (ImageView) findViewById(R.id.back);
        qty = (TextView) findViewById(R.id.qty);
        free = (TextView) findViewById(R.id.free);
        transid = (TextView) findViewById(R.id.transid);
    }


    /**
     * Called only from onWSResultEvent right after model is assigned, so data and model refer to
     * the same object here.
     */
    public void setdata(MyHistoryDetailModel data) {
        Util.loadImage(image, data.getImage_path(), R.drawable.payment_banner);

        title.setText(model.getTitle());
        createddate.setText(model.getCreated());
        qty.setText(""+model.getQuantity());


        discount.setText("" + model.getDiscount_value());
        // The icon marks the value as a percentage for type "PERCENTAGE", matched ignoring case,
        // and as rupees for any other type; a null type throws here.
        if (model.getDiscount_type().equalsIgnoreCase("PERCENTAGE"))
            discount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.percent, 0);
        else
            discount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rupee_blue, 0);
        discountedAmount.setText("" + model.getDiscounted_price());

        price.setText(""+model.getAmount());
        // A total below 1, for example 0, leaves finalAmount with whatever text the layout already
        // gives it.
        if (model.getTotal_amount() >= 1) {
            finalAmount.setText("" + model.getTotal_amount());
        }
       // Status matching ignores case: "SUCCESS" shows the success panel, "FAILED" shows the
       // failure panel with a fixed message, and any other status shows the failure panel with the
       // text from getReson(); the unique id is shown in every case.
       if(model.getTransaction_status().equalsIgnoreCase("SUCCESS")){
            transstatus.setText("Your payment is successfully completed with :");
           transid.setText("Unique ID : "+model.getUnique_id());
            llsuccess.setVisibility(View.VISIBLE);
            llfailure.setVisibility(View.GONE);
        }else if (model.getTransaction_status().equalsIgnoreCase("FAILED")){
            transstatus.setText("Transaction Failure with : ");
           transid.setText("Unique ID : "+model.getUnique_id());
            llfailure.setVisibility(View.VISIBLE);
            llsuccess.setVisibility(View.GONE);
        }else{
            transstatus.setText(model.getReson());
           transid.setText("Unique ID : "+model.getUnique_id());
            llfailure.setVisibility(View.VISIBLE);
            llsuccess.setVisibility(View.GONE);
        }
        // For payment type "FREE" the free label replaces the final amount, and otherwise the
        // amount is shown; this runs after the total check, so it alone decides the amount's
        // visibility.
        if (data.getPayment_type().equalsIgnoreCase("FREE")) {
            free.setVisibility(View.VISIBLE);
            finalAmount.setVisibility(View.GONE);
        }
        else {
            free.setVisibility(View.GONE);
            finalAmount.setVisibility(View.VISIBLE);
        }
    }

    private void detail() {
        // The dialog shown here is dismissed at the start of onWSResultEvent, whether or not the
        // request succeeded.
        Util.showProDialog(this);
        Cmd cmd = new CMDGetPAymentItemOrder();
        cmd.addData("payment_item_id", payment_id);
        cmd.addData("app_payment_transaction_id", transaction_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseMyHistoryDetail.class, PaymentMyHistoryDetail.this).execute();

    }


    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            // Only a successful "get_payment_item_order_detail" reply fills the screen; a failed
            // reply or any other action leaves the views unfilled.
            if (nResponse.action.equals("get_payment_item_order_detail")) {
                ResponseMyHistoryDetail respnse = (ResponseMyHistoryDetail) nResponse.data;
                model = respnse.getTransaction();
                setdata(model);
            }
        }
    }
}
