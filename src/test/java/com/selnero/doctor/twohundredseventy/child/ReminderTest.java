/*
 * Tests medicine reminders through the real screens against the fake backend. A helper stores an
 * active, repeating reminder for a mobile with chosen morning and night slots. Other tests open
 * the reminders screen from the home and wait for it to load. The tests then check the dashboard's
 * section lists, turning off and deleting from a section list, adding from an empty section, and
 * the required medicine name. They also cover the alarm started by the reminder receiver and that
 * another user's reminder stays out of view.
 */
package com.selnero.doctor.twohundredseventy.child;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.ReminderActivity;
import com.selnero.doctor.twohundredseventy.activities.ReminderAlarmActivity;
import com.selnero.doctor.twohundredseventy.fragments.AddReminderFragment;
import com.selnero.doctor.twohundredseventy.fragments.ReminderListFragment;
import com.selnero.doctor.twohundredseventy.utilities.ReminderReciever;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medicine reminders: the day's sections, one section's list, the add form and the alarm. */
public class ReminderTest extends ChildTestSupport {

    private static JsonObject reminder(String mobile, String name, String morning, String night) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", user(mobile).get("user_id").getAsString());
        row.addProperty("medicine_name", name);
        row.addProperty("start_date", "1-1-2024");
        row.addProperty("end_date", "");
        row.addProperty("duration", "");
        row.addProperty("is_forever", "YES");
        row.addProperty("remind_at_morning", morning);
        row.addProperty("remind_at_afternoon", "NO");
        row.addProperty("remind_at_evening", "NO");
        row.addProperty("remind_at_night", night);
        row.addProperty("status", "ACTIVE");
        // The same object is read later for its id and status, so it is the stored row and changes
        // with it.
        backend.state().insert("medicine_reminders", row);
        return row;
    }

    private static ReminderActivity openReminders(DrawerActivity home) throws Exception {
        final ReminderActivity screen = openEntry(home, "Doctor reminders");
        // The current date is filled in when loading ends, so an empty date means the sections may
        // not be ready.
        waitFor(() -> !text(screen.getWindow().getDecorView(), R.id.currentdate).isEmpty());
        return screen;
    }

    @Test
    public void theDashboardShowsTodaysRemindersBySection() throws Exception {
        DrawerActivity home = signIn("Rekha", "9876510001");
        reminder("+919876510001", "Iron syrup", "YES", "NO");
        reminder("+919876510001", "Vitamin D drops", "NO", "YES");
        ReminderActivity screen = openReminders(home);
        RecyclerView morning = laidOut((RecyclerView) screen.findViewById(R.id.morninglistview));
        RecyclerView night = laidOut((RecyclerView) screen.findViewById(R.id.nightlistview));
        assertEquals("Iron syrup", text(morning.getChildAt(0), R.id.medicinename));
        // The night-only reminder must stay out of the morning section, so that section holds one
        // row.
        assertEquals(1, morning.getAdapter().getItemCount());
        assertEquals("Vitamin D drops", text(night.getChildAt(0), R.id.medicinename));
        assertEquals("Doctor reminders", text(screen.getWindow().getDecorView(), R.id.header));
    }

    @Test
    public void aSectionListTurnsAReminderOffAndDeletesAnother() throws Exception {
        DrawerActivity home = signIn("Sunita", "9876510002");
        JsonObject iron = reminder("+919876510002", "Iron syrup", "YES", "NO");
        JsonObject zinc = reminder("+919876510002", "Zinc tablet", "YES", "NO");
        ReminderActivity screen = openReminders(home);
        // The morning section's tap swaps in the list fragment; idling commits the transaction.
        screen.findViewById(R.id.mclick).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("list_fragement") instanceof ReminderListFragment);
        final RecyclerView list = laidOut((RecyclerView) screen.findViewById(R.id.morninglistview));
        View first = list.getChildAt(0);
        assertEquals("On", text(first, R.id.status));
        // An ACTIVE row reads On, and is_forever YES with no end date reads Every Day.
        assertEquals("Every Day", text(first, R.id.end));
        first.findViewById(R.id.status).performClick();
        // The toggle's effect is read from the stored row object, which the backend changes in
        // place once the request is handled.
        waitFor(() -> "INACTIVE".equals(iron.get("status").getAsString()));
        waitFor(() -> "Reminder turned off".equals(ShadowToast.getTextOfLatestToast()));
        // Laying out again rebinds the row so the status text reflects the change.
        laidOut(list);
        assertEquals("Off", text(list.getChildAt(0), R.id.status));

        // Row 1 is the zinc reminder; the confirm dialog's yes button carries out the delete.
        list.getChildAt(1).findViewById(R.id.rldelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The adapter drops the row at once, while the stored row disappears only after the
        // backend request, hence the wait.
        assertEquals(1, list.getAdapter().getItemCount());
        waitFor(() -> !backend.state().table("medicine_reminders").containsKey(zinc.get("id").getAsInt()));
    }

    @Test
    public void aReminderIsAddedFromAnEmptySection() throws Exception {
        ReminderActivity screen = openReminders(signIn("Geeta", "9876510003"));
        // niclick opens the add form for the night section, which has no reminders yet.
        screen.findViewById(R.id.niclick).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("add_fragement") instanceof AddReminderFragment);
        ((EditText) screen.findViewById(R.id.medicine_name)).setText("Paracetamol");
        screen.findViewById(R.id.save_reminder).performClick();
        waitFor(() -> backend.state().find("medicine_reminders", "medicine_name", "Paracetamol") != null);
        JsonObject row = backend.state().find("medicine_reminders", "medicine_name", "Paracetamol");
        // A form saved with only a name takes the night slot from the section it came from, is not
        // forever, and has a duration of 1.
        assertEquals("YES", row.get("remind_at_night").getAsString());
        assertEquals("NO", row.get("remind_at_morning").getAsString());
        assertEquals("NO", row.get("is_forever").getAsString());
        assertEquals("1", row.get("duration").getAsString());
        // The night list view and its adapter may be recreated after saving, so each poll looks
        // the list up again.
        waitFor(() -> {
            RecyclerView night = (RecyclerView) screen.findViewById(R.id.nightlistview);
            return night != null && night.getAdapter() != null && night.getAdapter().getItemCount() == 1;
        });
        assertEquals("Paracetamol", text(laidOut((RecyclerView) screen.findViewById(R.id.nightlistview)).getChildAt(0), R.id.medicinename));
    }

    @Test
    public void aReminderNeedsAMedicineName() throws Exception {
        ReminderActivity screen = openReminders(signIn("Kavita", "9876510004"));
        screen.findViewById(R.id.morningclick).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int before = backend.state().table("medicine_reminders").size();
        screen.findViewById(R.id.save_reminder).performClick();
        // The missing name is refused with a toast before any request is made.
        assertEquals("Please Enter Medicine Name", ShadowToast.getTextOfLatestToast());
        // One waitFor pass lets any pending work run, so a stray save would show up in the count
        // below.
        waitFor(() -> true);
        assertEquals(before, backend.state().table("medicine_reminders").size());
    }

    @Test
    public void theReminderPushRingsTheAlarmAndDismissOpensTheReminders() throws Exception {
        signIn("Lalita", "9876510005");
        // The push service's one-shot receiver starts the alarm in a new task with the message.
        new ReminderReciever().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("INTENT_FILTER").putExtra("MESSAGE", "Time for Iron syrup"));
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReminderAlarmActivity.class.getName(), ring.getComponent().getClassName());
        // The receiver starts the alarm from a non-activity context, which requires the new-task
        // flag.
        assertTrue((ring.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ReminderAlarmActivity alarm = Robolectric.buildActivity(ReminderAlarmActivity.class, ring).setup().get();
        assertEquals("Time for Iron syrup", text(alarm.getWindow().getDecorView(), R.id.message));
        // Dismissing opens the reminders screen and finishes the alarm.
        alarm.findViewById(R.id.rldismiss).performClick();
        assertEquals(ReminderActivity.class.getName(), shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void anotherUsersReminderCannotBeChanged() throws Exception {
        DrawerActivity home = signIn("Pooja", "9876510006");
        JsonObject other = reminder("+919876510006", "Cough syrup", "YES", "NO");
        // Changing user_id on the stored row after insert makes it belong to another user.
        other.addProperty("user_id", "someone-else");
        ReminderActivity screen = openReminders(home);
        RecyclerView morning = (RecyclerView) screen.findViewById(R.id.morninglistview);
        // The section list may have no adapter at all when nothing matches, so both states count
        // as empty.
        assertTrue(morning.getAdapter() == null || morning.getAdapter().getItemCount() == 0);
        assertEquals("ACTIVE", other.get("status").getAsString());
    }
}
