/*
 * One Robolectric test that opens the advanced booking hub directly and books today's first slot
 * as a patient. It starts New_Quick_Appointment_Activity from a hand-built intent, checks that it
 * opens on its booking page with the practice address, then walks the form through its
 * missing-name error, the confirm dialog and the stored row. After the save, the hub turns to page
 * 1 and shows a toast.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.Appointment.New_Quick_Appointment_Activity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The new booking hub: load the booking page and book a slot. */
public class NewQuickBookingTest extends PracticeTest {

    @Before
    public void advancedBooking() {
        // Set before signIn so it is copied into AppGlobals, which the test checks first.
        backend.state().config.addProperty("advance_quick_appointment", "YES");
    }

    @Test
    public void aPatientBooksTheFirstFreeSlot() throws Exception {
        signIn("Gita", "9876522001");
        assertEquals("YES", AppGlobals.advance_quick_appointment);
        // The hub is built from an intent carrying the extras it reads, rather than reached
        // through the home grid as in the other tests.
        final New_Quick_Appointment_Activity hub = Robolectric.buildActivity(New_Quick_Appointment_Activity.class,
                new Intent().putExtra("update_notification", "Dashboard").putExtra("appointment_id", "0")).setup().get();
        final ViewPager pager = (ViewPager) hub.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Quick Appointment", ((TextView) hub.findViewById(R.id.book_appointment_txt)).getText().toString());
        final RecyclerView slots = (RecyclerView) hub.findViewById(R.id.timeslot_recyclert);
        // Slots load after startup, so the test waits for the two the fake practice offers.
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 2);
        assertEquals("12 Park Road", ((TextView) hub.findViewById(R.id.selected_address_name)).getText().toString());
        final View page = hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView();
        // Laying the list out creates its child views; before that, getChildAt(0) would return
        // null.
        slots.measure(0, 0);
        slots.layout(0, 0, 1000, 1000);
        slots.getChildAt(0).findViewById(R.id.time_slot_text).performClick();
        // Booking with a slot picked but no patient name sets the enter_patient_name error on the
        // name field.
        page.findViewById(R.id.book_appointment).performClick();
        assertEquals(hub.getString(R.string.enter_patient_name),
                String.valueOf(((TextView) page.findViewById(R.id.patient_name_editext)).getError()));
        type(page, R.id.patient_name_editext, "Gita");
        type(page, R.id.patient_mobile_editext, "9876522001");
        page.findViewById(R.id.book_appointment).performClick();
        // Either dialog class is accepted while waiting, but the cast below holds only for the
        // support AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog || ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> backend.state().table("appointments").size() == 1);
        JsonObject booked = backend.state().rows("appointments").get(0).getAsJsonObject();
        assertEquals("Gita", booked.get("customer_name").getAsString());
        assertEquals("10:00 AM", booked.get("appointment_time").getAsString());
        // No payment option was changed, so the booking is stored as CASH.
        assertEquals("CASH", booked.get("payment_type").getAsString());
        // After a booking the pager turns from the booking page to page 1.
        waitFor(() -> pager.getCurrentItem() == 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Appointment booked"));
    }
}
