/*
 * Robolectric tests of the home's appointment entry and of the older Appointment_activity hub. The
 * first test shows the advance_quick_appointment flag sends the entry to the new hub; without it
 * the old hub opens. A patient then sees and cancels their booking on the "My Appointments" tab,
 * and an admin sees the day's list with totals, opens a patient's history from a row and closes
 * the appointment there. Each check on the backend polls the seeded booking row until the app's
 * change shows on it.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.twohundredseventy.activities.Appointment_activity;
import com.selnero.doctor.twohundredseventy.activities.Appointment_patient_history_activity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.fragments.Staff_appointment_list;
import com.selnero.doctor.twohundredseventy.fragments.User_appointment_list;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home's appointment entry, the old hub's lists, patient history and its row actions. */
public class OldAppointmentHubTest extends PracticeTest {

    @Test
    public void theHomeOpensTheNewHubWhenThePracticeUsesIt() throws Exception {
        backend.state().config.addProperty("advance_quick_appointment", "YES");
        DrawerActivity home = signIn("Lata", "9876533001");
        // openEntry clicks the home entry with this label and returns the activity that opens.
        Activity hub = openEntry(home, "Quick Appointment");
        assertTrue(hub instanceof New_Quick_Appointment_Activity);
    }

    @Test
    public void aPatientSeesAndCancelsABookingInTheOldHub() throws Exception {
        DrawerActivity home = signIn("Mohan", "9876533002");
        // The third argument is the patient's own user id, so the booking belongs to this patient
        // and appears in their list.
        final JsonObject row = booking("Mohan", "+919876533002", user("+919876533002").get("user_id").getAsString());
        final Activity hub = openEntry(home, "Quick Appointment");
        // No flag is set in this test, so the same entry opens the old hub.
        assertTrue(hub instanceof Appointment_activity);
        TabLayout tabs = (TabLayout) hub.findViewById(R.id.tabs);
        // The patient's hub has two tabs, and the second holds their own appointments.
        assertEquals(2, tabs.getTabCount());
        assertEquals("My Appointments", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        tabs.getTabAt(1).select();
        final User_appointment_list page = (User_appointment_list) ((Appointment_activity) hub).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        final ListView list = (ListView) page.getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The adapter builds the row view directly, so no layout pass is needed to read it or
        // click it.
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("Mohan", ((TextView) item.findViewById(R.id.patient_name)).getText().toString());
        // Cancel opens a dialog with a reason field; the positive button submits the text.
        item.findViewById(R.id.cancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.message_cancel_appointment)).setText("Out of town");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The status change is awaited on the seeded row, and the cancel is recorded as made by
        // the customer, with the typed reason.
        waitFor(() -> row.get("status").getAsString().equals("CANCELED"));
        assertEquals("CUSTOMER", row.get("cancel_by").getAsString());
        assertEquals("Out of town", row.get("cancel_message").getAsString());
        // A newly built row shows the booking's new state through the cancel button's label.
        waitFor(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.cancel)).getText().toString().equals("Canceled"));
    }

    @Test
    public void theDoctorSeesTheDayAndClosesAnAppointmentFromThePatientsHistory() throws Exception {
        // Adding this mobile to admin_mobiles before signIn makes Dr. Rao an admin, so page 0 of
        // the old hub is the staff list.
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876533003"));
        DrawerActivity home = signIn("Dr. Rao", "9876533003");
        final JsonObject row = booking("Kiran", "+919876533004", "0");
        final Activity hub = openEntry(home, "Quick Appointment");
        final Staff_appointment_list page = (Staff_appointment_list) ((Appointment_activity) hub).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        final RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.appointment_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The header counts one appointment for the day and none closed.
        assertEquals("1", ((TextView) page.getView().findViewById(R.id.total)).getText().toString());
        assertEquals("0", ((TextView) page.getView().findViewById(R.id.total_closed)).getText().toString());
        ViewPager places = (ViewPager) page.getView().findViewById(R.id.doctor_location_list);
        // The doctor's places pager holds one place in the fake practice.
        assertEquals(1, places.getAdapter().getCount());

        // a row opens the patient's history, whose menu-less row closes the appointment
        list.measure(0, 0);
        // The layout gives the list children, so getChildAt(0) is the first appointment.
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        // A row click starts the history activity, which Robolectric records instead of launching,
        // so it is built from the intent.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(Appointment_patient_history_activity.class.getName(), next.getComponent().getClassName());
        final Appointment_patient_history_activity history = Robolectric.buildActivity(Appointment_patient_history_activity.class, next).setup().get();
        // The history's list is read straight from the activity's appointment_list field.
        final RecyclerView rows = history.appointment_list;
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        View item = rows.getChildAt(0);
        assertEquals("Kiran", ((TextView) item.findViewById(R.id.patient_name)).getText().toString());
        // The row's closed control asks for confirmation, and the positive button marks the
        // booking CLOSED.
        item.findViewById(R.id.closed).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> row.get("status").getAsString().equals("CLOSED"));
    }
}
