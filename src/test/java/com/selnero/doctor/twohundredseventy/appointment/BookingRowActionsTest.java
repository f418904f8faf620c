/*
 * Exercises two actions on a booking row built by PracticeTest.booking; the test keeps that
 * JsonObject and reads the backend's changes from it. In the first test, the patient opens the new
 * hub with the quick_payment extras and lands on its second page. The row's pay button there
 * starts Quick_Payment_Activity with the price, the booking's id and a patient_list marker. In the
 * second test, the doctor opens the old hub, taps the day's booking to reach the patient's
 * history, dials once and cancels. The row then reads status CANCELED and cancel_by DOCTOR.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.twohundredseventy.activities.Appointment_activity;
import com.selnero.doctor.twohundredseventy.activities.Appointment_patient_history_activity;
import com.selnero.doctor.twohundredseventy.activities.Quick_Payment_Activity;
import com.selnero.doctor.twohundredseventy.fragments.Staff_appointment_list;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A patient pays a booking from the new hub's own list;
 * the doctor calls a patient and cancels their booking from the patient's history. */
public class BookingRowActionsTest extends PracticeTest {

    @Test
    public void aPatientPaysABookingFromMyAppointments() throws Exception {
        backend.state().config.addProperty("advance_quick_appointment", "YES");
        signIn("Meera", "9876881801");
        JsonObject row = PracticeTest.booking("Meera", "+919876881801", "0");
        // Marking the booking payable is what makes the row show its pay button.
        row.addProperty("pay", "YES");
        // These extras open the hub on its payment page, checked below as pager index 1.
        New_Quick_Appointment_Activity hub = Robolectric.buildActivity(New_Quick_Appointment_Activity.class,
                new Intent().putExtra("update_notification", "quick_payment").putExtra("appointment_id", "0")).setup().get();
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.viewPager)).getCurrentItem());
        final ListView list = (ListView) hub.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View item = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, item.findViewById(R.id.pay).getVisibility());
        // The label is the payment string followed by a space and Pending.
        assertEquals(hub.getString(R.string.payment) + " Pending", ((TextView) item.findViewById(R.id.payment_status)).getText().toString());
        item.findViewById(R.id.pay).performClick();
        // getNextStartedActivity takes the intent recorded by the pay tap off the queue.
        Intent payment = shadowOf(hub).getNextStartedActivity();
        assertEquals(Quick_Payment_Activity.class.getName(), payment.getComponent().getClassName());
        assertEquals("300", payment.getStringExtra("price"));
        assertEquals(row.get("appointment_id").getAsString(), payment.getStringExtra("appointment_id"));
        assertEquals("patient_list", payment.getStringExtra("patient_list"));
        // Tapping pay only starts the payment screen; the backend row still reads Pending.
        assertEquals("Pending", row.get("payment_status").getAsString());
    }

    @Test
    public void theDoctorCallsOnceAndCancelsFromThePatientsHistory() throws Exception {
        final JsonObject row = PracticeTest.booking("Ravi", "+919876881803", "0");
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876881802"));
        Appointment_activity hub = OldBookingPageTest.openHub(signIn("Dr. Iyer", "9876881802"));
        // Page 0 of the old hub holds the Staff_appointment_list fragment with the day's bookings.
        final RecyclerView day = (RecyclerView) ((Staff_appointment_list) hub.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0")).getView().findViewById(R.id.appointment_list);
        waitFor(() -> day.getAdapter() != null && day.getAdapter().getItemCount() == 1);
        // The list is laid out by hand so its first child exists to be tapped.
        day.measure(0, 0);
        day.layout(0, 0, 1000, 2000);
        day.getChildAt(0).performClick();
        // The history activity is built from the intent that the row tap recorded, so it gets the
        // same extras.
        Appointment_patient_history_activity history = Robolectric.buildActivity(Appointment_patient_history_activity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        final RecyclerView rows = history.appointment_list;
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);

        rows.getChildAt(0).findViewById(R.id.call).performClick();
        Intent dial = shadowOf(history).getNextStartedActivity();
        // One tap on call must start exactly one dial intent to the patient's tel: URI; the null
        // check after it shows no second start was recorded.
        assertEquals("tel:+919876881803", dial.getData().toString());
        assertNull(shadowOf(history).getNextStartedActivity());

        rows.getChildAt(0).findViewById(R.id.cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait reads the same JsonObject the backend holds, so it sees the status change once
        // the cancel request is handled.
        waitFor(() -> row.get("status").getAsString().equals("CANCELED"));
        assertEquals("DOCTOR", row.get("cancel_by").getAsString());
        // Each check lays the list out again, so the rebound row shows the canceled label once the
        // list has refreshed.
        waitFor(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
            return ((TextView) rows.getChildAt(0).findViewById(R.id.cancel)).getText().toString().equals(history.getString(R.string.canceled));
        });
    }
}
