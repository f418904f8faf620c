/*
 * Tests the tablet home screen reached from the signed-in home. open() lays out the tile list, and
 * tile() clicks the tile with a given label. patients() waits for patient_list to reach a given
 * size and lays it out. Seeding helpers insert patients and booked appointments into the backend,
 * whose stored objects the assertions read back. The tests cover patient search, the folders and
 * appointments tiles with their close and skip menus, the add-patient form, and setting, editing,
 * deleting and reloading reminders.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tablet home: tiles, the patient lists they open, adding a patient and the reminders. */
public class TabletHomeTest extends TabTestSupport {

    private static TabActivity open(String name, String mobile) throws Exception {
        TabActivity screen = openEntry(signIn(name, mobile), "Tablet prescription");
        // The tile list is laid out at once so its rows exist for tile().
        rows((RecyclerView) screen.findViewById(R.id.quick_access_list));
        return screen;
    }

    /** Taps the tile with this label. */
    private static void tile(TabActivity screen, String label) {
        // The list is laid out again before searching, then the first row with the label gets a
        // click.
        RecyclerView tiles = rows((RecyclerView) screen.findViewById(R.id.quick_access_list));
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (label.equals(text(tiles.getChildAt(i), R.id.text))) {
                tiles.getChildAt(i).findViewById(R.id.rlmain).performClick();
                return;
            }
        }
        // Reached only when no tile carries this label.
        throw new AssertionError("no tile " + label);
    }

    private static RecyclerView patients(TabActivity screen, int size) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.patient_list);
        // Waits until the exact size is reached, then lays the list out so its rows can be read.
        waitFor(() -> count(list) == size);
        return rows(list);
    }

    private static JsonObject patient(String name, String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("username", name);
        user.addProperty("role_id", 1);
        // "user_id" names the key under which insert records the new row's id.
        backend.state().insert("users", user, "user_id");
        return user;
    }

    @Test
    public void theTilesOpenThePatientListAndTheSearchNarrowsIt() throws Exception {
        patient("Ramesh Kulkarni", "+919876530001");
        patient("Ritu Kulkarni", "+919876530002");
        TabActivity screen = open("Dr Anand", "9876530003");
        tile(screen, "Patients");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.patient_list);
        // Waits for at least three rows, so the search below has rows it must exclude as well as
        // the two it keeps.
        waitFor(() -> count(list) >= 3);
        ((EditText) screen.findViewById(R.id.edt_patient_search)).setText("kulkarni");
        waitFor(() -> count(list) == 2);
        assertEquals("Ramesh Kulkarni", text(rows(list).getChildAt(0), R.id.tab_patient_name));
        assertEquals("+919876530001", text(list.getChildAt(0), R.id.tab_patient_mobile));
        // The patients have no date of birth seeded, so "NA" is shown.
        assertEquals("NA", text(list.getChildAt(0), R.id.tab_patient_dob));
        ((EditText) screen.findViewById(R.id.edt_patient_search)).setText("ritu");
        waitFor(() -> count(list) == 1);
        assertEquals("Ritu Kulkarni", text(rows(list).getChildAt(0), R.id.tab_patient_name));
        // patient_list_filter holds the narrowed rows, one after the second search.
        assertEquals(1, screen.patient_list_filter.size());
    }

    @Test
    public void theFoldersTileShowsEachFoldersPatient() throws Exception {
        patient("Nisha Rao", "+919876530051");
        JsonObject folder = new JsonObject();
        // The folder is owned by the doctor's number with the +91 prefix and points at the
        // patient's mobile.
        folder.addProperty("owner", "+919876530052");
        folder.addProperty("patient_mobile", "+919876530051");
        folder.addProperty("folder_name", "X-rays");
        backend.state().insert("folders", folder, "folder_id");
        TabActivity screen = open("Dr Anand", "9876530052");
        tile(screen, "Folders");
        View row = patients(screen, 1).getChildAt(0);
        assertEquals("Nisha Rao", text(row, R.id.tab_patient_name));
        assertEquals("+919876530051", text(row, R.id.tab_patient_mobile));
        // The folder's name is shown in the row's child label.
        assertEquals("X-rays", text(row, R.id.tab_child_label));
    }

    /** A booked appointment as the appointments area keeps it. */
    private static JsonObject appointment(String name, String mobile, String queue, String time, String payment) {
        JsonObject appointment = new JsonObject();
        appointment.addProperty("customer_name", name);
        appointment.addProperty("customer_mobile", mobile);
        appointment.addProperty("queue_number", queue);
        appointment.addProperty("appointment_time", time);
        appointment.addProperty("payment_status", payment);
        appointment.addProperty("status", "BOOKED");
        appointment.addProperty("is_skip", "NO");
        // insert returns the new id, which is also copied onto the object so callers can read it.
        int id = backend.state().insert("appointments", appointment, "appointment_id");
        appointment.addProperty("appointment_id", id);
        return appointment;
    }

    private static void longPressMenu(View row, int item) {
        // Long-pressing the card opens its popup, and the chosen item is passed to the listener
        // directly.
        row.findViewById(R.id.item_view_card).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void theAppointmentTileShowsTokensTimesAndPayment() throws Exception {
        // The table is cleared so that the list holds only the appointments seeded here.
        backend.state().table("appointments").clear();
        appointment("Sunil", "+919876530011", "4", "10:30 AM", "SUCCESS");
        TabActivity screen = open("Dr Anand", "9876530012");
        tile(screen, "Appointments");
        View row = patients(screen, 1).getChildAt(0);
        assertEquals("4", text(row, R.id.token_count));
        assertEquals("10:30 AM", text(row, R.id.tab_child_label));
        assertEquals("Sunil", text(row, R.id.tab_patient_name));
        // With payment "SUCCESS", the rlbg view is shown on the row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.rlbg).getVisibility());
    }

    @Test
    public void anAppointmentIsClosedFromItsMenu() throws Exception {
        backend.state().table("appointments").clear();
        JsonObject first = appointment("Sunil", "+919876530013", "1", "10:00 AM", "Pending");
        appointment("Meena", "+919876530014", "2", "10:15 AM", "Pending");
        TabActivity screen = open("Dr Anand", "9876530015");
        tile(screen, "Appointments");
        // Closes the first row, which is the appointment with queue 1.
        longPressMenu(patients(screen, 2).getChildAt(0), R.id.action_close);
        waitFor(() -> "Appointment closed".equals(ShadowToast.getTextOfLatestToast()));
        // The stored appointment's status is changed on the same object.
        assertEquals("CLOSED", first.get("status").getAsString());
        // After the reload, only the other appointment is left in the list.
        View row = patients(screen, 1).getChildAt(0);
        assertEquals("Meena", text(row, R.id.tab_patient_name));
    }

    @Test
    public void anAppointmentIsSkippedAfterConfirming() throws Exception {
        backend.state().table("appointments").clear();
        JsonObject booked = appointment("Kiran", "+919876530016", "3", "11:00 AM", "Pending");
        TabActivity screen = open("Dr Anand", "9876530017");
        tile(screen, "Appointments");
        View row = patients(screen, 1).getChildAt(0);
        row.findViewById(R.id.item_view_card).performLongClick();
        // A booked appointment with is_skip "NO" offers skip.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.skip_appointment).isVisible());
        longPressMenu(row, R.id.skip_appointment);
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The title is read through the appcompat alertTitle view of the support dialog.
        TextView title = (TextView) confirm.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Do you want to skip this appointment?", title.getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Appointment skipped".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming sets is_skip to "YES" on the stored object.
        assertEquals("YES", booked.get("is_skip").getAsString());

        // The reloaded row no longer offers skip.
        waitFor(() -> screen.patient_list_filter.size() == 1 && "YES".equals(screen.patient_list_filter.get(0).getIs_skip()));
        View reloaded = patients(screen, 1).getChildAt(0);
        reloaded.findViewById(R.id.item_view_card).performLongClick();
        assertTrue(!ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.skip_appointment).isVisible());
    }

    @Test
    public void aPatientIsAddedOnce() throws Exception {
        // The flag is cleared first so the test starts from a known value.
        AppGlobals.show_patient_dialog = false;
        TabActivity screen = open("Dr Anand", "9876530021");
        tile(screen, "Add patient");
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // A second tap on the tile leaves the same form as the latest dialog rather than opening
        // another.
        tile(screen, "Add patient");
        assertEquals(form, ShadowAlertDialog.getLatestAlertDialog());

        ((EditText) form.findViewById(R.id.edt_patient_name)).setText("Geeta Rao");
        ((EditText) form.findViewById(R.id.edt_patient_mobile)).setText("98765");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a 10 digit mobile number", ((EditText) form.findViewById(R.id.edt_patient_mobile)).getError().toString());

        ((EditText) form.findViewById(R.id.edt_patient_mobile)).setText("9876530022");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Patient added successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The number is stored with a +91 prefix in front of the ten digits typed.
        JsonObject patient = user("+919876530022");
        assertNotNull(patient);
        assertEquals("Geeta Rao", patient.get("username").getAsString());
        // Adding the patient leaves the flag false.
        assertTrue(!AppGlobals.show_patient_dialog);
    }

    @Test
    public void remindersAreSetEditedAndDeleted() throws Exception {
        TabActivity screen = open("Dr Anand", "9876530031");
        RecyclerView form = rows((RecyclerView) screen.findViewById(R.id.set_reminder_list));
        Calendar now = Calendar.getInstance();
        // Builds the day, the month from 1 and the year without zero padding, so day 5 of month 3
        // gives "5-3-" followed by the year.
        String today = now.get(Calendar.DAY_OF_MONTH) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR);
        assertEquals(today, text(form, R.id.reminder_date));

        // Setting a reminder with an empty message sets an error on the remark field.
        form.findViewById(R.id.set_reminder).performClick();
        assertEquals("Enter your reminder message", ((EditText) form.findViewById(R.id.remark)).getError().toString());

        ((EditText) form.findViewById(R.id.remark)).setText("Call the lab");
        form.findViewById(R.id.set_reminder).performClick();
        ListView reminders = (ListView) screen.findViewById(R.id.reminder_list);
        waitFor(() -> reminders.getAdapter().getCount() == 1);
        String userId = user("+919876530031").get("user_id").getAsString();
        // The reminder is stored under the signed-in doctor's user_id.
        JsonObject stored = backend.state().find("tab_reminders", "user_id", userId);
        assertEquals("Call the lab", stored.get("reminder_message").getAsString());
        assertEquals(today, stored.get("reminder_date").getAsString());

        // The row is built straight from the adapter, since ListView rows are not laid out here.
        View row = reminders.getAdapter().getView(0, null, reminders);
        assertEquals("Call the lab", text(row, R.id.remark_text));
        row.findViewById(R.id.menu_icon).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_reminder_edit));
        // Choosing edit copies the reminder's message back into the form.
        assertEquals("Call the lab", text(form, R.id.remark));
        ((EditText) form.findViewById(R.id.remark)).setText("Call the lab at noon");
        form.findViewById(R.id.set_reminder).performClick();
        waitFor(() -> "Reminder updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The same stored object now holds the edited message.
        assertEquals("Call the lab at noon", stored.get("reminder_message").getAsString());

        row = reminders.getAdapter().getView(0, null, reminders);
        row.findViewById(R.id.menu_icon).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_reminder_delete));
        waitFor(() -> reminders.getAdapter().getCount() == 0);
        // The delete removes the backend row as well as the list entry.
        assertEquals(null, backend.state().find("tab_reminders", "user_id", userId));
        // Runs any work still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remindersAreListedWhenTheHomeOpensAgain() throws Exception {
        // The home is kept so the tablet screen can be opened a second time from it.
        DrawerActivity home = signIn("Dr Anand", "9876530041");
        TabActivity screen = openEntry(home, "Tablet prescription");
        RecyclerView form = rows((RecyclerView) screen.findViewById(R.id.set_reminder_list));
        ((EditText) form.findViewById(R.id.remark)).setText("Order vaccines");
        form.findViewById(R.id.set_reminder).performClick();
        waitFor(() -> "Reminder added successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The first screen is finished, so the reminder list below comes from a fresh screen.
        screen.finish();
        // The new screen shows the saved reminder, so the list is filled from the backend and not
        // carried over from the first screen.
        ListView reminders = (ListView) openEntry(home, "Tablet prescription").findViewById(R.id.reminder_list);
        waitFor(() -> reminders.getAdapter().getCount() == 1);
        assertEquals("Order vaccines", text(reminders.getAdapter().getView(0, null, reminders), R.id.remark_text));
    }
}
