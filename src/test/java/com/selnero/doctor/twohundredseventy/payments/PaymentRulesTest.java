/*
 * Checks two rules the payment screens rest on. When the wallet balance exceeds the booking price,
 * choosing the wallet covers the whole price, marks the booking paid with wallet as its
 * transaction, and leaves the remainder on the user and on a second opening of the quick payment
 * screen. booking and payFromTheList come from QuickPaymentTest. In the practice's full payment
 * history, a name search typed on the main screen must still hold on every later page loaded into
 * the dialog. After each test the static wallet balance and the appointments table are reset.
 */
package com.selnero.doctor.twohundredseventy.payments;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DoctorPaymentActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.Quick_Payment_Activity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import static com.selnero.doctor.twohundredseventy.payments.QuickPaymentTest.booking;
import static com.selnero.doctor.twohundredseventy.payments.QuickPaymentTest.payFromTheList;
import static com.selnero.doctor.twohundredseventy.payments.Screens.column;
import static com.selnero.doctor.twohundredseventy.payments.Screens.row;
import static com.selnero.doctor.twohundredseventy.payments.Screens.text;
import static org.junit.Assert.assertEquals;

/** Rules the payment screens rest on: a wallet that covers the whole booking, and the history search kept on later pages. */
public class PaymentRulesTest extends AppTest {

    /**
     * AppGlobals.wallet_balance is static, so it is set back to 0 together with clearing
     * appointments. The next test then starts without this one's wallet or booking.
     */
    @After
    public void noWalletLeft() {
        AppGlobals.wallet_balance = "0";
        backend.state().table("appointments").clear();
    }

    @Test
    public void aWalletWithPaiseCoversTheWholeBookingAndTheScreenOpensAgain() throws Exception {
        DrawerActivity home = signIn("Gauri", "9876871701");
        JsonObject gauri = user("+919876871701");
        // The balance is set on the user row after sign-in. The screen must still pick it up, as
        // the AppGlobals check below confirms.
        gauri.addProperty("wallet_balance", "150.5");
        JsonObject booking = booking("Gauri", "+919876871701", "100");
        Quick_Payment_Activity pay = payFromTheList(home);
        waitFor(() -> pay.findViewById(R.id.llwallet).getVisibility() == View.VISIBLE);
        assertEquals("150.5", AppGlobals.wallet_balance);

        ((CheckBox) pay.findViewById(R.id.radioWallet)).setChecked(true);
        // Worked through: 150.5 in the wallet against a price of 100 leaves 0.0 to pay and 50.5 in
        // the wallet.
        assertEquals("0.0", text(pay, R.id.totalAmount));
        assertEquals("50.5", text(pay, R.id.walletbalance));
        pay.findViewById(R.id.btn_pay).performClick();
        // The backend updates the booking row itself, so the test polls it until it reads SUCCESS.
        waitFor(() -> "SUCCESS".equals(booking.get("payment_status").getAsString()));
        assertEquals("wallet", booking.get("transaction_id").getAsString());
        assertEquals("50.5", gauri.get("wallet_balance").getAsString());

        // A fresh Quick_Payment_Activity for the same appointment must show the reduced 50.5, not
        // the 150.5 the first screen started with.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), Quick_Payment_Activity.class).putExtra("price", "100")
                .putExtra("appointment_id", booking.get("appointment_id").getAsString()).putExtra("patient_list", "patient_list");
        Quick_Payment_Activity second = Robolectric.buildActivity(Quick_Payment_Activity.class, again).setup().get();
        waitFor(() -> "50.5".equals(text(second, R.id.walletbalance)));
    }

    @Test
    public void theFullHistoryKeepsTheSearchOnItsLaterPages() throws Exception {
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876871702"));
        // Twenty-six rounds of two payers give 52 rows, 26 per payer, so the searched full list
        // should end at exactly 26 rows.
        for (int i = 1; i <= 26; i++) {
            for (String payer : new String[]{"Zubin Audit", "Other Audit"}) {
                backend.state().insert("app_payments", row("user_id", "0", "sender_name", payer, "payment_sender", "+919800003001",
                        "total_price", String.valueOf(100 + i), "recharge_for", "PAY", "remark", "", "transaction_status", "SUCCESS",
                        "date", "1-3-2025", "time", "10:00 AM"));
            }
        }
        DrawerActivity home = signIn("Dr. Bose", "9876871702");
        waitFor(() -> "DOCTOR".equals(AppGlobals.App_category));
        DoctorPaymentActivity pay = (DoctorPaymentActivity) Screens.openEntry(home, "Pay to doctor").get();
        RecyclerView preview = (RecyclerView) pay.findViewById(R.id.history);
        waitFor(() -> preview.getAdapter() != null && preview.getAdapter().getItemCount() == 8);
        type(pay.getWindow().getDecorView(), R.id.edtsearch, "zubin");
        pay.findViewById(R.id.llSearch).performClick();
        // After the search, the preview holds rows for the searched payer only.
        waitFor(() -> column(preview, R.id.paymentByName).contains("Zubin Audit") && !column(preview, R.id.paymentByName).contains("Other Audit"));

        pay.findViewById(R.id.loadMore).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView all = (RecyclerView) dialog.findViewById(R.id.recAnnualList);
        all.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 600, 600);
        LinearLayoutManager rows = (LinearLayoutManager) all.getLayoutManager();
        // Scrolls toward position 10 so the dialog loads its next page, as in DoctorPaymentTest.
        while (rows.findLastVisibleItemPosition() < 10 && all.canScrollVertically(1)) {
            all.scrollBy(0, 5);
        }
        // 26 is every row of the searched payer. A later page fetched without the search would
        // bring the other payer's rows in.
        waitFor(() -> all.getAdapter().getItemCount() == 26);
        Set<String> payers = new HashSet<>();
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            // Each position is bound into a fresh view holder, not read from laid-out children,
            // because the 600-pixel list lays out only some of the 26 rows at a time.
            RecyclerView.ViewHolder holder = all.getAdapter().createViewHolder(all, all.getAdapter().getItemViewType(i));
            all.getAdapter().bindViewHolder(holder, i);
            payers.add(((TextView) holder.itemView.findViewById(R.id.paymentByName)).getText().toString());
        }
        // The set of names must contain the searched payer and nobody else.
        assertEquals("[Zubin Audit]", payers.toString());
    }
}
