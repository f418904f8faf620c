/*
 * Robolectric tests of the actions on a row of a patient's history. Each test stores one booking
 * through booking, then calls historyRow, which makes the doctor an admin, opens the hub, clicks
 * the day list's only row and builds the history screen from the intent that click started. The
 * tests drive the row's pay and reschedule buttons, its popup menu through menu and choose, and
 * the newest dialog from ShadowDialog. They then check the booking's fields, the backend's
 * reminder table or the intents the screen started. historyRow also sets the history field, so it
 * has to run before any step that reads history.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Appointment_activity;
import com.selnero.doctor.twohundredseventy.activities.Appointment_patient_history_activity;
import com.selnero.doctor.twohundredseventy.activities.NewDocumentMain;
import com.selnero.doctor.twohundredseventy.activities.VaccineChildrenList;
import com.selnero.doctor.twohundredseventy.fragments.Staff_appointment_list;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's actions on a row of a patient's history: cash payment, refund, reminder, reschedule, the patient's children and documents. */
public class PatientHistoryActionsTest extends PracticeTest {

    /** The admin opens the old hub from the home and the patient's history from the day list; returns its only row. */
    private View historyRow(String doctorMobile) throws Exception {
        // The doctor's number is added to the config's admin_mobiles, with the +91 prefix, before
        // signing in, so this user opens the hub as an admin.
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+91" + doctorMobile));
        Appointment_activity hub = OldBookingPageTest.openHub(signIn("Dr. Bose", doctorMobile));
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so this finds the day list on page 0.
        final Staff_appointment_list page = (Staff_appointment_list) hub.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        final RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.appointment_list);
        // Each test books exactly one patient, so the list is ready once its adapter exists and
        // holds one item.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Robolectric does not lay views out by itself, and a RecyclerView has no child views
        // until it is measured and laid out, so getChildAt(0) would return null without this.
        layout(list);
        list.getChildAt(0).performClick();
        // Robolectric records a started activity instead of launching it. The intent is taken here
        // and built by hand, and setup() runs it through create, start and resume.
        Intent next = shadowOf(hub).getNextStartedActivity();
        history = Robolectric.buildActivity(Appointment_patient_history_activity.class, next).setup().get();
        final RecyclerView rows = history.appointment_list;
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        layout(rows);
        return rows.getChildAt(0);
    }

    /**
     * Set by historyRow. The tests read its list and its not-available view after each action.
     */
    private Appointment_patient_history_activity history;

    /**
     * measure(0, 0) passes a MeasureSpec of mode UNSPECIFIED and size 0. The fixed 1000 by 2000
     * box in layout then gives the rows room to attach as children.
     */
    private static void layout(View list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    /**
     * getLatestPopupMenu returns the last popup shown, so it has to be read after the icon click
     * that shows this row's menu.
     */
    private static PopupMenu menu(View row) {
        row.findViewById(R.id.menu_icon).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * Calls the registered listener directly with the item found by id, without showing or tapping
     * the menu.
     */
    private static void choose(PopupMenu popup, int itemId) {
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void theDoctorTakesACashPaymentAndThenRefundsIt() throws Exception {
        final JsonObject row = booking("Anil", "+919876680811", "0");
        View item = historyRow("9876680810");
        // Before any payment the refund item is hidden in the row's menu.
        assertTrue(!menu(item).getMenu().findItem(R.id.refund).isVisible());
        item.findViewById(R.id.pay).performClick();
        AlertDialog pay = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) pay.findViewById(R.id.opd_pay)).setText("300");
        // The dialog's amount field is filled with 300 before confirming, and that value is
        // expected back in the booking's opd field.
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> row.get("payment_status").getAsString().equals("SUCCESS"));
        assertEquals("CASH", row.get("transaction_id").getAsString());
        assertEquals("300", row.get("opd").getAsString());

        // The row is rebound after payment, and the new view only appears after another layout
        // pass. So each poll lays the list out again until the pay button is GONE.
        waitFor(() -> {
            layout(history.appointment_list);
            return history.appointment_list.getChildAt(0).findViewById(R.id.pay).getVisibility() == View.GONE;
        });
        // The fresh first child is used here, not item, because the list may have replaced the row
        // view when it rebound.
        PopupMenu popup = menu(history.appointment_list.getChildAt(0));
        assertTrue(popup.getMenu().findItem(R.id.refund).isVisible());
        choose(popup, R.id.refund);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> row.get("payment_status").getAsString().equals("REFUNDED"));
        // After the refund the list's empty-state view is shown.
        waitFor(() -> history.appointment_not_available.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theDoctorSetsAReminderWithAMessage() throws Exception {
        JsonObject row = booking("Bina", "+919876680813", "0");
        View item = historyRow("9876680812");
        choose(menu(item), R.id.appointment_reminder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1. No zero padding is added, so the fifth
        // day of the third month gives "5-3-" followed by the year.
        String today = now.get(Calendar.DAY_OF_MONTH) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR);
        assertEquals(today, ((TextView) dialog.findViewById(R.id.reminder_date)).getText().toString());
        // With the remark empty, the first click only sets an error on the remark field. The
        // second click, after the text is entered, stores the reminder.
        dialog.findViewById(R.id.set_reminder).performClick();
        assertEquals(history.getString(R.string.enter_reminder_message), String.valueOf(((TextView) dialog.findViewById(R.id.remark)).getError()));
        ((TextView) dialog.findViewById(R.id.remark)).setText("Bring the reports");
        dialog.findViewById(R.id.set_reminder).performClick();
        // PracticeTest.clear empties appointment_reminders after each test, so a count of 1 means
        // this click made exactly one row.
        waitFor(() -> backend.state().table("appointment_reminders").size() == 1);
        JsonObject reminder = backend.state().rows("appointment_reminders").get(0).getAsJsonObject();
        assertEquals(row.get("appointment_id").getAsString(), reminder.get("appointment_id").getAsString());
        assertEquals("Bring the reports", reminder.get("reminder_message").getAsString());
        assertEquals(today, reminder.get("reminder_date").getAsString());
    }

    @Test
    public void theDoctorReschedulesToAnotherSlotOnlyOnceOneIsPicked() throws Exception {
        final JsonObject row = booking("Chitra", "+919876680815", "0");
        View item = historyRow("9876680814");
        item.findViewById(R.id.reschedule).performClick();
        // The dialog is only usable once it exists and its layout holds the reschedule button, so
        // the wait checks both.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.reschedule_button) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.reschedule_button).performClick();
        // Pressing reschedule before a slot is picked only shows a toast and leaves the dialog
        // open.
        assertEquals(history.getString(R.string.selecte_time_slot), ShadowToast.getTextOfLatestToast());
        GridView slots = (GridView) dialog.findViewById(R.id.doctor_schedule_list);
        // The address is open 10:00 to 11:00 and the service lasts 30 minutes, which gives two
        // slots, 10:00 AM at position 0 and 10:30 AM at position 1.
        assertEquals(2, slots.getAdapter().getCount());
        // getView builds the slot's view outside the grid. That view is used both for the text
        // check and as the clicked view.
        View second = slots.getAdapter().getView(1, null, slots);
        assertEquals("10:30 AM", ((TextView) second.findViewById(R.id.time_slot)).getText().toString());
        // Picks position 1, with row id 1, which is the 10:30 AM slot.
        slots.performItemClick(second, 1, 1);
        dialog.findViewById(R.id.reschedule_button).performClick();
        waitFor(() -> row.get("appointment_time").getAsString().equals("10:30 AM"));
        // The change is marked as made by the doctor, and the dialog closes after a successful
        // reschedule.
        assertEquals("DOCTOR", row.get("reschedule_by").getAsString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aRescheduleDialogOpenedAgainForgetsTheSlotPickedBefore() throws Exception {
        final JsonObject row = booking("Chetan", "+919876680819", "0");
        View item = historyRow("9876680818");
        item.findViewById(R.id.reschedule).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.reschedule_button) != null);
        Dialog first = ShadowDialog.getLatestDialog();
        GridView slots = (GridView) first.findViewById(R.id.doctor_schedule_list);
        slots.performItemClick(slots.getAdapter().getView(1, null, slots), 1, 1);
        // Cancelling the first dialog after picking a slot should leave no selection behind for
        // the next dialog.
        first.cancel();

        item.findViewById(R.id.reschedule).performClick();
        // The wait requires a dialog instance other than first, so that the checks below run on
        // the reopened dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().findViewById(R.id.reschedule_button) != null);
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.reschedule_button).performClick();
        assertEquals(history.getString(R.string.selecte_time_slot), ShadowToast.getTextOfLatestToast());
        assertTrue(second.isShowing());
        // No reschedule_by key means the second click wrote no reschedule to the booking.
        assertTrue(!row.has("reschedule_by"));
    }

    @Test
    public void aRowOpensThePatientsChildrenAndDocuments() throws Exception {
        booking("Dev", "+919876680817", "0");
        View item = historyRow("9876680816");
        choose(menu(item), R.id.action_patient);
        // getNextStartedActivity removes the intent it returns, so the next call below sees the
        // documents screen's intent and not this one.
        Intent children = shadowOf(history).getNextStartedActivity();
        assertEquals(VaccineChildrenList.class.getName(), children.getComponent().getClassName());
        // Both screens receive the patient's mobile, not the doctor's, under the MOBILE extra.
        assertEquals("+919876680817", children.getStringExtra("MOBILE"));
        choose(menu(item), R.id.action_medical_report);
        Intent documents = shadowOf(history).getNextStartedActivity();
        assertEquals(NewDocumentMain.class.getName(), documents.getComponent().getClassName());
        assertEquals("+919876680817", documents.getStringExtra("MOBILE"));
    }
}
