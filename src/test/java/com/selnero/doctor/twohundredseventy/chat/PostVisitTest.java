/*
 * Exercises the post-visit chat screen opened from the home entry, both as a practice and as a
 * patient. Helpers seed the backend (chat rows, appointments, fee config), open the screen, lay
 * out a RecyclerView so its rows exist as children, and find shown dialogs by a view they hold.
 * Practice tests cover the history list, the date filter, the fee dialog and closing a chat.
 * Patient tests cover appointments with the configured fee, the menu's own-history dialog and a
 * failed checkout, which must reload the appointments when the screen resumes.
 */
package com.selnero.doctor.twohundredseventy.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AppSettingPaymentActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.PostVisitChat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import instamojo.library.InstamojoPay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Post-visit chat from the home: the practice's history and fee, a patient's appointments. */
public class PostVisitTest extends ChatTest {

    /**
     * Seeds one post-visit chat for a patient with a fixed doctor, "Dr Rao", and a fixed fee of
     * 30, inserted under the key name chat_visit_id.
     */
    private static JsonObject addChat(String patient, String mobile, String date, String status) {
        JsonObject row = new JsonObject();
        row.addProperty("patient_name", patient);
        row.addProperty("patient_mobile", mobile);
        row.addProperty("doctor_name", "Dr Rao");
        row.addProperty("chat_start_date", date);
        row.addProperty("fees", "30");
        row.addProperty("status", status);
        backend.state().insert("post_visit_chats", row, "chat_visit_id");
        return row;
    }

    private static PostVisitChat open(DrawerActivity home) throws Exception {
        Intent open = tapHomeEntry(home, home.getString(R.string.post_visit_chat));
        return Robolectric.buildActivity(PostVisitChat.class, open).setup().get();
    }

    /**
     * A measure spec of 0 means UNSPECIFIED with size 0. The fixed 1000 by 2000 layout then
     * creates children for the rows in view, so the child index matches the adapter position only
     * for an unscrolled list.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    /** The history row of this patient, once the list shows it. */
    private static View rowOf(final RecyclerView list, final String name) throws Exception {
        // A one-element array lets the lambda hand the matching view back, since a local variable
        // it captures must stay effectively final.
        final View[] found = new View[1];
        waitFor(() -> {
            if (list.getAdapter() == null) {
                return false;
            }
            // Re-measures on every poll because rows can arrive after the adapter is set. The
            // taller 4000-pixel layout fits more history rows than the row helper's 2000.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Matches by prefix because the name field shows the name and then the mobile, as
                // in "Asha +919775500901".
                if (text(list.getChildAt(i), R.id.post_visit_name).startsWith(name)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The fee dialog, which opens by itself a second after an admin first opens the screen. */
    private static Dialog feeDialog() throws Exception {
        // The save button srcsave marks the fee dialog. The lambda can only report whether it is
        // showing, so a second scan returns it.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.srcsave) != null) {
                    return true;
                }
            }
            return false;
        });
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.srcsave) != null) {
                return d;
            }
        }
        throw new AssertionError("no fee dialog");
    }

    /**
     * One ACTIVE chat for Asha must appear with her name and mobile joined, its start date and its
     * status.
     */
    @Test
    public void thePracticeSeesTheChatHistory() throws Exception {
        addChat("Asha", "+919775500901", "2-3-2024", "ACTIVE");
        DrawerActivity home = signInAsPractice("Dr Rao", "9775500001");
        final PostVisitChat screen = open(home);
        final RecyclerView history = (RecyclerView) screen.findViewById(R.id.admin_history);
        View first = rowOf(history, "Asha");
        assertEquals("Asha +919775500901", text(first, R.id.post_visit_name));
        assertEquals("2-3-2024", text(first, R.id.post_visit_date));
        assertEquals("ACTIVE", text(first, R.id.post_visit_status));
    }

    @Test
    public void applyingTheFilterNeedsBothDates() throws Exception {
        DrawerActivity home = signInAsPractice("Dr Sen", "9775500002");
        PostVisitChat screen = open(home);
        // Waits for loading to end, with either a history adapter or the no-data view shown, so
        // the click does not race the first fetch.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.admin_history)).getAdapter() != null
                || screen.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.apply).performClick();
        assertEquals("Select date to filter", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Removing post_visit_fees from the config leaves the fee unset, so the fee dialog must appear
     * prefilled with "30". An amount of 5 is refused with a toast. An amount of 50 closes the
     * dialog, is stored in the config, and records "done" under the SETUP key in the SETUP
     * preferences.
     */
    @Test
    public void theFeeMustBeAtLeastTenAndIsThenStored() throws Exception {
        backend.state().config.remove("post_visit_fees");
        DrawerActivity home = signInAsPractice("Dr Iyer", "9775500003");
        open(home);
        final Dialog dialog = feeDialog();
        EditText amount = (EditText) dialog.findViewById(R.id.edt_post_chat_amount);
        assertEquals("30", amount.getText().toString());
        amount.setText("5");
        dialog.findViewById(R.id.srcsave).performClick();
        assertEquals("Minimum amount should be 10", ShadowToast.getTextOfLatestToast());

        amount.setText("50");
        dialog.findViewById(R.id.srcsave).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("50", backend.state().config.get("post_visit_fees").getAsString());
        assertEquals("done", home.getSharedPreferences(PostVisitChat.SETUP, Context.MODE_PRIVATE).getString(PostVisitChat.SETUP, ""));
    }

    /**
     * One BOOKED appointment for the signed-in patient must be listed with its doctor, date and
     * time, and the fee of "40" set in the config.
     */
    @Test
    public void aPatientSeesAppointmentsThatAllowAPostVisitChat() throws Exception {
        JsonObject appointment = new JsonObject();
        appointment.addProperty("customer_mobile", "+919775500004");
        appointment.addProperty("customer_name", "Kiran");
        appointment.addProperty("staff_name", "Dr Mehta");
        appointment.addProperty("appointment_datetime", "5-3-2024 10:00");
        appointment.addProperty("status", "BOOKED");
        backend.state().insert("appointments", appointment, "appointment_id");
        backend.state().config.addProperty("post_visit_fees", "40");
        DrawerActivity home = signIn("Kiran", "9775500004");
        PostVisitChat screen = open(home);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.patient_appoints);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View first = row(list, 0);
        assertEquals("Dr Mehta", text(first, R.id.post_visit_name));
        assertEquals("5-3-2024 10:00", text(first, R.id.post_visit_date));
        assertEquals("40", text(first, R.id.post_visit_fees));
    }

    /**
     * The close action must be visible on an ACTIVE row. Clicking it must change the row and the
     * backend record to CLOSED and hide the action. rowOf is called again after the click because
     * the row's view can be rebound.
     */
    @Test
    public void thePracticeClosesAnActiveChat() throws Exception {
        addChat("Nisha", "+919775500905", "4-3-2024", "ACTIVE");
        DrawerActivity home = signInAsPractice("Dr Das", "9775500005");
        PostVisitChat screen = open(home);
        final RecyclerView history = (RecyclerView) screen.findViewById(R.id.admin_history);
        View close = rowOf(history, "Nisha").findViewById(R.id.post_visit_action);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        waitFor(() -> "CLOSED".equals(text(rowOf(history, "Nisha"), R.id.post_visit_status)));
        assertEquals("CLOSED", backend.state().find("post_visit_chats", "patient_mobile", "+919775500905").get("status").getAsString());
        assertEquals(View.GONE, rowOf(history, "Nisha").findViewById(R.id.post_visit_action).getVisibility());
    }

    /** The showing dialog that holds this view. */
    private static Dialog dialogWith(final int id) throws Exception {
        // Same one-element array as in rowOf, so the lambda can return the dialog it found.
        final Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Opens the ⋮ menu and taps its one item, "Chat history" for a patient, in the popup's list. */
    private static void chooseChatHistory(PostVisitChat screen) throws Exception {
        // choose opens the popup and returns its ListView. The patient's menu must hold exactly
        // one item, titled with the chat_history string.
        screen.findViewById(R.id.menu).performClick();
        ListView menu = choose(R.id.action_tag_delete);
        assertEquals(1, menu.getAdapter().getCount());
        assertEquals(screen.getString(R.string.chat_history), ((MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
    }

    /**
     * Of two seeded chats, only Farid's matches the signed-in mobile, so the dialog must list one
     * CLOSED row by Dr Rao, with no action button and the no-data view hidden.
     */
    @Test
    public void aPatientSeesTheirOwnChatHistoryFromTheMenu() throws Exception {
        addChat("Farid", "+919876711107", "6-3-2024", "CLOSED");
        addChat("Gopal", "+919876711197", "6-3-2024", "ACTIVE");
        DrawerActivity home = signIn("Farid", "9876711107");
        PostVisitChat screen = open(home);
        chooseChatHistory(screen);
        Dialog history = dialogWith(R.id.myappoint);
        final RecyclerView mine = (RecyclerView) history.findViewById(R.id.myappoint);
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        View first = row(mine, 0);
        assertEquals("Dr Rao", text(first, R.id.post_visit_name));
        assertEquals("CLOSED", text(first, R.id.post_visit_status));
        assertEquals(View.GONE, first.findViewById(R.id.post_visit_action).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.dialog_no_data).getVisibility());
    }

    /**
     * With no chats for this mobile, the history dialog must show its no-data view.
     */
    @Test
    public void aPatientWithoutChatsIsToldSoInTheHistory() throws Exception {
        DrawerActivity home = signIn("Hema", "9876711109");
        PostVisitChat screen = open(home);
        chooseChatHistory(screen);
        final Dialog history = dialogWith(R.id.myappoint);
        waitFor(() -> history.findViewById(R.id.dialog_no_data).getVisibility() == View.VISIBLE);
    }

    /**
     * Pressing the action on an appointment opens a confirm dialog, and confirming must close it
     * and start the payment screen. The intent must carry the price of 40, recharge_for
     * "postvisit", the appointment id as remark, and the doctor as name. Because the gateway field
     * is set to UNPAID beforehand, paying must record a FAILURE payment under that remark and
     * leave razerpaySmsBack at 7. A later pause and resume must reset it to 0 and reload the one
     * appointment.
     */
    @Test
    public void payingForAPostVisitChatGoesThroughTheCheckoutAndReloadsTheAppointments() throws Exception {
        InstamojoPay.gateway = InstamojoPay.UNPAID;
        JsonObject appointment = new JsonObject();
        appointment.addProperty("customer_mobile", "+919876711108");
        appointment.addProperty("customer_name", "Lalit");
        appointment.addProperty("staff_name", "Dr Mehta");
        appointment.addProperty("appointment_datetime", "7-3-2024 11:00");
        appointment.addProperty("status", "BOOKED");
        // The id the backend returns for the appointment is what the checkout intent must carry as
        // its remark.
        int appointmentId = backend.state().insert("appointments", appointment, "appointment_id");
        backend.state().config.addProperty("post_visit_fees", "40");
        DrawerActivity home = signIn("Lalit", "9876711108");
        // Keeps the controller so the screen can be paused and resumed after the payment screen
        // finishes.
        ActivityController<PostVisitChat> controller = Robolectric.buildActivity(PostVisitChat.class,
                tapHomeEntry(home, home.getString(R.string.post_visit_chat))).setup();
        PostVisitChat screen = controller.get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.patient_appoints);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.post_visit_action).performClick();

        Dialog confirm = dialogWith(R.id.txt2);
        confirm.findViewById(R.id.crdDone).performClick();
        assertEquals(false, confirm.isShowing());
        Intent checkout = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppSettingPaymentActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("40", checkout.getStringExtra("price"));
        assertEquals("postvisit", checkout.getStringExtra("recharge_for"));
        assertEquals(String.valueOf(appointmentId), checkout.getStringExtra("remark"));
        assertEquals("Dr Mehta", checkout.getStringExtra("name"));
        assertEquals("info@clinic.example", checkout.getStringExtra("email"));

        AppSettingPaymentActivity gateway = Robolectric.buildActivity(AppSettingPaymentActivity.class, checkout).setup().get();
        gateway.findViewById(R.id.btn_pay).performClick();
        waitFor(gateway::isFinishing);
        JsonObject recorded = backend.state().find("app_payments", "remark", String.valueOf(appointmentId));
        assertEquals("postvisit", recorded.get("recharge_for").getAsString());
        assertEquals("FAILURE", recorded.get("transaction_status").getAsString());
        assertEquals(7, AppGlobals.razerpaySmsBack);

        // Replays the return from checkout: resuming must reset the global to 0 and reload the
        // list.
        controller.pause().resume();
        assertEquals(0, AppGlobals.razerpaySmsBack);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }
}
