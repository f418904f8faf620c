/*
 * Covers conferences from the home grid under Robolectric. A test stores a conference in the fake
 * backend, signs in, opens the conference list from the home entry, and follows the new row into
 * the live conference screen. Sending a message there must add a list row, write the message to
 * the conference's Firebase node and store it in the backend's conference_minutes table with the
 * conference id. A second test checks that a message of only spaces leaves the Firebase node
 * unchanged.
 */
package com.selnero.doctor.twohundredseventy.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.ConfrencesList;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.TextConference;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Conferences from the home: the list, and a live conference whose messages are its minutes. */
public class ConferenceTest extends ChatTest {

    /**
     * Stores a conference with fixed dates and times and returns the id the backend assigns under
     * conference_id.
     */
    private static int addConference(String name) {
        JsonObject row = new JsonObject();
        row.addProperty("conference_name", name);
        row.addProperty("description", "Monthly review");
        row.addProperty("start_date", "1-7-2024");
        row.addProperty("start_time", "10:00");
        row.addProperty("end_date", "1-7-2024");
        row.addProperty("end_time", "11:00");
        return backend.state().insert("conferences", row, "conference_id");
    }

    @Test
    public void conferenceListOpensTheConferenceWhereMessagesAreSentAndKeptAsMinutes() throws Exception {
        int id = addConference("Staff meeting");
        DrawerActivity home = signIn("Meera", "9770000101");
        Intent open = tapHomeEntry(home, home.getString(R.string.conferences));
        final ConfrencesList list = Robolectric.buildActivity(ConfrencesList.class, open).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lvConference_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // populateItems creates the ListView's child views without a real layout, so getChildAt
        // can be used; the conference added here is expected in the last row.
        shadowOf(rows).populateItems();
        assertEquals("Staff meeting", ((TextView) rows.getChildAt(rows.getCount() - 1).findViewById(R.id.conference_name)).getText().toString());

        shadowOf(rows).performItemClick(rows.getCount() - 1);
        Intent conferenceIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(TextConference.class.getName(), conferenceIntent.getComponent().getClassName());
        // The list passes the conference id to the conference screen as the int extra "ID".
        assertEquals(id, conferenceIntent.getIntExtra("ID", 0));

        final TextConference conference = Robolectric.buildActivity(TextConference.class, conferenceIntent).setup().get();
        ((EditText) conference.findViewById(R.id.edtConferenceMessage)).setText("Agenda: new timings");
        conference.findViewById(R.id.conference_send).performClick();
        final RecyclerView messages = (RecyclerView) conference.findViewById(R.id.rvConference);
        // The wait covers both the local list row and the backend minutes row, because they arrive
        // on separate paths.
        waitFor(() -> messages.getAdapter().getItemCount() == 1 && backend.state().find("conference_minutes", "minutes", "Agenda: new timings") != null);
        // The node holds one pushed child per message, and the first value is taken as the message
        // just sent.
        Map<?, ?> stored = (Map<?, ?>) ((Map<?, ?>) firebaseValue("conference_" + id)).values().iterator().next();
        assertEquals("Agenda: new timings", stored.get("text"));
        assertEquals("+919770000101", stored.get("mobile"));
        messages.measure(0, 0);
        messages.layout(0, 0, 1000, 2000);
        assertEquals("Agenda: new timings", ((TextView) messages.getChildAt(0).findViewById(R.id.txtMessage)).getText().toString());
        String sent = ((TextView) messages.getChildAt(0).findViewById(R.id.timestamp)).getText().toString();
        // Accepts "1 second ago" or "12 seconds ago", since the exact age depends on how long the
        // test ran.
        assertTrue(sent, sent.matches("\\d+ seconds? ago"));
        // The minutes row stores the conference id as a string-valued field.
        assertEquals(String.valueOf(id), backend.state().find("conference_minutes", "minutes", "Agenda: new timings").get("conference_id").getAsString());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        int id = addConference("Empty talk");
        signIn("Ravi", "9770000102");
        TextConference conference = Robolectric.buildActivity(TextConference.class,
                new Intent().putExtra("ID", id)).setup().get();
        // the in-memory database lives for the whole run, so what another class stored there stays
        Object before = firebaseValue("conference_" + id);
        ((EditText) conference.findViewById(R.id.edtConferenceMessage)).setText("   ");
        conference.findViewById(R.id.conference_send).performClick();
        // An always-true condition lets pending work be processed before the node is read again.
        waitFor(() -> true);
        assertEquals(before, firebaseValue("conference_" + id));
    }
}
