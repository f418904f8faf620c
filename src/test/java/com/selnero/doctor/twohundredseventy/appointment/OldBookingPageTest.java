/*
 * Robolectric tests of the old hub's booking page, Doctor_quick_appointment, for patients and for
 * an admin. openHub starts Appointment_activity from the home grid, page fetches a pager fragment
 * by its switcher tag, and row and tap lay a horizontal list out at fixed size and send touch
 * events to it. The tests book tomorrow's second slot through its validation steps, block and
 * unblock a day by a long press, pay online through Quick_Payment_Activity, and show the page when
 * the practice has no services. Dates are checked in the yyyy-MM-dd form that day() produces.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Appointment_activity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.Quick_Payment_Activity;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;
import com.selnero.doctor.twohundredseventy.fragments.Doctor_quick_appointment;
import com.selnero.doctor.twohundredseventy.fragments.User_appointment_list;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old hub's booking page: days, slots, booking (cash or online) and blocking a day. */
public class OldBookingPageTest extends PracticeTest {

    /**
     * Returns the hub for the first grid entry labelled "Quick Appointment"; if the grid has no
     * such entry it fails with an AssertionError instead of returning null.
     */
    static Appointment_activity openHub(DrawerActivity home) throws Exception {
        waitFor(() -> home.findViewById(R.id.dashboard_grid) != null);
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals("Quick Appointment")) {
                grid.performItemClick(null, i, i);
                // Robolectric records the intent rather than launching it, so the hub is built
                // from it and setup() brings it to the resumed state.
                Intent next = shadowOf(home).getNextStartedActivity();
                return Robolectric.buildActivity(Appointment_activity.class, next).setup().get();
            }
        }
        throw new AssertionError("no home entry");
    }

    static Doctor_quick_appointment page(Activity hub, int position) {
        // The pager's fragments are tagged "android:switcher:<pager id>:<position>", and the cast
        // expects the booking page at that position, so a list fragment at the position would
        // throw ClassCastException.
        return (Doctor_quick_appointment) ((Appointment_activity) hub).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    static View row(RecyclerView list, int position) {
        // Exact specs of 2000 by 200 let a horizontal strip lay out several rows side by side;
        // rows outside that width are not laid out and come back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A tap on a row of a horizontal list, as the finger would give it. */
    static void tap(RecyclerView list, int position) {
        // The row is laid out first so its bounds are real; the tap then lands at its centre, with
        // DOWN at time 0 and UP 10 ms later at the same point.
        View row = row(list, position);
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        // yyyy-MM-dd in Locale.US matches the stored booking_date and blocked date values, with
        // offset 0 for today and 1 for tomorrow.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    @Test
    public void aPatientBooksTomorrowsSecondSlot() throws Exception {
        DrawerActivity home = signIn("Usha", "9876680801");
        final Appointment_activity hub = openHub(home);
        final ViewPager pager = (ViewPager) hub.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        final View page = page(hub, 0).getView();
        final GridView slots = (GridView) page.findViewById(R.id.doctor_schedule_list);
        // Today's page starts with two slots.
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 2);

        // the check order: a slot first, then a 10-digit mobile
        page.findViewById(R.id.book_appointment).performClick();
        // With no slot picked, the first check fails with a toast before the mobile number is
        // looked at.
        assertEquals(hub.getString(R.string.selecte_time_slot), ShadowToast.getTextOfLatestToast());

        final Object today = slots.getAdapter();
        // Position 1 of the day strip is tomorrow; picking it installs a new slot adapter,
        // detected by identity.
        tap((RecyclerView) page.findViewById(R.id.doctor_days_list), 1);
        waitFor(() -> slots.getAdapter() != today);
        View second = slots.getAdapter().getView(1, null, slots);
        assertEquals("10:30 AM", ((TextView) second.findViewById(R.id.time_slot)).getText().toString());
        // performItemClick on the GridView selects the 10:30 AM slot just as a finger tap would.
        slots.performItemClick(second, 1, 1);
        type(page, R.id.patient_name_editext, "Usha");
        // An 8-digit mobile is refused with the valid_patient_nuber error; the next attempt uses
        // 10 digits.
        type(page, R.id.patient_mobile_editext, "98766808");
        page.findViewById(R.id.book_appointment).performClick();
        assertEquals(hub.getString(R.string.valid_patient_nuber), String.valueOf(((TextView) page.findViewById(R.id.patient_mobile_editext)).getError()));
        type(page, R.id.patient_mobile_editext, "9876680801");
        page.findViewById(R.id.book_appointment).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> backend.state().table("appointments").size() == 1);
        JsonObject booked = backend.state().rows("appointments").get(0).getAsJsonObject();
        assertEquals("Usha", booked.get("customer_name").getAsString());
        // The booking is stored for tomorrow, the day tapped above, and not for today.
        assertEquals(day(1), booked.get("booking_date").getAsString());
        assertEquals("10:30 AM", booked.get("appointment_time").getAsString());
        assertEquals("CASH", booked.get("payment_type").getAsString());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Appointment booked"));
        // the hub turns to the patient's list, which shows the booking
        waitFor(() -> pager.getCurrentItem() == 1);
        // Page 1 for a patient is User_appointment_list, whose list should now hold the new
        // booking.
        final ListView mine = (ListView) ((User_appointment_list) hub.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1")).getView().findViewById(R.id.list);
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
    }

    @Test
    public void theDoctorBlocksAndUnblocksADayByALongPress() throws Exception {
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876680802"));
        DrawerActivity home = signIn("Dr. Sen", "9876680802");
        final Appointment_activity hub = openHub(home);
        TabLayout tabs = (TabLayout) hub.findViewById(R.id.tabs);
        // An admin's second tab is a Doctor_quick_appointment booking page, so page(hub, 1) casts
        // without error.
        tabs.getTabAt(1).select();
        final View page = page(hub, 1).getView();
        final RecyclerView days = (RecyclerView) page.findViewById(R.id.doctor_days_list);
        final GridView slots = (GridView) page.findViewById(R.id.doctor_schedule_list);
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 2);
        // Today is selected first, then day 2, two days ahead, is long-pressed.
        tap(days, 0);
        row(days, 2).findViewById(R.id.click_listner).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Block this date", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Confirming without a reason sets the enter_message error and stores nothing.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(hub.getString(R.string.enter_message), String.valueOf(((TextView) dialog.findViewById(R.id.message_cancel_appointment)).getError()));
        // type() takes a root view, and the dialog's field lives in the dialog's window, so its
        // decor view is passed.
        type(dialog.getWindow().getDecorView(), R.id.message_cancel_appointment, "Conference");
        dialog.findViewById(R.id.confirm).performClick();
        waitFor(() -> backend.state().find("blocked_dates", "date", day(2)) != null);
        assertEquals("Conference", backend.state().find("blocked_dates", "date", day(2)).get("message").getAsString());
        waitFor(() -> !dialog.isShowing());

        // the reloaded strip shows the day blocked, and it has no slots
        waitFor(() -> ((TextView) row(days, 2).findViewById(R.id.dates)).getCurrentTextColor() == Color.WHITE);
        final Object slotsBefore = slots.getAdapter();
        // Selecting the blocked day loads a new, empty slot adapter and shows the not-available
        // notice.
        tap(days, 2);
        waitFor(() -> slots.getAdapter() != slotsBefore);
        assertEquals(View.VISIBLE, page.findViewById(R.id.slot_not_available).getVisibility());
        // A second long press on a blocked day offers to unblock it, and confirming removes its
        // blocked_dates row.
        row(days, 2).findViewById(R.id.click_listner).performLongClick();
        Dialog unblock = ShadowDialog.getLatestDialog();
        assertEquals("Unblock this date", ((TextView) unblock.findViewById(R.id.title)).getText().toString());
        type(unblock.getWindow().getDecorView(), R.id.message_cancel_appointment, "Back early");
        unblock.findViewById(R.id.confirm).performClick();
        waitFor(() -> backend.state().find("blocked_dates", "date", day(2)) == null);
    }

    @Test
    public void choosingOnlinePaymentOpensThePaymentForTheBooking() throws Exception {
        DrawerActivity home = signIn("Vani", "9876680803");
        final Appointment_activity hub = openHub(home);
        final View page = page(hub, 0).getView();
        final GridView slots = (GridView) page.findViewById(R.id.doctor_schedule_list);
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 2);
        // The view from getView stands in for the clicked item, picking today's first slot.
        slots.performItemClick(slots.getAdapter().getView(0, null, slots), 0, 0);
        type(page, R.id.patient_name_editext, "Vani");
        type(page, R.id.patient_mobile_editext, "9876680803");
        page.findViewById(R.id.book_appointment).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) confirm.findViewById(R.id.online_pay)).setChecked(true);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> backend.state().table("appointments").size() == 1);
        JsonObject booked = backend.state().rows("appointments").get(0).getAsJsonObject();
        assertEquals("ONLINE", booked.get("payment_type").getAsString());
        // A lambda may capture only effectively final locals, so a one-element array holds the
        // intent assigned inside the wait condition.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(hub).getNextStartedActivity()) != null);
        Intent payment = started[0];
        assertEquals(Quick_Payment_Activity.class.getName(), payment.getComponent().getClassName());
        // The payment screen gets the price "300", the new booking's id and "quick_payment" as the
        // patient_list extra.
        assertEquals("300", payment.getStringExtra("price"));
        assertEquals(booked.get("appointment_id").getAsString(), payment.getStringExtra("appointment_id"));
        assertEquals("quick_payment", payment.getStringExtra("patient_list"));
    }

    @Test
    public void withoutAPracticeSettingThePatientIsToldTheDoctorIsNotAvailable() throws Exception {
        // With the practice's services table empty, the booking form is hidden and the page shows
        // "Doctor not available".
        backend.state().table("appointment_services").clear();
        DrawerActivity home = signIn("Wasim", "9876680804");
        final View page = page(openHub(home), 0).getView();
        final TextView message = (TextView) page.findViewById(R.id.ConfigureAppointmentSetting);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("Doctor not available", message.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.book_appointment_scrolling).getVisibility());
    }
}
