package com.selnero.doctor.twohundredseventy.payments;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.Quick_Payment_Activity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.selnero.doctor.twohundredseventy.payments.QuickPaymentTest.booking;
import static com.selnero.doctor.twohundredseventy.payments.QuickPaymentTest.payFromTheList;
import static com.selnero.doctor.twohundredseventy.payments.Screens.text;
import static org.junit.Assert.assertEquals;

/** Paths of the payment jobs no other test takes. */
public class AuditedJobsTest extends AppTest {

    @After
    public void noWalletLeft() {
        AppGlobals.wallet_balance = "0";
        backend.state().table("appointments").clear();
    }

    @Test
    public void aWalletWithPaiseCoversTheWholeBookingAndTheScreenOpensAgain() throws Exception {
        DrawerActivity home = signIn("Gauri", "9876871701");
        JsonObject gauri = user("+919876871701");
        gauri.addProperty("wallet_balance", "150.5");
        JsonObject booking = booking("Gauri", "+919876871701", "100");
        Quick_Payment_Activity pay = payFromTheList(home);
        waitFor(() -> pay.findViewById(R.id.llwallet).getVisibility() == View.VISIBLE);
        assertEquals("150.5", AppGlobals.wallet_balance);

        ((CheckBox) pay.findViewById(R.id.radioWallet)).setChecked(true);
        assertEquals("0.0", text(pay, R.id.totalAmount));
        assertEquals("50.5", text(pay, R.id.walletbalance));
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "SUCCESS".equals(booking.get("payment_status").getAsString()));
        assertEquals("wallet", booking.get("transaction_id").getAsString());
        assertEquals("50.5", gauri.get("wallet_balance").getAsString());

        Intent again = new Intent(RuntimeEnvironment.getApplication(), Quick_Payment_Activity.class).putExtra("price", "100")
                .putExtra("appointment_id", booking.get("appointment_id").getAsString()).putExtra("patient_list", "patient_list");
        Quick_Payment_Activity second = Robolectric.buildActivity(Quick_Payment_Activity.class, again).setup().get();
        waitFor(() -> "50.5".equals(text(second, R.id.walletbalance)));
    }
}
