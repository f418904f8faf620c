/*
 * Checks the appointment payment screen, reached either from the patient's booked-appointments
 * list or launched directly for a quick booking. Tests seed today's booking with booking, open
 * payment through payFromTheList or an explicit intent, and then drive the gateway outcome, the
 * wallet split, the email check or the back-press confirm. Results are read from the same booking
 * and user JsonObjects the tests seeded, so the tests rely on the backend updating those objects
 * in place. The @After method resets the static gateway and globals and empties the appointments
 * table.
 */
package com.selnero.doctor.twohundredseventy.payments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Appointment_activity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.Quick_Payment_Activity;
import com.selnero.doctor.twohundredseventy.fragments.User_appointment_list;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import instamojo.library.InstamojoPay;

import static com.selnero.doctor.twohundredseventy.payments.Screens.lastStarted;
import static com.selnero.doctor.twohundredseventy.payments.Screens.row;
import static com.selnero.doctor.twohundredseventy.payments.Screens.shows;
import static com.selnero.doctor.twohundredseventy.payments.Screens.start;
import static com.selnero.doctor.twohundredseventy.payments.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying for a booked appointment from the patient's list, and leaving the payment screen. */
public class QuickPaymentTest extends AppTest {

    /**
     * Clearing appointments matters because payFromTheList waits for exactly one listed booking,
     * and a booking left from an earlier test would keep the count above one. The wallet and
     * tab-count globals are static, and the last test expects the count at 1 after a single
     * cancel.
     */
    @After
    public void unpaidAgain() {
        InstamojoPay.gateway = InstamojoPay.UNPAID;
        AppGlobals.wallet_balance = "0";
        AppGlobals.stafftabCount5 = 0;
        backend.state().table("appointments").clear();
    }

    @Test
    public void aPaymentForABookingEndsUnpaidAndIsReportedAsFailed() throws Exception {
        DrawerActivity home = signIn("Asha", "9876502021");
        JsonObject booking = booking("Asha", "+919876502021", "105");
        Quick_Payment_Activity pay = payFromTheList(home);
        // The wallet section's visibility changing marks the end of the screen's load, so the
        // total is read only after it.
        waitFor(() -> pay.findViewById(R.id.llwallet).getVisibility() == View.INVISIBLE);
        assertEquals("105.0/-", text(pay, R.id.totalAmount));

        type(pay.getWindow().getDecorView(), R.id.name, "Asha");
        type(pay.getWindow().getDecorView(), R.id.email, "asha@mail.example");
        pay.findViewById(R.id.btn_pay).performClick();
        // payment_status may be absent until the result is written, so it is checked with has
        // before it is read.
        waitFor(() -> "FAILURE".equals(booking.has("payment_status") ? booking.get("payment_status").getAsString() : ""));
        assertEquals("Payment not completed", booking.get("transaction_id").getAsString());
        assertEquals("patient_list", booking.get("payment_by_activity").getAsString());
        assertTrue(pay.isFinishing());
        // The wait keeps reading the last started intent until it is the appointments hub with
        // update_notification set to quick_payment.
        waitFor(() -> {
            Intent next = lastStarted(pay);
            return next != null && Appointment_activity.class.getName().equals(next.getComponent().getClassName())
                    && "quick_payment".equals(next.getStringExtra("update_notification"));
        });
    }

    @Test
    public void theWalletPaysPartAndTheCardTheRestOfAtLeastTen() throws Exception {
        InstamojoPay.gateway = PaidGateway.INSTANCE;
        DrawerActivity home = signIn("Bina", "9876502022");
        JsonObject bina = user("+919876502022");
        // A wallet of 100 against a fee of 105: the expected values show the card charged at least
        // 10, so the wallet covers 95 and 100 - 95 = 5 is left.
        bina.addProperty("wallet_balance", "100");
        JsonObject booking = booking("Bina", "+919876502022", "105");
        Quick_Payment_Activity pay = payFromTheList(home);
        waitFor(() -> pay.findViewById(R.id.llwallet).getVisibility() == View.VISIBLE);

        ((CheckBox) pay.findViewById(R.id.radioWallet)).setChecked(true);
        // Checking the wallet box recomputes both views: 10.0 as the card's total and 5.0 as the
        // wallet left.
        assertEquals("10.0", text(pay, R.id.totalAmount));
        assertEquals("5.0", text(pay, R.id.walletbalance));
        type(pay.getWindow().getDecorView(), R.id.name, "Bina");
        pay.findViewById(R.id.btn_pay).performClick();
        // With only a name typed, the email check stops the payment and the booking stays Pending.
        waitFor(() -> shows(pay.getWindow().getDecorView(), "Enter valid email"));
        assertEquals("Pending", booking.get("payment_status").getAsString());

        type(pay.getWindow().getDecorView(), R.id.email, "bina@mail.example");
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> booking.has("payment_status") && "SUCCESS".equals(booking.get("payment_status").getAsString()));
        // The transaction id carries the card's share, 10.0, and the user's stored wallet_balance
        // ends at 5.
        assertEquals("MOJO10.0", booking.get("transaction_id").getAsString());
        waitFor(() -> "5".equals(bina.get("wallet_balance").getAsString()));
    }

    @Test
    public void leavingThePaymentOfAListedBookingOnlyAsksToCancelThePayment() throws Exception {
        DrawerActivity home = signIn("Chetan", "9876502023");
        JsonObject booking = booking("Chetan", "+919876502023", "300");
        Quick_Payment_Activity pay = payFromTheList(home);
        // Backing out of a payment opened from the list asks for confirmation, and confirming only
        // finishes the screen, so the booking keeps status BOOKED.
        pay.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(pay::isFinishing);
        assertEquals("BOOKED", booking.get("status").getAsString());
    }

    @Test
    public void leavingAQuickBookingsPaymentCancelsTheAppointment() throws Exception {
        signIn("Deepa", "9876502024");
        JsonObject booking = booking("Deepa", "+919876502024", "300");
        // A patient_list extra of quick_payment marks a quick booking; the appointment id is read
        // from the seeded object, which relies on insert having set appointment_id on it.
        Intent quick = new Intent(RuntimeEnvironment.getApplication(), Quick_Payment_Activity.class).putExtra("price", "300")
                .putExtra("appointment_id", booking.get("appointment_id").getAsString()).putExtra("patient_list", "quick_payment");
        Quick_Payment_Activity pay = Robolectric.buildActivity(Quick_Payment_Activity.class, quick).setup().get();
        pay.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(pay::isFinishing);
        // Here confirming the back press cancels the appointment and sets stafftabCount5 to 1.
        waitFor(() -> "CANCELED".equals(booking.get("status").getAsString()));
        assertEquals(1, AppGlobals.stafftabCount5);
    }

    /** Opens the old hub's "My Appointments" list from the home and taps the booking's pay button. */
    static Quick_Payment_Activity payFromTheList(DrawerActivity home) throws Exception {
        // The Quick Appointment entry is opened only once the app category reads DOCTOR.
        waitFor(() -> "DOCTOR".equals(AppGlobals.App_category));
        Activity hub = Screens.openEntry(home, "Quick Appointment").get();
        TabLayout tabs = (TabLayout) hub.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this fetches the page behind tab 1.
        User_appointment_list page = (User_appointment_list) ((Appointment_activity) hub).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row view comes straight from the adapter, so its pay button can be reached without
        // laying out the list.
        View item = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, item.findViewById(R.id.pay).getVisibility());
        item.findViewById(R.id.pay).performClick();
        // The pay intent is expected to carry patient_list set to patient_list, unlike the
        // quick_payment value used in leavingAQuickBookingsPaymentCancelsTheAppointment.
        Intent payment = lastStarted(hub);
        assertEquals("patient_list", payment.getStringExtra("patient_list"));
        return (Quick_Payment_Activity) start(payment).get();
    }

    /** Today's booking by this user, as the appointments' booking command stores it. */
    static JsonObject booking(String name, String mobile, String amount) {
        // Both dates are today's, formatted with Locale.US so the month abbreviation doesn't
        // depend on the default locale; BOOKED and Pending are the starting values that the tests
        // watch change.
        Calendar now = Calendar.getInstance();
        JsonObject booking = row("customer_name", name, "customer_mobile", mobile, "customer_gender", "FEMALE", "customer_profile", "",
                "customer_id", "0", "children_id", "0", "children_appointment", "NO", "service_id", "1", "service_name", "Consultation",
                "service_amount", amount, "service_duration", "30", "address_id", "1",
                "booking_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime()),
                "appointment_datetime", new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(now.getTime()),
                "appointment_time", "10:00 AM", "queue_number", "1", "doctor_id", "0", "staff_name", "",
                "booked_by", user(mobile).get("user_id").getAsString(), "status", "BOOKED", "payment_status", "Pending",
                "payment_via", "ONLINE", "show_fees", "YES", "cancel", "YES", "reschedule", "YES", "pay", "YES",
                "booking_validity_attempt", "1", "folder_id", "0", "is_skip", "NO");
        // Inserted with appointment_id as its key; tests read the returned object afterwards,
        // including that id.
        backend.state().insert("appointments", booking, "appointment_id");
        return booking;
    }
}
