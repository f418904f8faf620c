/*
 * Exercises the reschedule dialog on a patient's own booking list. A booking is seeded with
 * PracticeTest.booking, the hub's tab 1 is opened, and the row's reschedule button opens a dialog
 * with a date strip and a grid of slots. Each test picks slot 1 and then watches the seeded
 * JsonObject itself, which changes as the backend stores the new time, date and who rescheduled.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Appointment_activity;
import com.selnero.doctor.twohundredseventy.fragments.User_appointment_list;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** A patient moves their own booking to another day and slot from the old hub's list. */
public class UserRescheduleTest extends PracticeTest {

    /**
     * Pressing reschedule before any slot is chosen only shows the select-slot toast; tapping date
     * 1 installs a new grid adapter whose slot 1 reads 10:30 AM, and saving moves the booking to
     * tomorrow.
     */
    @Test
    public void aPatientReschedulesToTomorrowOnceASlotIsPicked() throws Exception {
        Appointment_activity hub = OldBookingPageTest.openHub(signIn("Esha", "9876680820"));
        // The returned object is the stored row, so the waits below see the backend's updates to
        // it without reading the table again.
        final JsonObject row = PracticeTest.booking("Esha", "+919876680820", "0");
        ((TabLayout) hub.findViewById(R.id.tabs)).getTabAt(1).select();
        final ListView list = (ListView) ((User_appointment_list) hub.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1")).getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.reschedule).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.reschedule_button) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.reschedule_button).performClick();
        assertEquals(hub.getString(R.string.selecte_time_slot), ShadowToast.getTextOfLatestToast());

        final GridView slots = (GridView) dialog.findViewById(R.id.doctor_schedule_list);
        // Held so the wait below can tell, by identity, when tapping the next date has put a new
        // adapter on the grid.
        final Object today = slots.getAdapter();
        OldBookingPageTest.tap((RecyclerView) dialog.findViewById(R.id.doctor_date_list), 1);
        waitFor(() -> slots.getAdapter() != today);
        View second = slots.getAdapter().getView(1, null, slots);
        assertEquals("10:30 AM", ((TextView) second.findViewById(R.id.time_slot)).getText().toString());
        slots.performItemClick(second, 1, 1);
        dialog.findViewById(R.id.reschedule_button).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        waitFor(() -> row.get("appointment_time").getAsString().equals("10:30 AM"));
        // booking_date is compared in yyyy-MM-dd form with a US locale, tomorrow being today plus
        // one day of the month.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime()), row.get("booking_date").getAsString());
        assertEquals("CUSTOMER", row.get("reschedule_by").getAsString());
        // The list row must show the new time too, so the list has been reloaded after the save.
        waitFor(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.time)).getText().toString().equals("10:30 AM"));
    }

    /**
     * Two bookings, the second moved to tomorrow; the first row's dialog is opened and cancelled,
     * then the second's, and picking slot 1 without tapping a date must save the second booking on
     * its own day, tomorrow.
     */
    @Test
    public void aSecondRescheduleSendsTheDayOfItsOwnBooking() throws Exception {
        Appointment_activity hub = OldBookingPageTest.openHub(signIn("Isha", "9876680821"));
        PracticeTest.booking("Isha", "+919876680821", "0");
        final JsonObject later = PracticeTest.booking("Isha", "+919876680821", "0");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Both date fields of the row are moved, one as yyyy-MM-dd and one as dd-MMM-yyyy, so the
        // row stays consistent in both forms.
        later.addProperty("booking_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime()));
        later.addProperty("appointment_datetime", new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(tomorrow.getTime()));
        ((TabLayout) hub.findViewById(R.id.tabs)).getTabAt(1).select();
        final ListView list = (ListView) ((User_appointment_list) hub.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1")).getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.reschedule).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.reschedule_button) != null);
        final Dialog first = ShadowDialog.getLatestDialog();
        first.cancel();

        list.getAdapter().getView(1, null, list).findViewById(R.id.reschedule).performClick();
        // Waits for a dialog other than the cancelled one, so the slots read below belong to the
        // second booking.
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().findViewById(R.id.reschedule_button) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView slots = (GridView) dialog.findViewById(R.id.doctor_schedule_list);
        View second = slots.getAdapter().getView(1, null, slots);
        slots.performItemClick(second, 1, 1);
        dialog.findViewById(R.id.reschedule_button).performClick();
        waitFor(() -> later.get("appointment_time").getAsString().equals("10:30 AM"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime()), later.get("booking_date").getAsString());
    }
}
