/*
 * Robolectric tests of the advanced booking hub, reached from the home grid, that act on its
 * booking page fragment and check what lands in the fake backend's tables. Before each test the
 * practice config turns advance_quick_appointment on, so the home's "Quick Appointment" entry
 * opens New_Quick_Appointment_Activity. bookingPage signs nothing in itself; it takes a signed-in
 * home, starts the hub from the recorded intent and returns the root view of the chosen pager
 * page. The row, tap and slotColour helpers lay a RecyclerView out first, because a list that was
 * never laid out has no child views to find, click or read.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The new booking page: narrowing by date and service, blocking slots and a date, searching recent patients. */
public class NewBookingPageActionsTest extends PracticeTest {

    @Before
    public void advancedBooking() {
        // The flag must be in the config before signIn runs; NewQuickBookingTest shows it is then
        // read into AppGlobals, and with it set the home opens the new hub rather than
        // Appointment_activity.
        backend.state().config.addProperty("advance_quick_appointment", "YES");
    }

    /** The new hub from the home, and its booking page (page 1 for the admin, 0 for a patient). */
    private static View bookingPage(DrawerActivity home, int page) throws Exception {
        // Polls until the home has inflated its dashboard grid, because reading the adapter any
        // earlier would fail.
        waitFor(() -> home.findViewById(R.id.dashboard_grid) != null);
        android.widget.GridView grid = (android.widget.GridView) home.findViewById(R.id.dashboard_grid);
        // The entry is found by its label, not by position, so the order of grid items does not
        // matter; the loop does not stop at a match and runs through the whole adapter.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals("Quick Appointment")) {
                grid.performItemClick(null, i, i);
            }
        }
        // Robolectric records a started activity instead of launching it, so the hub is built here
        // from that intent, and setup() runs it through create, start and resume so its fragments
        // exist.
        Intent next = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        New_Quick_Appointment_Activity hub = Robolectric.buildActivity(New_Quick_Appointment_Activity.class, next).setup().get();
        // The admin's page sits at pager position 1; clicking the tab moves the pager there so
        // that fragment is created before the lookup below.
        if (page == 1) {
            hub.findViewById(R.id.my_appointment_tab).performClick();
        }
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<item id>", and
        // with the default item ids that is the position, so this tag finds the page's fragment.
        return hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page).getView();
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs; the fixed 1000 by 1000 layout then makes the layout
     * manager bind rows, and findViewByPosition returns null for any position it did not lay out.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void theAdminBlocksTwoSlotsWithAReason() throws Exception {
        // Adding the mobile, in the same +91 form the app stores, to admin_mobiles before signIn
        // makes this user an admin, which gives the hub its admin page 1.
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876680840"));
        final View page = bookingPage(signIn("Dr. Pal", "9876680840"), 1);
        final RecyclerView slots = (RecyclerView) page.findViewById(R.id.timeslot_recyclert);
        // The fake practice offers two slots for today, so the test waits for both rows before it
        // touches them.
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 2);
        // A long press puts the page into block mode, shown by the save button becoming visible;
        // in that mode a plain click adds another slot instead of picking one.
        row(slots, 0).findViewById(R.id.time_slot_text).performLongClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.save_click).getVisibility());
        row(slots, 1).findViewById(R.id.time_slot_text).performClick();
        final RecyclerView chips = (RecyclerView) page.findViewById(R.id.taglayout);
        // One chip for each selected slot: the long-pressed one and the clicked one.
        assertEquals(2, chips.getAdapter().getItemCount());
        page.findViewById(R.id.save_click).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Block the selected slots", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Confirming with an empty reason is refused with the enter_message error on the field,
        // and nothing is written, so the later wait for two rows proves the second confirm did the
        // work.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(page.getContext().getString(R.string.enter_message), String.valueOf(((TextView) dialog.findViewById(R.id.message_cancel_appointment)).getError()));
        ((TextView) dialog.findViewById(R.id.message_cancel_appointment)).setText("Surgery");
        dialog.findViewById(R.id.confirm).performClick();
        // One blocked_slots row is stored for each selected slot, each carrying the same reason.
        waitFor(() -> backend.state().table("blocked_slots").size() == 2);
        List<String> blocked = new ArrayList<>();
        for (JsonObject row : backend.state().table("blocked_slots").values()) {
            blocked.add(row.get("slot").getAsString());
            assertEquals("Surgery", row.get("message").getAsString());
        }
        // The message passed to assertTrue is the list itself, so a failure shows which slots were
        // stored.
        assertTrue(blocked.toString(), blocked.contains("10:00 AM") && blocked.contains("10:30 AM"));
        // the reloaded page lists both as blocked and leaves block mode
        waitFor(() -> !dialog.isShowing() && page.findViewById(R.id.save_click).getVisibility() == View.GONE);
        waitFor(() -> chips.getAdapter() != null && chips.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aPatientFindsARecentPatientByNameOrMobile() throws Exception {
        DrawerActivity home = signIn("Ravi", "9876680841");
        String me = user("+919876680841").get("user_id").getAsString();
        // Setting booked_by to the signed-in user's id is what makes both bookings show up in this
        // user's recent patients list.
        PracticeTest.booking("Ravi", "+919876680841", "0").addProperty("booked_by", me);
        PracticeTest.booking("Sita", "+919876680842", "0").addProperty("booked_by", me);
        final View page = bookingPage(home, 0);
        final RecyclerView recent = (RecyclerView) page.findViewById(R.id.recent_patient_recycler);
        waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() == 2);

        ((TextView) page.findViewById(R.id.search_patient)).setText("sit");
        waitFor(() -> recent.getAdapter().getItemCount() == 1);
        assertEquals("Sita", ((TextView) row(recent, 0).findViewById(R.id.customer_name)).getText().toString());
        ((TextView) page.findViewById(R.id.search_patient)).setText("680841");
        waitFor(() -> recent.getAdapter().getItemCount() == 1
                && ((TextView) row(recent, 0).findViewById(R.id.customer_name)).getText().toString().equals("Ravi"));
        ((TextView) page.findViewById(R.id.search_patient)).setText("");
        // Clearing the search brings back the full list of two.
        waitFor(() -> recent.getAdapter().getItemCount() == 2);

        // booking from the recent list needs a slot (10:00 is taken by the two bookings) and then a picked patient
        RecyclerView slots = (RecyclerView) page.findViewById(R.id.timeslot_recyclert);
        row(slots, 1).findViewById(R.id.time_slot_text).performClick();
        // A slot is picked but no patient, so booking stops at the please_select_patient toast and
        // nothing is stored.
        page.findViewById(R.id.book_appointment).performClick();
        assertEquals(page.getContext().getString(R.string.please_select_patient), ShadowToast.getTextOfLatestToast());

        // the patient picked from a narrowed list is the one booked
        ((TextView) page.findViewById(R.id.search_patient)).setText("sit");
        waitFor(() -> recent.getAdapter().getItemCount() == 1);
        // The recent list reacts to touch events, not performClick, so the pick goes through the
        // tap helper.
        tap(recent, 0);
        page.findViewById(R.id.book_appointment).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Two seeded bookings plus this one make three rows; index 2 is the one just added, so its
        // name shows the narrowed pick was used.
        waitFor(() -> backend.state().table("appointments").size() == 3);
        assertEquals("Sita", backend.state().rows("appointments").get(2).getAsJsonObject().get("customer_name").getAsString());
    }

    /** A tap on a row of a horizontal list, as the finger would give it. */
    private static void tap(RecyclerView list, int position) {
        // Exact specs of 2000 by 300 give a horizontal list room to lay out several rows side by
        // side, so the row at the position exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 300);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The touch lands at the centre of the row's bounds, in the list's own coordinates.
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        // A DOWN at time 0 and an UP 10 ms later at the same point, with no move between them,
        // reads as a single tap to the list's touch handling.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String tomorrow(String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Locale.US keeps day and month names in English, so a "d-EEE-MMM" label compares equal to
        // the page's text whatever the machine's locale is.
        return new SimpleDateFormat(pattern, Locale.US).format(day.getTime());
    }

    @Test
    public void aPatientNarrowsTheSlotsByDateAndService() throws Exception {
        // A second service with a 20-minute duration, so picking it can change how the day is cut
        // into slots.
        JsonObject checkup = new JsonObject();
        checkup.addProperty("name", "Checkup");
        checkup.addProperty("service_amount", "200");
        checkup.addProperty("service_duration", "20");
        backend.state().insert("appointment_services", checkup);
        JsonObject taken = PracticeTest.booking("Tara", "+919876680844", "0");
        // Moving this booking to tomorrow leaves today's slots free and takes one of tomorrow's.
        taken.addProperty("booking_date", tomorrow("yyyy-MM-dd"));
        final View page = bookingPage(signIn("Uma", "9876680843"), 0);
        final RecyclerView slots = (RecyclerView) page.findViewById(R.id.timeslot_recyclert);
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 2);
        // Today's first slot is free and shows green.
        assertEquals(page.getResources().getColor(R.color.green), slotColour(slots, 0));

        // Choosing a date installs a new adapter, so the old one is kept to detect the reload by
        // identity.
        Object today = slots.getAdapter();
        tap((RecyclerView) page.findViewById(R.id.date_recyler), 1);
        waitFor(() -> slots.getAdapter() != today);
        // The page heads the chosen date as day of month, short weekday and short month.
        assertEquals(tomorrow("d-EEE-MMM"), ((TextView) page.findViewById(R.id.selected_date_name)).getText().toString());
        // Tomorrow's first slot is the one held by Tara's booking, so it shows gray.
        assertEquals(page.getResources().getColor(R.color.gray), slotColour(slots, 0));

        Object consultation = slots.getAdapter();
        // Position 1 of the service strip is the Checkup service added above.
        tap((RecyclerView) page.findViewById(R.id.service_recyler), 1);
        waitFor(() -> slots.getAdapter() != consultation);
        assertEquals("Checkup", ((TextView) page.findViewById(R.id.selected_service_name)).getText().toString());
        // With Checkup picked, tomorrow lists three slots where the first service gave two.
        assertEquals(3, slots.getAdapter().getItemCount());
    }

    private static int slotColour(RecyclerView slots, int position) {
        // The cast holds only while the slot's background is a plain ColorDrawable; any other
        // drawable throws ClassCastException here.
        return ((ColorDrawable) row(slots, position).findViewById(R.id.time_slot_text).getBackground()).getColor();
    }

    @Test
    public void theAdminBlocksTomorrowByALongPress() throws Exception {
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876680845"));
        final View page = bookingPage(signIn("Dr. Kaur", "9876680845"), 1);
        final RecyclerView dates = (RecyclerView) page.findViewById(R.id.date_recyler);
        // The date strip offers seven days, so position 1 is tomorrow.
        waitFor(() -> dates.getAdapter() != null && dates.getAdapter().getItemCount() == 7);
        // A long press on a date opens the block dialog; the admin page is used because the
        // signed-in user is an admin.
        row(dates, 1).findViewById(R.id.show_selected).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Block this date", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        ((TextView) dialog.findViewById(R.id.message_cancel_appointment)).setText("Travel");
        dialog.findViewById(R.id.confirm).performClick();
        // The blocked date is stored as yyyy-MM-dd, the same form tomorrow() gives for that
        // pattern.
        waitFor(() -> backend.state().find("blocked_dates", "date", tomorrow("yyyy-MM-dd")) != null);
        assertEquals("Travel", backend.state().find("blocked_dates", "date", tomorrow("yyyy-MM-dd")).get("message").getAsString());
        // After the reload, a blocked date shows white text on a red background.
        waitFor(() -> ((TextView) row(dates, 1).findViewById(R.id.dates)).getCurrentTextColor() == android.graphics.Color.WHITE
                && ((ColorDrawable) row(dates, 1).findViewById(R.id.show_selected).getBackground()).getColor() == page.getResources().getColor(R.color.red));
    }
}
