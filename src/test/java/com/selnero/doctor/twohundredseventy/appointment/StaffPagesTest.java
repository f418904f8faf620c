/*
 * Drives a staff member's settings screens end to end against the backend's state. Before each
 * test one service, one clinic address and one staff row are seeded; each test signs an admin in,
 * walks the appointment hub's menu to the settings hub, and opens the staff member from there. Tab
 * pages of the staff screen are reached through page(), and time dialogs are answered through
 * pickTime(). Results are read back with rowsOf(), which keeps only this staff member's rows, and
 * the @After step empties every table the tests or the app write so that no row carries into the
 * next test.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.Appointment.New_Quick_Appointment_Setting;
import com.selnero.doctor.twohundredseventy.activities.AppointmentAddStaff;
import com.selnero.doctor.twohundredseventy.activities.Appointment_setting_activity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.selnero.doctor.twohundredseventy.appointment.SettingScreens.row;
import static com.selnero.doctor.twohundredseventy.appointment.SettingScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A staff member's pages from the settings hub: booking setting, places and times, weekly hours, breaks. */
public class StaffPagesTest extends AppTest {

    /**
     * Ids handed back by the inserts in practice(); assertions compare stored rows against these,
     * so they do not depend on which ids the backend assigns.
     */
    private int staff, service, clinic;

    /**
     * Runs before each test, so the settings hub's wait for exactly one staff row and the staff
     * screen's waits for one service and one address row all hold.
     */
    @Before
    public void practice() {
        // row() pairs names with values and stores every field as a string; only the returned id
        // is kept.
        service = backend.state().insert("appointment_services", row("name", "Consultation", "service_amount", "300", "service_duration", "30"));
        // The clinic's 10:00 to 11:00 window is what the Monday test later expects to see under
        // the address as "10:00 - 11:00".
        clinic = backend.state().insert("appointment_addresses", row("place", "City Clinic", "address", "12 Park Road", "from_time", "10:00", "to_time", "11:00"));
        staff = backend.state().insert("appointment_staff", row("name", "Dr. Sen", "staff_mobile", "9876690960", "education", "MBBS"));
    }

    /**
     * Removes the one config flag a test sets and clears the seeded tables together with those the
     * app fills on save, since rowsOf() would otherwise see earlier tests' rows.
     */
    @After
    public void clear() {
        backend.state().config.remove("advance_quick_appointment");
        for (String table : new String[]{"appointment_services", "appointment_addresses", "appointment_staff", "staff_addresses",
                "staff_hours", "staff_breaks", "doctor_settings"}) {
            backend.state().table(table).clear();
        }
    }

    /** Signs the admin in and opens the settings hub from the appointment hub's menu, once its staff list shows. */
    private ActivityController<Appointment_setting_activity> openSettings(String mobile) throws Exception {
        // The admin list holds numbers in +91 form, so the bare mobile passed in is prefixed
        // before it is added and before sign-in.
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+91" + mobile));
        DrawerActivity home = signIn("Dr. Bose", mobile);
        Activity hub = openEntry(home, home.getString(R.string.other_quick_appointment));
        hub.findViewById(R.id.menu_icon).performClick();
        // The popup is not clicked through its views; its item listener is called directly with
        // the settings item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.appointment_setting));
        // The hub only records the intent, so the test checks its target and builds the settings
        // activity from that same intent, carrying any extras over.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(Appointment_setting_activity.class.getName(), next.getComponent().getClassName());
        ActivityController<Appointment_setting_activity> settings = Robolectric.buildActivity(Appointment_setting_activity.class, next).setup();
        final ListView list = (ListView) settings.get().findViewById(R.id.list);
        // Blocks until the adapter is set and holds the single seeded staff row, so callers can
        // click position 0 at once.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return settings;
    }

    /** Opens the staff member from the settings hub. */
    private Activity openStaff(String mobile) throws Exception {
        Activity settings = openSettings(mobile).get();
        ListView list = (ListView) settings.findViewById(R.id.list);
        // The row view is inflated straight from the adapter and clicked; the activity it starts
        // depends on config, which is why the result is a plain Activity: the flag test expects
        // New_Quick_Appointment_Setting, the others AppointmentAddStaff.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return start(settings);
    }

    /** The breaks page of a staff member with one Tuesday break, 1 to 2 PM, once it shows. */
    private View breaksPage(String mobile) throws Exception {
        // Day id 2 is Tuesday; staff_id goes in separately because row() only stores strings and
        // the id is an int.
        JsonObject old = row("appointment_day_time_id", "2", "time_from", "01:00 PM", "time_to", "02:00 PM");
        old.addProperty("staff_id", staff);
        backend.state().insert("staff_breaks", old);
        AppointmentAddStaff screen = (AppointmentAddStaff) openStaff(mobile);
        // Tab 3 is the breaks page; the wait below holds until the page has loaded the seeded
        // break and shows a count of one on Tuesday.
        final View page = page(screen, 3);
        final TextView tuesday = (TextView) page.findViewById(R.id.breaktuesday);
        waitFor(() -> tuesday.getText().toString().equals("1 " + screen.getString(R.string.breaks)));
        return page;
    }

    /**
     * Selects the tab, waits for the pager to settle on it, then finds the page by the tag format
     * FragmentPagerAdapter gives its items, "android:switcher:" plus pager id plus position; if no
     * fragment has that tag, getView() is called on null and throws.
     */
    private static View page(AppointmentAddStaff screen, int position) throws Exception {
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(position).select();
        waitFor(() -> pager.getCurrentItem() == position);
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    /**
     * Answers the latest dialog, which must be the time dialog the preceding click opened; the
     * hour is 0 to 23, so pickTime(10, 30) shows as 10:30 AM.
     */
    private static void pickTime(int hour, int minute) {
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker time = (TimePicker) picker.findViewById(R.id.simpleTimePicker);
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        picker.findViewById(R.id.set_time).performClick();
    }

    /**
     * Keeps the table's iteration order; callers index into the result, for example get(0) as
     * Monday and get(6) as Sunday, so they depend on that order.
     */
    private List<JsonObject> rowsOf(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : backend.state().table(table).values()) {
            if (row.get("staff_id").getAsInt() == staff) {
                rows.add(row);
            }
        }
        return rows;
    }

    @Test
    public void theAdminSetsTheServicesAndAddressesOfADoctorsMonday() throws Exception {
        // With this flag at YES the staff click leads to the per-day quick setting screen, as the
        // next assertion checks.
        backend.state().config.addProperty("advance_quick_appointment", "YES");
        final Activity screen = openStaff("9876690911");
        assertTrue(screen instanceof New_Quick_Appointment_Setting);
        final RecyclerView services = (RecyclerView) screen.findViewById(R.id.service_recyler);
        final RecyclerView addresses = (RecyclerView) screen.findViewById(R.id.address_recyler);
        waitFor(() -> services.getAdapter() != null && services.getAdapter().getItemCount() == 1
                && addresses.getAdapter() != null && addresses.getAdapter().getItemCount() == 1);
        RecyclerView days = (RecyclerView) screen.findViewById(R.id.day_date_recycler);
        // No day entry is tapped in this test, yet the saved row below carries setting_type DAY
        // and key "1".
        assertEquals(7, days.getAdapter().getItemCount());

        // nothing chosen yet: Done asks, and the check stops at the services
        screen.findViewById(R.id.done_listner).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save this setting?", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.getString(R.string.select_service_minimum).equals(ShadowToast.getTextOfLatestToast()));

        // The service list reacts to touch events, so tap() sends a down and up pair at the row's
        // centre rather than a click.
        SettingScreens.tap(services, 0);
        screen.findViewById(R.id.done_listner).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.getString(R.string.selecte_address_minimum).equals(ShadowToast.getTextOfLatestToast()));

        // The address row joins address and window as address, newline, "from - to", built here
        // from the values seeded in practice().
        TextView address = (TextView) row(addresses, 0).findViewById(R.id.address_selected);
        assertEquals("12 Park Road\n10:00 - 11:00", address.getText().toString());
        address.performClick();
        screen.findViewById(R.id.done_listner).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> backend.state().table("doctor_settings").size() == 1);
        JsonObject saved = backend.state().rows("doctor_settings").get(0).getAsJsonObject();
        assertEquals(staff, saved.get("doctor_id").getAsInt());
        assertEquals("DAY", saved.get("setting_type").getAsString());
        assertEquals("1", saved.get("key").getAsString());
        assertEquals(service, saved.getAsJsonArray("services").get(0).getAsInt());
        // The address id comes back as a string inside an object, so the clinic id is compared as
        // text.
        assertEquals(String.valueOf(clinic), saved.getAsJsonArray("addresses").get(0).getAsJsonObject().get("address_id").getAsString());
        waitFor(() -> "Appointment setting saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Saving with nothing ticked shows a toast and writes nothing; after ticking the clinic and
     * picking 10:30 as its start, one row is saved and the pager moves on to tab 3.
     */
    @Test
    public void theAdminTicksAPlaceWithItsTimes() throws Exception {
        AppointmentAddStaff screen = (AppointmentAddStaff) openStaff("9876690912");
        // The screen keeps the chosen staff id in a static field, which must equal the seeded id.
        assertEquals(staff, AppointmentAddStaff.staffid);
        View page = page(screen, 2);
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        page.findViewById(R.id.save).performClick();
        assertEquals(screen.getString(R.string.select_address), ShadowToast.getTextOfLatestToast());
        assertTrue(rowsOf("staff_addresses").isEmpty());

        ((CheckBox) row(list, 0).findViewById(R.id.checkbox)).setChecked(true);
        // row() lays the list out on each call, so the row is fetched again after every change
        // rather than held.
        row(list, 0).findViewById(R.id.from_time).performClick();
        pickTime(10, 30);
        assertEquals("10:30 AM", ((TextView) row(list, 0).findViewById(R.id.from_time)).getText().toString());
        page.findViewById(R.id.save).performClick();
        waitFor(() -> rowsOf("staff_addresses").size() == 1);
        JsonObject place = rowsOf("staff_addresses").get(0);
        assertEquals(clinic, place.get("address_id").getAsInt());
        assertEquals("10:30 AM", place.get("from_time").getAsString());
        // No end time was picked, and the stored end is 05:00 PM rather than the clinic's own
        // 11:00.
        assertEquals("05:00 PM", place.get("to_time").getAsString());
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        waitFor(() -> pager.getCurrentItem() == 3);
    }

    /**
     * On tab 1 the Sunday icon marks Sunday closed and Monday's start is set to 10:00; saving
     * writes seven rows and moves to tab 2, and a second save with Monday's end text edited must
     * also reach the backend.
     */
    @Test
    public void theAdminSavesTheWeeklyHoursTwice() throws Exception {
        AppointmentAddStaff screen = (AppointmentAddStaff) openStaff("9876690913");
        final View page = page(screen, 1);
        waitFor(() -> page.findViewById(R.id.doctor_hours_layout).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.sundayimg).performClick();
        page.findViewById(R.id.mondayfromTime).performClick();
        pickTime(10, 0);
        page.findViewById(R.id.saveDetail).performClick();
        // Seven rows, one per weekday; rowsOf() keeps table order, so index 0 is Monday and 6 is
        // Sunday.
        waitFor(() -> rowsOf("staff_hours").size() == 7);
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        waitFor(() -> pager.getCurrentItem() == 2);
        JsonObject monday = rowsOf("staff_hours").get(0), sunday = rowsOf("staff_hours").get(6);
        assertEquals("10:00 AM", monday.get("time_from").getAsString());
        assertEquals("Closed", sunday.get("status").getAsString());

        // a second save goes out too (the list of days is kept after a save)
        ((TextView) page.findViewById(R.id.mondayendTime)).setText("01:00 PM");
        page.findViewById(R.id.saveDetail).performClick();
        // Both conditions must hold together: the row count stays at seven while Monday's end
        // becomes 01:00 PM.
        waitFor(() -> rowsOf("staff_hours").size() == 7 && "01:00 PM".equals(rowsOf("staff_hours").get(0).get("time_to").getAsString()));
    }

    /**
     * Starts from the seeded Tuesday break; Monday's add creates a break at once, Tuesday's only
     * break is deleted, and after saving just the new Monday break remains, with day id 1 and
     * times 08:00 AM to 08:00 PM.
     */
    @Test
    public void theAdminAddsAndRemovesBreaks() throws Exception {
        final View page = breaksPage("9876690914");
        final TextView tuesday = (TextView) page.findViewById(R.id.breaktuesday);

        page.findViewById(R.id.mondayAdd).performClick();
        assertEquals("1 " + page.getContext().getString(R.string.breaks), ((TextView) page.findViewById(R.id.breakmonday)).getText().toString());
        tuesday.performClick();
        RecyclerView tuesdays = (RecyclerView) page.findViewById(R.id.recyclerview2);
        // recyclerview2 lists Tuesday's breaks once the Tuesday label is clicked; row 0 is the
        // seeded 1 to 2 PM break.
        row(tuesdays, 0).findViewById(R.id.delete).performClick();
        page.findViewById(R.id.saveDetail).performClick();
        waitFor(() -> "Breaks saved".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> breaks = rowsOf("staff_breaks");
        assertEquals(1, breaks.size());
        assertEquals(1, breaks.get(0).get("appointment_day_time_id").getAsInt());
        assertEquals("08:00 AM", breaks.get(0).get("time_from").getAsString());
        assertEquals("08:00 PM", breaks.get(0).get("time_to").getAsString());
    }

    /**
     * The hour is changed to 15 in the dialog and then cancelled, so after saving the stored start
     * must still read 01:00 PM, not 03:00 PM.
     */
    @Test
    public void aCancelledBreakTimeIsNotSaved() throws Exception {
        final View page = breaksPage("9876690915");
        final TextView tuesday = (TextView) page.findViewById(R.id.breaktuesday);
        tuesday.performClick();
        // llfromtime is the row's start-time area, whose click opens the time dialog read below.
        row((RecyclerView) page.findViewById(R.id.recyclerview2), 0).findViewById(R.id.llfromtime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TimePicker) picker.findViewById(R.id.simpleTimePicker)).setCurrentHour(15);
        picker.findViewById(R.id.cancel_time).performClick();
        page.findViewById(R.id.saveDetail).performClick();
        waitFor(() -> "Breaks saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("01:00 PM", rowsOf("staff_breaks").get(0).get("time_from").getAsString());
    }

    @Test
    public void aReloadWithoutConnectionEmptiesTheStaffList() throws Exception {
        // After the hub shows its one staff row, the add button is pressed and the app is set
        // offline; the pause and resume then lead to the connectivity toast and an empty list.
        ActivityController<Appointment_setting_activity> settings = openSettings("9876690916");
        ListView list = (ListView) settings.get().findViewById(R.id.list);
        settings.get().findViewById(R.id.add_doctor_button).performClick();
        AppGlobals.isOnline = false;
        try {
            settings.pause().resume();
            waitFor(() -> "Internet Connectivity Problem".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // isOnline is static, so it is restored in finally even when the wait fails; left
            // false it would carry into the next test.
            AppGlobals.isOnline = true;
        }
        // the next frames lay the list out again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Zero child views means the list was laid out again with no rows after the failed reload.
        assertEquals(0, list.getChildCount());
    }
}
