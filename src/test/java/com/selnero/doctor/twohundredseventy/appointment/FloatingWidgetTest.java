/*
 * Feeds FCM pushes into one MyFirebaseMessagingService, then creates the FloatingWidgetService
 * from the last Intent the app used to start it and works its overlay windows, which Robolectric's
 * window manager shadow lists. The bubble shows the total unread count; tapping it opens a window
 * per message type with that type's count. In these tests a type with two messages opens its feed,
 * while a type with one shows that message in its own window. @After clears the static AppGlobals
 * overlay lists and revokes overlay permission, since statics outlive a single test.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.SelneroChannelActivity;
import com.selnero.doctor.twohundredseventy.chatheader.FloatingWidgetService;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.firebase.MyFirebaseMessagingService;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating message bubble that pushes start. */
public class FloatingWidgetTest extends AppTest {

    /** One messaging service for all of a test's pushes, as while the app runs. */
    private MyFirebaseMessagingService fcm;

    /**
     * The overlay lists are static, so they are cleared for the next test to start empty.
     */
    @After
    public void forgetBubble() {
        AppGlobals.overlay_msg_list.clear();
        AppGlobals.overlay_subActionButton.clear();
        ShadowSettings.setCanDrawOverlays(false);
    }

    @Test
    public void pushesShowTheBubbleAndTheHealthTipsOpenTheirFeed() throws Exception {
        signIn("Rekha", "9876721201");
        // Overlay permission is granted after sign-in and before the pushes arrive.
        ShadowSettings.setCanDrawOverlays(true);
        push(healthTip("Drink water"));
        push(healthTip("Walk daily"));
        push(chat("9876721202", "9876721201", "Are you coming?"));
        // Both tips are stored unread.
        assertEquals(2, ChatDao.getInstance(app()).getUnreadModuleTypeCount("HEALTH_TIP"));

        startBubble();
        View bubble = windowWith(R.id.overlay_total_count, null);
        // 3 is the two tips plus the one chat message.
        assertEquals("3", text(bubble, R.id.overlay_total_count));

        bubble.performClick();
        // Sub windows are told apart by their count text: the chat type has 1, the tips 2.
        View chats = windowWith(R.id.sub_overlay_total_count, "1");
        View tips = windowWith(R.id.sub_overlay_total_count, "2");
        assertNotNull(chats);
        tips.performClick();

        // The feed is started outside an activity, so its Intent is read from the application's
        // shadow.
        Intent feed = shadowOf(app()).getNextStartedActivity();
        assertEquals(SelneroChannelActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("HEALTH_TIP", feed.getStringExtra("TITLE"));
        // Opening the feed marks the tips read.
        assertEquals(0, ChatDao.getInstance(app()).getUnreadModuleTypeCount("HEALTH_TIP"));
        SelneroChannelActivity tipsFeed = Robolectric.buildActivity(SelneroChannelActivity.class, feed).setup().get();
        TextView none = (TextView) tipsFeed.findViewById(R.id.nodata);
        // Waits for the feed's empty label.
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No Health Tip ", none.getText().toString());
        // the menu closed; the bubble counts the one chat message left, and so does the stored list
        assertFalse(windows().contains(tips));
        assertEquals("1", text(bubble, R.id.overlay_total_count));
        // The pending chat message is kept in the demo_preferences key overlay_notification_data.
        assertTrue(app().getSharedPreferences("demo_preferences", Context.MODE_PRIVATE)
                .getString("overlay_notification_data", "").contains("Are you coming?"));
    }

    @Test
    public void aSingleMessageOfItsTypeIsShownInPlaceAndTheBubbleLeavesWhenAllAreRead() throws Exception {
        signIn("Sunil", "9876721203");
        ShadowSettings.setCanDrawOverlays(true);
        push(healthTip("Sleep early"));
        push(chat("9876721204", "9876721203", "See you at 5"));
        // Kept so the test can check that the service stopped itself.
        FloatingWidgetService service = startBubble();
        View bubble = windowWith(R.id.overlay_total_count, null);

        bubble.performClick();
        windowWith(R.id.sub_overlay_total_count, "1").performClick();
        // A type with a single message opens no activity; it shows the message in its own window.
        assertNull(shadowOf(app()).getNextStartedActivity());
        View card = windowShowing("See you at 5");
        assertNotNull(card);
        // Tapping the card removes it and drops the bubble's count to the one tip left.
        card.performClick();
        assertFalse(windows().contains(card));
        assertEquals("1", text(bubble, R.id.overlay_total_count));

        bubble.performClick();
        windowWith(R.id.sub_overlay_total_count, "1").performClick();
        // Once the last message is shown the bubble window is removed and the service stops
        // itself.
        assertNotNull(windowShowing("Sleep early"));
        assertFalse(windows().contains(bubble));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sets the fields every push here shares; only flag, module type and message text vary.
     */
    private static RemoteMessage.Builder push(String flag, String moduleType, String message) {
        return new RemoteMessage.Builder("260@gcm.googleapis.com")
                .addData("thinapp_id", "260").addData("module_type_id", "7").addData("flag", flag)
                .addData("module_type", moduleType).addData("message", message).addData("description", message)
                .addData("title", "Clinic").addData("notification_date", "2024-07-01").addData("APP_CATEGORY", "DOCTOR");
    }

    private static RemoteMessage healthTip(String message) {
        return push("HEALTH_TIP", "HEALTH_TIP", message).addData("channel_id", "1")
                .addData("file_path_url", "").addData("type", "TEXT").build();
    }

    private static RemoteMessage chat(String from, String to, String message) {
        // Builds the chat's reference from the sender's and receiver's +91 numbers.
        String ref = Util.create_firebase_reference("+91" + from, "+91" + to, 260);
        return push("FCHAT", "CHAT", message).addData("firebase_reference", ref).addData("firebase_token", "t")
                .addData("from_number", "+91" + from).addData("to_number", "+91" + to)
                .addData("to_username", "Lata").addData("file_path_url", "").addData("doctor_id", "1")
                .addData("patient_id", "2").addData("notification_for", "CHAT").addData("chat_visit_id", "0").build();
    }

    private void push(RemoteMessage message) {
        // Created once per test and reused, so all of a test's pushes reach one service; JUnit
        // makes a new test instance per method, so each test starts with none.
        if (fcm == null) {
            fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        }
        fcm.onMessageReceived(message);
        // Runs the work the push posted to the main looper before the next push or check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Creates the bubble the last push (re)started, as Android would. */
    private static FloatingWidgetService startBubble() {
        Intent started = null;
        Intent next;
        // Drains every started-service Intent and keeps the last one for FloatingWidgetService,
        // since each push may start it again.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (FloatingWidgetService.class.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
        }
        assertNotNull(started);
        // Creates the service, then delivers the start command with flags 0 and start id 1.
        return Robolectric.buildService(FloatingWidgetService.class, started).create().startCommand(0, 1).get();
    }

    private static List<View> windows() {
        // The window manager shadow keeps the views added to it, which are the overlay windows.
        ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    /** The window holding the label, with that text unless text is null. */
    private static View windowWith(int label, String text) {
        // Returns the first window whose label view matches; null when none does.
        for (View window : windows()) {
            TextView view = (TextView) window.findViewById(label);
            if (view != null && (text == null || text.equals(view.getText().toString()))) {
                return window;
            }
        }
        return null;
    }

    private static View windowShowing(String text) {
        for (View window : windows()) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case.
            window.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return window;
            }
        }
        return null;
    }

    /**
     * Throws if the id is not under the root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
