/*
 * Drives the messaging service with hand-built FCM payloads and checks what each one leaves
 * behind: rows in the chat store, system notifications, started activities and the open channel
 * feed. push builds the shared payload, deliver runs it through a freshly created service and
 * drains the main looper, and post seeds channel posts in the test backend for the feed to load.
 * The channel test depends on its order of steps: a silent push, then opening the feed, then a
 * second post, then a loud push while that feed is still open. The birthday test first drains the
 * activities started at sign-in, so the next started activity comes from the push.
 */
package com.selnero.doctor.twohundredseventy.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.SelneroChannelActivity;
import com.selnero.doctor.twohundredseventy.activities.SignUpActivity;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.firebase.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes of the channel feed and the birthday greeting, handed to the messaging service as FCM would. */
public class FeedPushTest extends ChatTest {

    /**
     * Sets the data keys every push in this class carries, so callers add only what their flag
     * needs. The description is the message with a fixed sign-off, so "Happy birthday, Gita!"
     * becomes "Happy birthday, Gita! Love, your clinic.", which is the exact text the birthday
     * test expects on the greeting.
     */
    private static RemoteMessage.Builder push(String flag, String moduleType, String message) {
        return new RemoteMessage.Builder("260@gcm.googleapis.com")
                .addData("thinapp_id", "260").addData("module_type_id", "9").addData("flag", flag)
                .addData("module_type", moduleType).addData("message", message).addData("description", message + " Love, your clinic.")
                .addData("title", "Clinic").addData("notification_date", "2026-12-17").addData("APP_CATEGORY", "DOCTOR");
    }

    /**
     * Calls onMessageReceived directly on a created service instance, the way the platform would
     * hand over a message. Idling the main looper afterwards runs anything the service posted
     * there, so the assertions that follow see its effects.
     */
    private static void deliver(RemoteMessage message) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns -1 while the feed's list has no adapter or is not visible, so a waitFor on a count
     * of 1 or 2 cannot pass on an empty or hidden list before loading ends.
     */
    private static int posts(SelneroChannelActivity feed) {
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.recycler_dashboard_pages_circle);
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Inserts one text post into the backend's cms_pages table under the channel category; each
     * call adds a post, so the feed's count rises by one after its next reload.
     */
    private static void post(String title) {
        JsonObject post = new JsonObject();
        post.addProperty("category", "SELNERO_CHANNEL");
        post.addProperty("sub_category_name", "Diet");
        post.addProperty("title", title);
        post.addProperty("description", title + " every day.");
        post.addProperty("media_type", "TEXT");
        post.addProperty("image", "");
        post.addProperty("image_name", "");
        backend.state().insert("cms_pages", post);
    }

    /**
     * The silent push must raise the channel's unread count to 1 without posting a notification;
     * opening the feed then loads the one seeded post and brings the count back to 0. A second
     * post followed by a non-silent push must reload the still-open feed to 2 posts, leave the
     * count at 0 and post a notification whose tap intent targets SignUpActivity.
     */
    @Test
    public void aChannelPushIsStoredNotifiedUnlessSilentAndReloadsTheOpenFeed() throws Exception {
        post("Eat greens");
        DrawerActivity home = signIn("Farah", "9876711105");
        ChatDao store = ChatDao.getInstance(home);

        deliver(push("SELNERO_CHANNEL", "SELNERO_CHANNEL", "Quiet update").addData("channel_id", "0").addData("silent", "YES")
                .addData("file_path_url", "").addData("type", "TEXT").build());
        // The silent push is counted as unread before the feed has ever been opened.
        assertEquals(1, store.getUnreadModuleTypeCount("SELNERO_CHANNEL"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        SelneroChannelActivity feed = Robolectric.buildActivity(SelneroChannelActivity.class,
                tapHomeEntry(home, home.getString(R.string.selnero_channel_title))).setup().get();
        // Waits for the feed to show the post seeded before sign-in.
        waitFor(() -> posts(feed) == 1);
        assertEquals(0, store.getUnreadModuleTypeCount("SELNERO_CHANNEL"));

        // The second post goes into the backend before the push, so the reload the push triggers
        // can find it.
        post("Walk after meals");
        deliver(push("SELNERO_CHANNEL", "SELNERO_CHANNEL", "New post: Walk after meals").addData("channel_id", "0").addData("silent", "NO")
                .addData("file_path_url", "").addData("type", "TEXT").build());
        waitFor(() -> posts(feed) == 2);
        // Still 0 because the feed was open when the push arrived.
        assertEquals(0, store.getUnreadModuleTypeCount("SELNERO_CHANNEL"));
        // Index 0 is the loud push's notification, since the silent push posted none.
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Clinic", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New post: Walk after meals", shown.extras.getString(Notification.EXTRA_TEXT));
        // Reads the intent saved inside the notification's PendingIntent, which is what a tap on
        // it would launch.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SignUpActivity.class.getName(), tap.getComponent().getClassName());
    }

    /**
     * The birthday push must start the greeting screen with the description as its MESSAGE extra,
     * start nothing else, add no rows to the chat store and post no notification. Built from that
     * intent, the greeting screen must show the same text in its dialog.
     */
    @Test
    public void aBirthdayPushOpensTheGreetingAndStoresNothing() throws Exception {
        DrawerActivity home = signIn("Gita", "9876711106");
        // Empties the queue of started activities so the next one read can only come from the
        // push.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the home started
        }
        // Records the store size after sign-in, so the later check proves that the push added no
        // rows rather than depending on an absolute count.
        int stored = ChatDao.getInstance(home).getUnreadNotifications().size();

        deliver(push("BIRTHDAY_WISH", "BIRTHDAY", "Happy birthday, Gita!").build());
        Intent greeting = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), greeting.getComponent().getClassName());
        assertEquals("Happy birthday, Gita! Love, your clinic.", greeting.getStringExtra("MESSAGE"));
        // A second started activity would mean the push opened more than the greeting.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(stored, ChatDao.getInstance(home).getUnreadNotifications().size());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // Registers the raw happybday resource, by its android.resource URI, with a 1000 ms
        // duration and no preparation delay, because Robolectric's media player shadow needs media
        // info for any data source it is handed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/" + R.raw.happybday), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Builds the greeting screen from the exact intent the push started, so its dialog is fed
        // by that push's MESSAGE extra.
        Robolectric.buildActivity(SignUpActivity.class, greeting).setup();
        assertEquals("Happy birthday, Gita! Love, your clinic.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }
}
