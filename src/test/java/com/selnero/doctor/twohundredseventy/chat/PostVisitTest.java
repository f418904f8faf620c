package com.selnero.doctor.twohundredseventy.chat;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.PostVisitChat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Post-visit chat from the home: the practice's history and fee, a patient's appointments. */
public class PostVisitTest extends ChatTest {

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

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    /** The history row of this patient, once the list shows it. */
    private static View rowOf(final RecyclerView list, final String name) throws Exception {
        final View[] found = new View[1];
        waitFor(() -> {
            if (list.getAdapter() == null) {
                return false;
            }
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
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
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.admin_history)).getAdapter() != null
                || screen.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.apply).performClick();
        assertEquals("Select date to filter", ShadowToast.getTextOfLatestToast());
    }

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
        assertEquals("done", home.getSharedPreferences(PostVisitChat.SETUP, 0).getString(PostVisitChat.SETUP, ""));
    }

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
}
