/*
 * Checks the reminder screen in both of its states. A row in the backend's appointment_reminders
 * table for the signed-in doctor shows as a list row, with the empty notice hidden. With no rows,
 * the notice shows and the list is hidden. clearReminders empties the table after each test.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Appointment_reminder_activity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The practice's appointment reminders. */
public class AppointmentReminderTest extends AppTest {

    @After
    public void clearReminders() {
        backend.state().table("appointment_reminders").clear();
    }

    @Test
    public void theDoctorSeesTheRemindersSetOnAppointments() throws Exception {
        // The mobile is made an admin mobile before the sign-in that uses it.
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876511001"));
        signIn("Dr. Iyer", "9876511001");
        JsonObject reminder = new JsonObject();
        reminder.addProperty("appointment_id", "41");
        // doctor_id is read after signIn, which stores it in the preferences, so the reminder
        // belongs to the signed-in doctor.
        reminder.addProperty("doctor_id", myPrefs().getString("doctor_id", ""));
        reminder.addProperty("customer_name", "Ravi");
        reminder.addProperty("customer_mobile", "+919876511002");
        reminder.addProperty("profile_photo", "");
        reminder.addProperty("reminder_date", "20-Dec-2026");
        reminder.addProperty("reminder_message", "Bring the X-ray");
        backend.state().insert("appointment_reminders", reminder);

        final Appointment_reminder_activity screen = Robolectric.buildActivity(Appointment_reminder_activity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.reminder_list);
        // Waiting only for an adapter is enough here, because the single row is inserted before
        // the screen starts loading.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Appointment Reminders", screen.getSupportActionBar().getTitle().toString());
        // Asks the adapter for row 0 directly, with no convertView; this needs no layout pass of
        // the ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ravi", ((TextView) row.findViewById(R.id.patient_name)).getText().toString());
        assertEquals("Bring the X-ray", ((TextView) row.findViewById(R.id.remark)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.reminder_not_available).getVisibility());
    }

    @Test
    public void withoutRemindersTheScreenSaysSo() throws Exception {
        signIn("Sunil", "9876511003");
        final Appointment_reminder_activity screen = Robolectric.buildActivity(Appointment_reminder_activity.class).setup().get();
        // The notice only becomes visible once the load has finished with no rows, so the test
        // waits on it instead of asserting at once.
        waitFor(() -> screen.findViewById(R.id.reminder_not_available).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.reminder_list).getVisibility());
    }
}
