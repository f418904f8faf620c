/*
 * Checks lists reached from the drawer and the app permission screen against seeded backend rows.
 * It covers ticket notifications, consents filtered by receiver, the poll factory with its result
 * chart, and switching on a permission. Screens open either by calling the activity's navigation
 * handler directly or by clicking a dashboard grid cell. nextStarted drains Robolectric's record
 * of started activities until it finds the expected one. Lists are measured and laid out by hand
 * before children are read, since their rows are created only during layout.
 */
package com.selnero.doctor.twohundredseventy.support;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.ComplaintDashboard;
import com.selnero.doctor.twohundredseventy.activities.ConsentDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.PollResponseActivity;
import com.selnero.doctor.twohundredseventy.activities.Pollchart;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's ticket notifications, consents and poll factory, and the app permissions in AppSetting. */
public class ListsTest extends AppTest {

    /**
     * Hands the menu item straight to the activity's selection handler, skipping the drawer
     * animation and the click on the navigation view.
     */
    private static void drawer(DrawerActivity home, int item) {
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(item));
    }

    /**
     * A fixed 480 by 3000 layout makes ListView and RecyclerView create their child rows so
     * getChildAt can return them.
     */
    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Pulls started intents one at a time until one targets the given class. Intents for other
     * screens are consumed and dropped, and an empty queue fails the test with the screen's name.
     */
    private static Intent nextStarted(Activity from, Class<?> screen) {
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            // Intents without a component are skipped rather than dereferenced.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    @Test
    public void aTicketNotificationOpensTheTicketDashboardAndIsRead() throws Exception {
        DrawerActivity home = signIn("Uma", "9876502101");
        // An unread TICKET_STATUS notification is stored locally before the tickets page is
        // opened.
        ChatModel push = new ChatModel();
        push.setModule_type("TICKET_STATUS");
        push.setModule_title("Your ticket is solved");
        push.setIs_read("0");
        ChatDao.getInstance(home).addNotification(push);

        drawer(home, R.id.nav_tickets);
        waitFor(() -> home.findViewById(R.id.lv4) != null && ((ListView) home.findViewById(R.id.lv4)).getAdapter() != null);
        ListView list = (ListView) home.findViewById(R.id.lv4);
        layout(list);
        assertEquals("Your ticket is solved", text(list.getChildAt(0), R.id.message));
        // The type label shows the module type with its underscore replaced by a space:
        // TICKET_STATUS becomes TICKET STATUS.
        assertEquals("TICKET STATUS", text(list.getChildAt(0), R.id.type));
        assertEquals(1, ChatDao.getInstance(home).getUnreadModuleTypeCount("TICKET_STATUS"));
        // Clicking the row starts the ticket dashboard and marks the notification read, so the
        // unread count goes from one to zero.
        list.performItemClick(list.getChildAt(0), 0, 0);
        nextStarted(home, ComplaintDashboard.class);
        assertEquals(0, ChatDao.getInstance(home).getUnreadModuleTypeCount("TICKET_STATUS"));
    }

    /**
     * Builds a consent from string key and value pairs, with a fixed sender and NOT SEEN view
     * status, and returns the id the backend assigns under consent_id.
     */
    private static int consent(String mobile, String title, String action) {
        JsonObject c = new JsonObject();
        for (String[] kv : new String[][]{{"receiver_mobile", mobile}, {"username", "Dr Rao"}, {"consent_title", title},
                {"consent_message", "Please read"}, {"action_type", action}, {"receiver_view_status", "NOT SEEN"},
                {"sent_date", "02-05-2017"}, {"sent_time", "10:00 AM"}, {"action_date", ""}, {"action_time", ""},
                {"view_date", ""}, {"view_time", ""}, {"signature_image", ""}}) {
            c.addProperty(kv[0], kv[1]);
        }
        return backend.state().insert("consents", c, "consent_id");
    }

    @Test
    public void aPatientListsTheirConsentsAndOpensOne() throws Exception {
        DrawerActivity home = signIn("Vani", "9876502102");
        // Two consents go to this user's mobile and one to another. The list is expected to hold
        // only the two addressed to the signed-in user.
        int pending = consent("+919876502102", "Blood test consent", "PENDING");
        consent("+919876502102", "Surgery consent", "AGREE");
        consent("+919800000999", "Someone else's", "PENDING");

        drawer(home, R.id.nav_consents);
        waitFor(() -> home.findViewById(R.id.folderlisting) != null
                && ((RecyclerView) home.findViewById(R.id.folderlisting)).getAdapter() != null);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.folderlisting);
        assertEquals(2, list.getAdapter().getItemCount());
        layout(list);
        assertEquals("Blood test consent", text(list.getChildAt(0), R.id.title));
        // A PENDING consent shows its view status, NOT SEEN, while one with action_type AGREE is
        // expected to show AGREED.
        assertEquals("NOT SEEN", text(list.getChildAt(0), R.id.status));
        assertEquals("AGREED", text(list.getChildAt(1), R.id.status));
        list.getChildAt(0).findViewById(R.id.llmain).performClick();
        // The detail screen receives the clicked consent's id as the ID extra.
        assertEquals(pending, nextStarted(home, ConsentDetailActivity.class).getIntExtra("ID", 0));
    }

    /**
     * Inserts a single-choice poll with options Yes and No, then one poll_responses row per answer
     * pointing at the new id. For example, answers Yes, Yes and No give three responses.
     */
    private static int poll(String question, String publish, String... answers) {
        JsonObject poll = new JsonObject();
        poll.addProperty("question_text", question);
        poll.addProperty("action_type", "SINGLE CHOICE");
        poll.addProperty("poll_publish", publish);
        poll.addProperty("share_on", "POLLFACTORY");
        poll.addProperty("poll_duration", "1 Week");
        poll.addProperty("created", System.currentTimeMillis());
        JsonArray options = new JsonArray();
        options.add("Yes");
        options.add("No");
        poll.add("options", options);
        int id = backend.state().insert("polls", poll);
        for (String answer : answers) {
            JsonObject response = new JsonObject();
            response.addProperty("question_id", id);
            response.addProperty("answer", answer);
            backend.state().insert("poll_responses", response);
        }
        return id;
    }

    @Test
    public void thePollFactoryListsPollsToAnswerAndOpensTheirResult() throws Exception {
        // Clearing polls first makes the expected count exactly the two inserted here.
        backend.state().table("polls").clear();
        int open = poll("Should the clinic open on Sunday?", "PUBLIC", "Yes", "Yes", "No");
        poll("Is the waiting room clean?", "PUBLIC");
        DrawerActivity home = signIn("Wasim", "9876502103");
        drawer(home, R.id.nav_poll_factory);
        waitFor(() -> home.findViewById(R.id.lvPollfactory) != null
                && ((ListView) home.findViewById(R.id.lvPollfactory)).getAdapter() != null);
        ListView list = (ListView) home.findViewById(R.id.lvPollfactory);
        assertEquals(2, list.getAdapter().getCount());
        layout(list);
        // The answered poll was inserted first but is expected in the second row, so the list does
        // not follow insertion order.
        View answered = list.getChildAt(1);
        assertEquals("Should the clinic open on Sunday?", text(answered, R.id.question_text));

        answered.findViewById(R.id.participate).performClick();
        Intent respond = nextStarted(home, PollResponseActivity.class);
        // CHANNEL_ID is read with a default of -1, so the assertion tells a passed 0 apart from a
        // missing extra.
        assertEquals(open, respond.getIntExtra("QUESTION_ID", 0));
        assertEquals(0, respond.getIntExtra("CHANNEL_ID", -1));

        // The poll with no responses has no result, so its result button only raises a toast.
        list.getChildAt(0).findViewById(R.id.result).performClick();
        assertEquals("No Poll Result Available Yet :) ", ShadowToast.getTextOfLatestToast());
        answered.findViewById(R.id.result).performClick();
        Intent result = nextStarted(home, Pollchart.class);
        assertEquals(open, result.getIntExtra("QUESTION_ID", 0));
        // The chart screen is built from the result intent. Its pie data is expected to label
        // slices with the poll's options in order.
        Pollchart chart = Robolectric.buildActivity(Pollchart.class, result).setup().get();
        com.github.mikephil.charting.charts.PieChart pie = (com.github.mikephil.charting.charts.PieChart) chart.findViewById(R.id.chart);
        waitFor(() -> pie.getData() != null);
        assertEquals(java.util.Arrays.asList("Yes", "No"), pie.getData().getXVals());
    }

    @Test
    public void thePracticeGivesItsUsersAnAppPermission() throws Exception {
        // The mobile is registered as admin before sign-in, and the test reaches AppSetting
        // through the dashboard cell labelled SMS settings.
        backend.state().config.getAsJsonArray("admin_mobiles").add("+919876502104");
        DrawerActivity home = signIn("Dr Joshi", "9876502104");
        waitFor(() -> home.findViewById(R.id.dashboard_grid) != null);
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals("SMS settings")) {
                grid.performItemClick(null, i, i);
            }
        }
        Activity setting = Robolectric.buildActivity(com.selnero.doctor.twohundredseventy.activities.AppSetting.class,
                nextStarted(home, com.selnero.doctor.twohundredseventy.activities.AppSetting.class)).setup().get();
        RecyclerView permissions = (RecyclerView) setting.findViewById(R.id.permission_list);
        waitFor(() -> permissions.getAdapter() != null);
        // The permission list and the history list are each expected to hold three entries.
        assertEquals(3, permissions.getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) setting.findViewById(R.id.history)).getAdapter().getItemCount());
        layout(permissions);
        assertEquals("Users may create polls", text(permissions.getChildAt(0), R.id.settingName));
        // The apply button stays hidden until a permission's radio card is clicked.
        assertEquals(View.GONE, setting.findViewById(R.id.apply).getVisibility());
        permissions.getChildAt(0).findViewById(R.id.crdradio).performClick();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.apply).getVisibility());
        setting.findViewById(R.id.apply).performClick();
        // Applying is expected to store YES for CREATE_POLL_PERMISSION, while APPOINTMENT_SMS is
        // expected to read YES and is not the permission switched here.
        waitFor(() -> "YES".equals(backend.state().find("app_permissions", "key", "CREATE_POLL_PERMISSION").get("permission").getAsString()));
        assertEquals("YES", backend.state().find("app_permissions", "key", "APPOINTMENT_SMS").get("permission").getAsString());
        // Writes NO straight back into the backend row, because this class clears no permission
        // state between tests.
        backend.state().find("app_permissions", "key", "CREATE_POLL_PERMISSION").addProperty("permission", "NO");
    }
}
