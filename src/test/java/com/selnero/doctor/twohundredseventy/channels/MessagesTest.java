/*
 * Robolectric tests covering a channel's message list and the screens around it. They also cover
 * the message detail screen, the custom message popup, SyncService, and the local SQLite upgrade
 * with ChannelDAO. signInAs stores the signed-in user's backend id in userId, which tests then use
 * as a message owner and as the filter for recorded actions. Messages are built with post, stored
 * in the backend's messages table by insert, and shown by opening MessageActivity on their
 * channel. Likes and shares come back as message_actions rows with a kind field, counted by
 * actions.
 */
package com.selnero.doctor.twohundredseventy.channels;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Doctors_blog_description;
import com.selnero.doctor.twohundredseventy.activities.MessageActivity;
import com.selnero.doctor.twohundredseventy.activities.OpenCustomMessageDialog;
import com.selnero.doctor.twohundredseventy.database.ChannelDAO;
import com.selnero.doctor.twohundredseventy.database.DatabaseMgr;
import com.selnero.doctor.twohundredseventy.database.TableType;
import com.selnero.doctor.twohundredseventy.fragments.ViewListFragment;
import com.selnero.doctor.twohundredseventy.services.SyncService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A channel's message list. Each test starts MessageActivity with the extras that
 * GroupsTabFragment and GroupNotifyAdapter give: "ID" = the channel id, "PARENT" = "notification".
 */
public class MessagesTest extends AppTest {

    /**
     * Null until signInAs runs. The tests that use it call signInAs first.
     */
    private String userId;

    private String signInAs(String name, String mobile, boolean admin) throws Exception {
        if (admin) {
            // The admin number is added to the config before signIn, in the +91 form the backend
            // stores, so the account is treated as practice staff.
            JsonArray admins = backend.state().config.getAsJsonArray("admin_mobiles");
            admins.add(new JsonPrimitive("+91" + mobile));
        }
        signIn(name, mobile);
        // The backend knows the user by the +91 form of the number.
        userId = user("+91" + mobile).get("user_id").getAsString();
        return userId;
    }

    /** A message posted by the practice's staff outside the app. */
    private static JsonObject post(long channelId, String owner, String title, String text, String dbType) {
        // Both message type fields get the same value. total_views is fixed at 3, which the list
        // shows as "3 views".
        JsonObject row = new JsonObject();
        row.addProperty("channel_id", channelId);
        row.addProperty("owner_user_id", owner);
        row.addProperty("title", title);
        row.addProperty("message", text);
        row.addProperty("list_message_type", "POST");
        row.addProperty("db_message_type", dbType);
        row.addProperty("message_type", dbType);
        row.addProperty("created", "2024-05-02 10:00");
        row.addProperty("total_views", 3);
        return row;
    }

    private static String insert(JsonObject row) {
        // The backend fills msg_id into the row, and it is read back as the message's id.
        backend.state().insert("messages", row, "msg_id");
        return row.get("msg_id").getAsString();
    }

    private static MessageActivity openChannel(long channelId) {
        // The extras match those described in the class comment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
        intent.putExtra("ID", channelId);
        intent.putExtra("PARENT", "notification");
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    private static View row(MessageActivity activity, int position) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.messageList);
        // Waits first for enough items, then for a bound holder after the scroll, because both
        // arrive asynchronously.
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int actions(String messageId, String kind, String field, String value) {
        int n = 0;
        for (JsonObject action : backend.state().table("message_actions").values()) {
            // With a null field every action of that kind counts. Otherwise the named field must
            // equal value.
            if (action.get("message_id").getAsString().equals(messageId) && action.get("kind").getAsString().equals(kind)
                    && (field == null || value.equals(action.get(field).getAsString()))) {
                n++;
            }
        }
        return n;
    }

    private static PopupMenu openRowMenu(View row) {
        // Tapping postitem opens the row's popup menu.
        row.findViewById(R.id.postitem).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void choose(PopupMenu popup, int itemId) {
        // The item listener is called directly with the menu item, the same as choosing it on
        // screen.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void theChannelsMessagesAreListedNewestFirstAndATapOpensOne() throws Exception {
        signInAs("Asha", "9876510001", false);
        // Both 7001 messages share the same created value, so the one inserted later, the file
        // message, is listed first. The 7002 message must not appear, which leaves a count of 2.
        String older = insert(post(7001, "0", "Clinic timings", "Closed on Sunday", "TEXT"));
        JsonObject file = post(7001, "0", "Diet chart", "Please read", "FILE");
        file.addProperty("message_file_url", "https://media-bucket.example/diet.pdf");
        file.addProperty("file_name", "diet.pdf");
        insert(file);
        insert(post(7002, "0", "Other channel", "Not here", "TEXT"));

        MessageActivity activity = openChannel(7001);
        View first = row(activity, 0);
        assertEquals("Diet chart", text(first, R.id.title));
        assertEquals(View.VISIBLE, first.findViewById(R.id.showfilecard).getVisibility());
        assertEquals("diet.pdf", text(first, R.id.showfilename));
        View second = row(activity, 1);
        assertEquals("Closed on Sunday", text(second, R.id.message));
        assertEquals("3 views", text(second, R.id.viewtotal));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.messageList)).getAdapter().getItemCount());

        // Tapping the message text opens the detail screen. It passes the message id as a long ID
        // and the channel as an int CHANNEL_ID.
        second.findViewById(R.id.message).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Doctors_blog_description.class.getName(), detail.getComponent().getClassName());
        assertEquals(Long.parseLong(older), detail.getLongExtra("ID", 0));
        assertEquals(7001, detail.getIntExtra("CHANNEL_ID", 0));
        Doctors_blog_description shown = Robolectric.buildActivity(Doctors_blog_description.class, detail).setup().get();
        // The detail screen loads its text asynchronously.
        waitFor(() -> "Closed on Sunday".equals(((TextView) shown.findViewById(R.id.blogMessage)).getText().toString()));
        assertEquals("Clinic timings", ((TextView) shown.findViewById(R.id.blogTitle)).getText().toString());
    }

    @Test
    public void anEmptyChannelSaysSo() throws Exception {
        signInAs("Bina", "9876510002", false);
        // A channel with no messages shows txtNoMessage.
        MessageActivity activity = openChannel(7003);
        waitFor(() -> activity.findViewById(R.id.txtNoMessage).getVisibility() == View.VISIBLE);
    }

    @Test
    public void likingAMessageCountsOnceHereAndOnTheServer() throws Exception {
        signInAs("Chitra", "9876510003", false);
        String id = insert(post(7004, "0", "Vaccine drive", "Saturday 9am", "TEXT"));
        MessageActivity activity = openChannel(7004);
        View row = row(activity, 0);
        assertEquals("Like", text(row, R.id.liketext));

        // One like stored for this user, a confirming toast, and the row rebinds as Liked with a
        // count of 1.
        row.findViewById(R.id.likelayout).performClick();
        waitFor(() -> actions(id, "like", "user_id", userId) == 1);
        waitFor(() -> "You liked this message".equals(ShadowToast.getTextOfLatestToast()));
        View liked = row(activity, 0);
        assertEquals("Liked", text(liked, R.id.liketext));
        assertEquals("1", text(liked, R.id.likecount));

        // A second tap adds no second like row and leaves the count at 1.
        liked.findViewById(R.id.likelayout).performClick();
        waitFor(() -> true);
        assertEquals(1, actions(id, "like", null, null));
        assertEquals("1", text(row(activity, 0), R.id.likecount));
    }

    @Test
    public void aLikeOnAMessageRemovedMeanwhileStaysOnlyOnTheScreen() throws Exception {
        signInAs("Dev", "9876510004", false);
        String id = insert(post(7005, "0", "Old notice", "Gone soon", "TEXT"));
        MessageActivity activity = openChannel(7005);
        View row = row(activity, 0);
        // The message is deleted on the server after the list has shown it.
        backend.state().table("messages").remove(Integer.parseInt(id));
        // Cleared so any toast raised by the tap would be seen.
        ShadowToast.reset();
        row.findViewById(R.id.likelayout).performClick();
        // Only successful replies are handled: the refusal is not shown and the local like stays.
        for (int i = 0; i < 20; i++) {
            waitFor(() -> true);
        }
        waitFor(() -> "Liked".equals(text(row(activity, 0), R.id.liketext)));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The server stored no like for the removed message.
        assertEquals(0, actions(id, "like", null, null));
    }

    @Test
    public void sharingThroughWhatsAppIsReportedAndCounted() throws Exception {
        signInAs("Esha", "9876510005", false);
        String id = insert(post(7006, "0", "Health camp", "Free checkup on Monday", "TEXT"));
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Three text targets on the application's package manager. The chooser lists two, and item
        // 0 is the second package registered.
        for (String pkg : new String[]{"com.facebook.katana", "com.whatsapp", "com.google.android.gm"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".ShareActivity";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
        }
        MessageActivity activity = openChannel(7006);
        View row = row(activity, 0);
        row.findViewById(R.id.sharelayout).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(0);

        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Free checkup on Monday"));
        // The share is stored with share set to "whatsapp", and the row's share count rises to 1.
        waitFor(() -> actions(id, "share", "share", "whatsapp") == 1);
        assertEquals("1", text(row(activity, 0), R.id.sharecount));
    }

    @Test
    public void theSenderDeletesAMessage() throws Exception {
        signInAs("Farah", "9876510006", false);
        // One message owned by the signed-in user, one by owner "0". The later insert lists first,
        // so row 0 is the staff message and row 1 is the user's own.
        String mine = insert(post(7007, userId, "Mine", "Posted by me", "TEXT"));
        insert(post(7007, "0", "Staff", "Posted by staff", "TEXT"));
        MessageActivity activity = openChannel(7007);

        PopupMenu other = openRowMenu(row(activity, 0));
        // Delete is disabled on a message the user does not own.
        assertFalse(other.getMenu().findItem(R.id.action_delete).isEnabled());
        other.dismiss();

        PopupMenu menu = openRowMenu(row(activity, 1));
        assertTrue(menu.getMenu().findItem(R.id.action_delete).isEnabled());
        choose(menu, R.id.action_delete);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.messageList);
        // Deleting removes the row from the list and the message from the backend.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNull(backend.state().find("messages", "msg_id", mine));
        assertEquals("Posted by staff", text(row(activity, 0), R.id.message));
    }

    @Test
    public void aMessagesFileIsSavedFromTheStore() throws Exception {
        signInAs("Gita", "9876510007", false);
        JsonObject row = post(7008, "0", "Report format", "Download it", "FILE");
        // The stored object holds "name,age", 8 bytes, so the saved file must be 8 bytes long.
        row.addProperty("message_file_url", "https://media-bucket.example/format.txt");
        row.addProperty("file_name", "format.txt");
        insert(row);
        backend.objects().put("/selnero/format.txt", "name,age".getBytes(StandardCharsets.UTF_8));

        MessageActivity activity = openChannel(7008);
        PopupMenu menu = openRowMenu(row(activity, 0));
        assertTrue(menu.getMenu().findItem(R.id.action_save).isEnabled());
        choose(menu, R.id.action_save);
        runTransfer();
        // The save folder is mBroadcast/ followed by the app name, which the popup test shows is
        // "Doctor".
        File saved = new File(Environment.getExternalStorageDirectory(), "mBroadcast/Doctor/format.txt");
        waitFor(() -> saved.exists() && saved.length() == 8);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePracticeOpensAMessagesViewerList() throws Exception {
        signInAs("Dr. Hari", "9876510008", true);
        String id = insert(post(7009, userId, "Notice", "Read me", "TEXT"));
        MessageActivity activity = openChannel(7009);
        PopupMenu menu = openRowMenu(row(activity, 0));
        // For staff, show_list is visible. Choosing it adds a ViewListFragment tagged "View" whose
        // message_id argument is the message's id.
        assertTrue(menu.getMenu().findItem(R.id.show_list).isVisible());
        choose(menu, R.id.show_list);
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("View") != null
                && activity.getFragmentManager().findFragmentByTag("View").getView() != null);
        ViewListFragment viewers = (ViewListFragment) activity.getFragmentManager().findFragmentByTag("View");
        assertEquals(Long.parseLong(id), viewers.getArguments().getLong("message_id"));
        // Nobody has viewed the message, so the fragment shows its empty view.
        waitFor(() -> viewers.getView().findViewById(R.id.nodataviewlist).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aUserDoesNotSeeTheViewerList() throws Exception {
        signInAs("Isha", "9876510009", false);
        insert(post(7010, "0", "Notice", "Read me", "TEXT"));
        MessageActivity activity = openChannel(7010);
        // For a user who is not staff, show_list is hidden.
        assertFalse(openRowMenu(row(activity, 0)).getMenu().findItem(R.id.show_list).isVisible());
    }

    @Test
    public void theNewestMessagesCountersShowUnderTheRows() throws Exception {
        signInAs("Jaya", "9876510010", false);
        String id = insert(post(7011, "0", "Tips", "Drink water", "TEXT"));
        // Two WOW likes, one SUPERLIKE like and one share: the counters should read 2, 1, a like
        // total of 3, and 1 for each share counter.
        for (String[] action : new String[][]{{"like", "like_type", "WOW"}, {"like", "like_type", "WOW"},
                {"like", "like_type", "SUPERLIKE"}, {"share", "share", "whatsapp"}}) {
            JsonObject row = new JsonObject();
            row.addProperty("message_id", id);
            row.addProperty("user_id", "0");
            row.addProperty("kind", action[0]);
            row.addProperty(action[1], action[2]);
            backend.state().insert("message_actions", row);
        }
        MessageActivity activity = openChannel(7011);
        waitFor(() -> "2".equals(text(row(activity, 0), R.id.wow)));
        View counted = row(activity, 0);
        assertEquals("1", text(counted, R.id.superlike));
        assertEquals("3", text(counted, R.id.total_likeCount));
        assertEquals("1", text(counted, R.id.whatsappcpunt));
        assertEquals("1", text(counted, R.id.broadcastcount));
    }

    @Test
    public void aCustomMessageForEveryoneIsShownUntilClosed() throws Exception {
        signInAs("Kavya", "9876510011", false);
        // As MyFirebaseMessagingService stores a CUSTOM_MESSAGE push and then opens the popup.
        myPrefs().edit().putString("CUSTOM_MESSAGE", "<b>Clinic closed tomorrow</b>")
                .putString("SHOW_CUSTOM_MESSAGE_TO", "ALL").commit();
        // Starts the popup with the same flags MyFirebaseMessagingService uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenCustomMessageDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        OpenCustomMessageDialog popup = Robolectric.buildActivity(OpenCustomMessageDialog.class, intent).setup().get();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog heads the message with the app name.
        assertEquals("Doctor", ((TextView) dialog.findViewById(R.id.show_app_name)).getText().toString());
        // The message goes into a WebView as raw HTML through loadDataWithBaseURL.
        assertEquals("<b>Clinic closed tomorrow</b>",
                shadowOf((android.webkit.WebView) dialog.findViewById(R.id.message)).getLastLoadDataWithBaseURL().data);

        // Closing dismisses the dialog, finishes the activity and overwrites both preferences with
        // "NULL" and "OTHER", so the message is not shown again.
        dialog.findViewById(R.id.close_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(popup.isFinishing());
        assertEquals("NULL", myPrefs().getString("CUSTOM_MESSAGE", null));
        assertEquals("OTHER", myPrefs().getString("SHOW_CUSTOM_MESSAGE_TO", null));
    }

    @Test
    public void aMessageForThePracticeIsNotShownToAUser() throws Exception {
        signInAs("Lalit", "9876510012", false);
        // The message is addressed to ADMIN and the user is not staff.
        myPrefs().edit().putString("CUSTOM_MESSAGE", "Staff meeting").putString("SHOW_CUSTOM_MESSAGE_TO", "ADMIN").commit();
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenCustomMessageDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Activity popup = Robolectric.buildActivity(OpenCustomMessageDialog.class, intent).setup().get();
        // Either no new dialog appeared or it is not showing. The activity stays open and the
        // stored message is kept.
        assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(popup.isFinishing());
        assertEquals("Staff meeting", myPrefs().getString("CUSTOM_MESSAGE", null));
    }

    @Test
    public void theSyncServiceRunsButFetchesNothing() throws Exception {
        signInAs("Manu", "9876510013", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncService.class);
        // The service must be declared in the manifest, or this resolve returns null.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0));
        Robolectric.buildService(SyncService.class, intent).create().startCommand(0, 1).destroy();
        // Its onHandleIntent is empty: it runs and asks for nothing.
        waitFor(() -> true);
    }

    @Test
    public void theLocalDatabaseIsUpgradedAndHoldsChannels() throws Exception {
        signInAs("Nina", "9876510014", false);
        // Clears the DatabaseMgr and ChannelDAO singletons left from sign-in so that getInstance
        // opens the database file written below. Whichever field name a class lacks is skipped.
        for (Class<?> type : new Class<?>[]{DatabaseMgr.class, ChannelDAO.class}) {
            for (String name : new String[]{"dbObj", "instance"}) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (NoSuchFieldException e) {
                    // each class has one of the two
                }
            }
        }
        // A database left by version 9 of the app, with a notification in it.
        File path = RuntimeEnvironment.getApplication().getDatabasePath("mbdb2.pk");
        // Writes a version 9 database under the app's database name with one row in the old
        // notification layout.
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE global_notification (notification_id INTEGER PRIMARY KEY, channel_id INTEGER)");
        old.execSQL("INSERT INTO global_notification VALUES (1, 7)");
        old.setVersion(9);
        old.close();

        DatabaseMgr db = DatabaseMgr.getInstance(RuntimeEnvironment.getApplication());
        // Opening it must upgrade it to version 10.
        assertEquals(10, db.sqLiteDb.getVersion());
        Set<String> tables = new HashSet<>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        // Every table named in TableType must exist after the upgrade.
        for (TableType type : TableType.values()) {
            assertTrue(type.getTableName(), tables.contains(type.getTableName()));
        }
        Cursor notes = db.rawQuery("SELECT * FROM global_notification", null);
        // The old row is gone and the table now has a module_type column, so the upgrade replaced
        // the table rather than altering it in place.
        assertEquals(0, notes.getCount());
        assertTrue(notes.getColumnIndex("module_type") >= 0);
        notes.close();

        // One PRIVATE channel with subscriber_id 0. It must come back from both getMyChannels and
        // getPrivateChannels.
        ContentValues channel = new ContentValues();
        channel.put("channel_id", 55);
        channel.put("channel_name", "Diabetes care");
        channel.put("channel_status", "PRIVATE");
        channel.put("added_on", "2024-05-01");
        channel.put("modified", "2024-05-01");
        channel.put("subscriber_id", 0);
        channel.put("is_subscribe", 0);
        db.insertInDB(TableType.ChannelTable.getTableName(), channel);
        ChannelDAO dao = ChannelDAO.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("Diabetes care", dao.getChannel(55L).getChannel_name());
        assertEquals(1, dao.getMyChannels().size());
        assertEquals(1, dao.getPrivateChannels().size());
        // Setting mute and deleting each report success, and after the delete getChannel returns
        // null.
        assertTrue(dao.updateMuteStatus(55L, "Y"));
        assertEquals("Y", dao.getChannel(55L).is_mute());
        assertTrue(dao.deleteChannel(55L));
        assertNull(dao.getChannel(55L));
    }
}
