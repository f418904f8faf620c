/*
 * Tests the first page of the quick-appointment hub as an admin doctor sees it. advancedBooking
 * switches advance_quick_appointment on before each test; each test seeds bookings, then dayList
 * signs in as admin, taps the Quick Appointment tile, builds the hub from the recorded Intent and
 * waits until the day list shows the expected count. The hub is kept in a static field so tests
 * can reach its fragments and the activities it starts once dayList returns. row lays the list out
 * before each lookup, because a RecyclerView only has views for laid-out positions.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.twohundredseventy.Appointment.New_Quick_Appointment_Doctor_Schedule_Activity;
import com.selnero.doctor.twohundredseventy.activities.Appointment_patient_history_activity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new hub's day list as the doctor sees it: close or cancel a row, open the patient's history, the schedule screen. */
public class DoctorDayListTest extends PracticeTest {

    @Before
    public void advancedBooking() {
        // Set in config before any screen opens, so the hub loads with advance booking on.
        backend.state().config.addProperty("advance_quick_appointment", "YES");
    }

    /** The admin opens the new hub from the home; returns its day list once it shows n rows. */
    private static RecyclerView dayList(String mobile, final int n) throws Exception {
        // Admin rights must be in place before signIn.
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+91" + mobile));
        DrawerActivity home = signIn("Dr. Iyer", mobile);
        waitFor(() -> home.findViewById(R.id.dashboard_grid) != null);
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Matches tiles by the model's text and clicks every match; the view argument is null
            // because only the position is used.
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals("Quick Appointment")) {
                grid.performItemClick(null, i, i);
            }
        }
        // Stored in the static field for the tests to use after this method returns.
        hub = Robolectric.buildActivity(New_Quick_Appointment_Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // "android:switcher:<pager id>:0" is the tag FragmentPagerAdapter gives its first page's
        // fragment.
        final RecyclerView list = (RecyclerView) hub.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView().findViewById(R.id.appointment_list_recycler);
        // Waits for exactly n rows, so n must match the bookings seeded for the day.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        return list;
    }

    private static New_Quick_Appointment_Activity hub;

    /**
     * Measures and lays the list out at 1000 by 2000 pixels so the layout manager has a view for
     * the position; findViewByPosition returns null for positions not laid out.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void theDoctorClosesOneRowAndCancelsAnotherWithAReason() throws Exception {
        final JsonObject kiran = PracticeTest.booking("Kiran", "+919876680831", "0");
        final JsonObject lata = PracticeTest.booking("Lata", "+919876680832", "0");
        // Gives the second booking a later time; the test then expects the first booking at row 0.
        lata.addProperty("appointment_time", "10:30 AM");
        final RecyclerView list = dayList("9876680830", 2);
        assertEquals("Kiran", ((TextView) row(list, 0).findViewById(R.id.patient_name)).getText().toString());

        // Close asks for confirmation; the positive button confirms it.
        row(list, 0).findViewById(R.id.closed).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the stored booking first, then for the row text, since the list refreshes
        // after the backend change.
        waitFor(() -> kiran.get("status").getAsString().equals("CLOSED"));
        waitFor(() -> ((TextView) row(list, 0).findViewById(R.id.status)).getText().toString().equals("CLOSED"));
        // A closed row no longer offers the close button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.closed).getVisibility());

        row(list, 1).findViewById(R.id.cancel).performClick();
        AlertDialog cancel = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) cancel.findViewById(R.id.message_cancel_appointment)).setText("Doctor on leave");
        // The reason typed in the cancel dialog is sent with the cancellation.
        cancel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> lata.get("status").getAsString().equals("CANCELED"));
        // A cancel from this screen is recorded as made by the doctor.
        assertEquals("DOCTOR", lata.get("cancel_by").getAsString());
        assertEquals("Doctor on leave", lata.get("cancel_message").getAsString());
        waitFor(() -> ((TextView) row(list, 1).findViewById(R.id.status)).getText().toString().equals("CANCELED"));

        // a row opens the patient's history
        row(list, 0).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(Appointment_patient_history_activity.class.getName(), next.getComponent().getClassName());
        final Appointment_patient_history_activity history = Robolectric.buildActivity(Appointment_patient_history_activity.class, next).setup().get();
        // The history screen lists one appointment for that patient.
        waitFor(() -> history.appointment_list.getAdapter() != null && history.appointment_list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aStatusChipNarrowsTheDayList() throws Exception {
        // One closed and one booked booking, matching the chip counts below.
        PracticeTest.booking("Om", "+919876680837", "0").addProperty("status", "CLOSED");
        PracticeTest.booking("Pia", "+919876680838", "0");
        final RecyclerView list = dayList("9876680836", 2);
        RecyclerView chips = (RecyclerView) hub.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView().findViewById(R.id.filter_recycler);
        // ALL (2), BOOKED (1), CLOSED (1), CANCELED (0)
        OldBookingPageTest.tap(chips, 2);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Om", ((TextView) row(list, 0).findViewById(R.id.patient_name)).getText().toString());
        assertEquals("CLOSED (1)", ((TextView) OldBookingPageTest.row(chips, 2).findViewById(R.id.txttags_selected)).getText().toString());
        // White text marks the selected chip.
        assertEquals(Color.WHITE, ((TextView) OldBookingPageTest.row(chips, 2).findViewById(R.id.txttags_selected)).getCurrentTextColor());
    }

    @Test
    public void theScheduleButtonListsTheComingBookings() throws Exception {
        PracticeTest.booking("Mira", "+919876680834", "0");
        JsonObject later = PracticeTest.booking("Nitin", "+919876680835", "0");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Moves the second booking to tomorrow; Locale.US keeps the month abbreviation in
        // appointment_datetime in English.
        later.addProperty("booking_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime()));
        later.addProperty("appointment_datetime", new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(tomorrow.getTime()));
        // Only today's booking is in the day list, so the count is 1.
        dayList("9876680833", 1);
        hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView()
                .findViewById(R.id.schedule).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(New_Quick_Appointment_Doctor_Schedule_Activity.class.getName(), next.getComponent().getClassName());
        New_Quick_Appointment_Doctor_Schedule_Activity schedule = Robolectric.buildActivity(New_Quick_Appointment_Doctor_Schedule_Activity.class, next).setup().get();
        final ListView rows = (ListView) schedule.findViewById(R.id.schedule_list);
        // The schedule lists both bookings, today's and tomorrow's.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // Adapter items are turned into strings and searched for the name and time or date.
        String first = String.valueOf(rows.getAdapter().getItem(0)), second = String.valueOf(rows.getAdapter().getItem(1));
        assertTrue(first, first.contains("Mira") && first.contains("10:00 AM"));
        assertTrue(second, second.contains("Nitin") && second.contains(later.get("appointment_datetime").getAsString()));
        // With bookings present, the not-available message stays hidden.
        assertEquals(View.GONE, schedule.findViewById(R.id.schedule_not_available).getVisibility());
    }
}
