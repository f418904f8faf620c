/*
 * Tests the pay-to-doctor screen, DoctorPaymentActivity, opened through Screens.openEntry once the
 * app category has resolved to DOCTOR. An ordinary user types an amount, name and remarks and is
 * sent to AppSettingPaymentActivity. There the pay button leaves the payment stored as FAILURE,
 * and the payment appears in the history on resume. For a user listed in admin_mobiles, the screen
 * shows every payer's payments: an 8-row preview, a dialog with the full list fetched in pages, a
 * name search and a start and end date filter. payment seeds app_payments rows, and pick drives
 * the date picker dialogs.
 */
package com.selnero.doctor.twohundredseventy.payments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AppSettingPaymentActivity;
import com.selnero.doctor.twohundredseventy.activities.DoctorPaymentActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.selnero.doctor.twohundredseventy.payments.Screens.column;
import static com.selnero.doctor.twohundredseventy.payments.Screens.lastStarted;
import static com.selnero.doctor.twohundredseventy.payments.Screens.row;
import static com.selnero.doctor.twohundredseventy.payments.Screens.shows;
import static com.selnero.doctor.twohundredseventy.payments.Screens.start;
import static com.selnero.doctor.twohundredseventy.payments.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying the doctor a free amount, and the history of those payments. */
public class DoctorPaymentTest extends AppTest {

    /**
     * Puts the static AppGlobals.razerpaySmsBack back to 0 after each test, since a static field
     * outlives one test's activities and would otherwise carry into the next test.
     */
    @After
    public void noRefreshPending() {
        AppGlobals.razerpaySmsBack = 0;
    }

    @Test
    public void aPaymentToTheDoctorEndsUnpaidAndShowsInTheHistory() throws Exception {
        DrawerActivity home = signIn("Meena", "9876502001");
        String userId = user("+919876502001").get("user_id").getAsString();
        // App_category is filled after sign-in, not during it, so the Pay to doctor entry is
        // opened only once it reads DOCTOR.
        waitFor(() -> "DOCTOR".equals(AppGlobals.App_category));
        ActivityController<?> controller = Screens.openEntry(home, "Pay to doctor");
        DoctorPaymentActivity pay = (DoctorPaymentActivity) controller.get();
        // txtNoTrans becomes visible once this new user's history request has come back empty.
        waitFor(() -> pay.findViewById(R.id.txtNoTrans).getVisibility() == View.VISIBLE);

        type(pay.getWindow().getDecorView(), R.id.amount, "150");
        // txtPrice shows the typed amount as a double, so 150 reads 150.0.
        assertEquals("150.0", text(pay, R.id.txtPrice));
        type(pay.getWindow().getDecorView(), R.id.name, "Meena");
        type(pay.getWindow().getDecorView(), R.id.remarks, "Knee check-up");
        pay.findViewById(R.id.txtPay).performClick();
        // The checkout intent carries the amount as typed, PAY as recharge_for and an empty email,
        // since none was typed. The amount field is cleared as soon as checkout starts.
        Intent checkout = lastStarted(pay);
        assertEquals(AppSettingPaymentActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("150", checkout.getStringExtra("price"));
        assertEquals("PAY", checkout.getStringExtra("recharge_for"));
        assertEquals("", checkout.getStringExtra("email"));
        assertEquals("", text(pay, R.id.amount));

        // The pay screen is paused while the gateway runs, as it would be behind a new activity.
        // It is resumed afterwards, and that resume is what brings the new row into the history.
        controller.pause();
        AppSettingPaymentActivity gateway = (AppSettingPaymentActivity) start(checkout).get();
        // Pressing pay here ends with a stored payment whose status is FAILURE, owned by the
        // signed-in user, and the gateway screen finishes itself.
        gateway.findViewById(R.id.btn_pay).performClick();
        waitFor(gateway::isFinishing);
        JsonObject payment = backend.state().find("app_payments", "remark", "Knee check-up");
        assertEquals("FAILURE", payment.get("transaction_status").getAsString());
        assertEquals(userId, payment.get("user_id").getAsString());

        controller.resume();
        RecyclerView history = (RecyclerView) pay.findViewById(R.id.history);
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
        // column's result prints as a bracketed list with one entry per history row, so a single
        // row reads like [150].
        assertEquals("[Payment Failed]", column(history, R.id.txtHead).toString());
        assertEquals("[150]", column(history, R.id.price).toString());
        assertEquals("[Knee check-up]", column(history, R.id.remark).toString());
        assertEquals(View.GONE, pay.findViewById(R.id.txtNoTrans).getVisibility());
        // The search bar stays hidden for an ordinary user; the practice tests below expect it
        // shown.
        assertEquals(View.GONE, pay.findViewById(R.id.rlsearch).getVisibility());
    }

    @Test
    public void anAmountUnderTenOrABadEmailIsRefused() throws Exception {
        DrawerActivity home = signIn("Mohan", "9876502002");
        waitFor(() -> "DOCTOR".equals(AppGlobals.App_category));
        DoctorPaymentActivity pay = (DoctorPaymentActivity) Screens.openEntry(home, "Pay to doctor").get();
        View window = pay.getWindow().getDecorView();
        // 9 is below the minimum of 10, so the click shows the amount error, leading space
        // included, which shows finds in the window.
        type(window, R.id.amount, "9");
        type(window, R.id.name, "Mohan");
        pay.findViewById(R.id.txtPay).performClick();
        waitFor(() -> shows(window, " Amount can not be less than 10"));

        type(window, R.id.amount, "50");
        // A valid amount with a malformed email stops at the email check instead.
        type(window, R.id.email, "mohan@");
        pay.findViewById(R.id.txtPay).performClick();
        waitFor(() -> shows(window, "Enter valid email"));
        Intent last = lastStarted(pay);
        // Neither refused click may have started checkout, and the amount keeps its typed value,
        // unlike the cleared field after a successful start.
        assertTrue(last == null || !last.getComponent().getClassName().equals(AppSettingPaymentActivity.class.getName()));
        assertEquals("50", text(pay, R.id.amount));
    }

    @Test
    public void thePracticeSeesEveryPayersPaymentsAndPagesThroughThem() throws Exception {
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876502003"));
        // Twenty-four payments, FAILURE for odd i and SUCCESS for even i, priced 101 to 124: more
        // than fit in the preview or in one page of the full list.
        for (int i = 1; i <= 24; i++) {
            payment("Payer " + i, "+9198000" + (10000 + i), String.valueOf(100 + i), i % 2 == 0 ? "SUCCESS" : "FAILURE", "1-3-2025");
        }
        DrawerActivity home = signIn("Dr. Arora", "9876502003");
        waitFor(() -> "DOCTOR".equals(AppGlobals.App_category));
        DoctorPaymentActivity pay = (DoctorPaymentActivity) Screens.openEntry(home, "Pay to doctor").get();
        RecyclerView preview = (RecyclerView) pay.findViewById(R.id.history);
        // The practice's preview holds 8 rows, and rl2 is hidden. Payer 24 is among them, so the
        // preview is not the first eight inserted.
        waitFor(() -> preview.getAdapter() != null && preview.getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, pay.findViewById(R.id.rl2).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rlsearch).getVisibility());
        assertTrue(column(preview, R.id.paymentByName).contains("Payer 24"));
        assertTrue(column(preview, R.id.txtHead).contains("Payment Successful"));

        // loadMore opens a dialog whose list starts with 20 rows.
        pay.findViewById(R.id.loadMore).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView all = (RecyclerView) dialog.findViewById(R.id.recAnnualList);
        assertEquals(20, all.getAdapter().getItemCount());
        // The dialog list is laid out at 600 by 600 and scrolled 5 pixels at a time, until
        // position 10 is visible or it cannot scroll further. After that the count must grow past
        // 20 as a further page arrives.
        all.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 600, 600);
        LinearLayoutManager rows = (LinearLayoutManager) all.getLayoutManager();
        while (rows.findLastVisibleItemPosition() < 10 && all.canScrollVertically(1)) {
            all.scrollBy(0, 5);
        }
        waitFor(() -> all.getAdapter().getItemCount() > 20);
        assertTrue(column(all, R.id.paymentByName).size() > 0);
    }

    @Test
    public void thePracticeSearchesAndFiltersByDates() throws Exception {
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876502004"));
        // One payer with two payments on different days, plus one payment by another payer, lets
        // the name search and the date range cut the list differently.
        payment("Zoya Khan", "+919800002001", "300", "SUCCESS", "2-3-2025");
        payment("Zoya Khan", "+919800002001", "400", "SUCCESS", "20-3-2025");
        payment("Imran Ali", "+919800002002", "500", "SUCCESS", "3-3-2025");
        DrawerActivity home = signIn("Dr. Gill", "9876502004");
        waitFor(() -> "DOCTOR".equals(AppGlobals.App_category));
        DoctorPaymentActivity pay = (DoctorPaymentActivity) Screens.openEntry(home, "Pay to doctor").get();
        RecyclerView preview = (RecyclerView) pay.findViewById(R.id.history);
        waitFor(() -> preview.getAdapter() != null && preview.getAdapter().getItemCount() >= 3);

        // Lowercase zoya matches both of that payer's rows, so the search ignores case; they are
        // listed as 400 then 300.
        type(pay.getWindow().getDecorView(), R.id.edtsearch, "zoya");
        pay.findViewById(R.id.llSearch).performClick();
        waitFor(() -> column(preview, R.id.price).toString().equals("[400, 300]"));

        // Choosing an end date with no start date is refused with a toast.
        pick(pay, R.id.clickend, 2025, 2, 10);
        assertEquals("Select start date first", ShadowToast.getTextOfLatestToast());
        Calendar tomorrow = Calendar.getInstance();
        // The start date is set two days past today, a future date, which the screen refuses.
        tomorrow.add(Calendar.DAY_OF_MONTH, 2);
        pick(pay, R.id.clickstart, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("Please select past date", ShadowToast.getTextOfLatestToast());
        // Picker months count from 0, so month index 2 shows as 3 in the day-month-year field.
        pick(pay, R.id.clickstart, 2025, 2, 1);
        assertEquals("1-3-2025", text(pay, R.id.edt_start_date));
        // Searching with only a start date asks for the end date as well.
        pay.findViewById(R.id.llSearch).performClick();
        assertEquals("Select end date too", ShadowToast.getTextOfLatestToast());
        pick(pay, R.id.clickend, 2025, 2, 10);
        assertEquals("10-3-2025", text(pay, R.id.edt_end_date));
        // With both dates set, only the 300 payment remains. The 400 one falls after the end date,
        // and the 500 one is dropped because zoya is still in the search field.
        pay.findViewById(R.id.llSearch).performClick();
        waitFor(() -> column(preview, R.id.price).toString().equals("[300]"));

        // reload clears the date fields and brings the unfiltered rows back.
        pay.findViewById(R.id.reload).performClick();
        assertEquals("", text(pay, R.id.edt_start_date));
        waitFor(() -> column(preview, R.id.price).size() >= 3);
    }

    @Test
    public void aSearchAfterTheFullListWasClosedShowsItsRows() throws Exception {
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876502005"));
        // Six payments, five of them from one payer, are enough for loadMore to appear before the
        // search.
        for (int i = 1; i <= 5; i++) {
            payment("Ravi Das", "+919800003001", String.valueOf(600 + i), "SUCCESS", "4-3-2025");
        }
        payment("Uma Rao", "+919800003002", "700", "SUCCESS", "4-3-2025");
        DrawerActivity home = signIn("Dr. Sen", "9876502005");
        waitFor(() -> "DOCTOR".equals(AppGlobals.App_category));
        DoctorPaymentActivity pay = (DoctorPaymentActivity) Screens.openEntry(home, "Pay to doctor").get();
        waitFor(() -> pay.findViewById(R.id.loadMore).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.loadMore).performClick();
        // The full list dialog is opened and closed before searching. The search afterwards must
        // still fill the preview with the five matching rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        type(pay.getWindow().getDecorView(), R.id.edtsearch, "ravi");
        pay.findViewById(R.id.llSearch).performClick();
        RecyclerView preview = (RecyclerView) pay.findViewById(R.id.history);
        waitFor(() -> column(preview, R.id.price).size() == 5);
    }

    /**
     * Opens the date picker behind the given field, sets the date and presses the positive button.
     * It then idles the main looper, so the listener and any toast it raises have run before the
     * caller asserts. month is zero-based, as DatePickerDialog expects.
     */
    private static void pick(DoctorPaymentActivity pay, int field, int year, int month, int day) {
        pay.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Screens.row pairs alternating keys and values into one payment row for PAY, with an empty
     * remark. The date is day-month-year without leading zeros, the same form the date fields
     * display.
     */
    private static void payment(String payer, String mobile, String price, String status, String date) {
        JsonObject payment = row("user_id", "0", "sender_name", payer, "payment_sender", mobile, "total_price", price,
                "recharge_for", "PAY", "remark", "", "transaction_status", status, "date", date, "time", "10:00 AM");
        backend.state().insert("app_payments", payment);
    }
}
