/*
 * Feeds pushes to the app's Firebase messaging service and checks how the notification dashboard
 * files them. Each push is expected to become a row on the tab for its module, and tapping the row
 * starts that module's screen with ids taken from the push. The stored notification is then
 * cleared or, for tickets, marked read. push builds a RemoteMessage from common data keys plus
 * extra pairs, open reaches the dashboard through its grid cell, and page selects a tab by title
 * and finds its fragment by the tag FragmentPagerAdapter gives it. nextStarted reads the
 * application's queue of started activities.
 */
package com.selnero.doctor.twohundredseventy.support;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.ComplaintDashboard;
import com.selnero.doctor.twohundredseventy.activities.DocumentActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.MessageActivity;
import com.selnero.doctor.twohundredseventy.activities.NotificationDashboard;
import com.selnero.doctor.twohundredseventy.activities.PaymentDetail;
import com.selnero.doctor.twohundredseventy.activities.PaymentMyHistoryDetail;
import com.selnero.doctor.twohundredseventy.activities.TextConference;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;
import com.selnero.doctor.twohundredseventy.firebase.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification dashboard's module pages: pushes listed per module, a tap opening the module's screen and clearing the row. */
public class NotificationPagesTest extends AppTest {

    /** A push as FCM hands it to the messaging service. */
    private static void push(String flag, String moduleType, int moduleTypeId, String message, String... extras) {
        // Every push carries the same app id, title, category and channel 0. Its description is
        // the message plus a full stop, which the conference test reads back.
        RemoteMessage.Builder builder = new RemoteMessage.Builder("260@gcm.googleapis.com")
                .addData("thinapp_id", "260").addData("module_type_id", String.valueOf(moduleTypeId)).addData("flag", flag)
                .addData("module_type", moduleType).addData("message", message).addData("description", message + ".")
                .addData("title", "Clinic").addData("notification_date", "2026-12-17").addData("APP_CATEGORY", "DOCTOR")
                .addData("channel_id", "0");
        // Extras are read as alternating key and value. For example, "channel_id", "12" adds
        // channel_id=12, so the count must be even.
        for (int i = 0; i < extras.length; i += 2) {
            builder.addData(extras[i], extras[i + 1]);
        }
        // A fresh service is created and handed the message directly, calling onMessageReceived as
        // FCM would.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(builder.build());
    }

    /**
     * Returns the controller rather than only the activity, so a test can drive lifecycle steps
     * such as pause and resume.
     */
    private static ActivityController<NotificationDashboard> open(DrawerActivity home) throws Exception {
        waitFor(() -> home.findViewById(R.id.dashboard_grid) != null);
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals("Notifications")) {
                grid.performItemClick(null, i, i);
                Intent next = shadowOf(home).getNextStartedActivity();
                return Robolectric.buildActivity(NotificationDashboard.class, next).setup();
            }
        }
        throw new AssertionError("no notifications entry");
    }

    /** The position of the tab with this title on the screen's tab strip, or -1. */
    private static int pageIndex(NotificationDashboard screen, String title) {
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(tabs.getTabAt(i).getText())) {
                return i;
            }
        }
        // Returning -1 lets a test assert that a tab is absent, as the payment test does for
        // Conferences.
        return -1;
    }

    /** Taps the tab with this title and returns its page's list once shown. */
    private static ListView page(NotificationDashboard screen, String title, int listId) throws Exception {
        int index = pageIndex(screen, title);
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(index).select();
        // FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
        // id>:<position>, so the page at position 2 ends in :2.
        String tag = "android:switcher:" + R.id.viewpager + ":" + index;
        // Neither the page's fragment nor its view need exist right after the tab is selected, so
        // both are waited for before the list is looked up.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (ListView) screen.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(listId);
    }

    /** The page's list once it shows that many rows, laid out. */
    private static ListView page(NotificationDashboard screen, String title, int listId, int rows) throws Exception {
        ListView list = page(screen, title, listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        // Rows are created only on layout. A 2000 pixel height leaves room for every row these
        // tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The conference test expects this label to show 1 with one unread push and 0 after returning
     * from the conference.
     */
    private static String count(NotificationDashboard screen) {
        return ((TextView) screen.findViewById(R.id.count)).getText().toString();
    }

    /**
     * Drains the application's started-activity queue until the named class appears. Earlier
     * intents are discarded, and reaching the end fails the test.
     */
    private static Intent nextStarted(String className) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !className.equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError(className + " not started");
        }
        return next;
    }

    @Test
    public void aConferencePushIsListedForThePracticeAndOpensTheConference() throws Exception {
        // The mobile is registered as admin before sign-in. The payment test signs in without this
        // and expects no Conferences tab.
        backend.state().config.getAsJsonArray("admin_mobiles").add("+919876711101");
        JsonObject conference = new JsonObject();
        conference.addProperty("conference_name", "Staff meeting");
        int id = backend.state().insert("conferences", conference, "conference_id");
        DrawerActivity home = signIn("Dr Iyer", "9876711101");
        // The conference id travels both as module_type_id and as the conference_id data key.
        push("NEW_CONFERENCE", "TEXT_CONFERENCE", id, "Staff meeting at 10", "conference_id", String.valueOf(id));
        ActivityController<NotificationDashboard> controller = open(home);
        NotificationDashboard screen = controller.get();
        assertEquals("1", count(screen));

        ListView list = page(screen, "Conferences", R.id.lv2, 1);
        assertEquals("Staff meeting at 10", text(list.getChildAt(0), R.id.notify_title));
        assertEquals("Staff meeting at 10.", text(list.getChildAt(0), R.id.notify_description));
        // Tapping the row is expected to start the conference screen with the id as ID and to
        // remove every stored TEXT_CONFERENCE notification.
        shadowOf(list).performItemClick(0);
        Intent opened = nextStarted(TextConference.class.getName());
        assertEquals(id, opened.getIntExtra("ID", 0));
        assertTrue(ChatDao.getInstance(screen).getTEXT_CONFERENCENotifications().isEmpty());

        // Pausing and resuming the dashboard is expected to recount, showing 0 and leaving the
        // Conferences page empty.
        controller.pause().resume();
        assertEquals("0", count(screen));
        assertTrue(page(screen, "Conferences", R.id.lv2).getAdapter().getCount() == 0);
    }

    @Test
    public void paymentPushesOpenTheItemOrTheReceiptAndAreCleared() throws Exception {
        // Seeds one payment item from string pairs. The detail screen is later expected to list it
        // by its title.
        JsonObject item = new JsonObject();
        for (String[] kv : new String[][]{{"title", "Diet plan"}, {"image_path", ""}, {"discount_value", "0"}, {"discount_type", "PERCENTAGE"},
                {"discounted_price", "500"}, {"amount", "500"}, {"total_amount", "500"}, {"payment_type", "AMOUNT"}, {"amount_type", "ADMIN_DEFINED"},
                {"discount_enable", "NO"}, {"home_delivery", "NO"}, {"show_last_date", "NO"}, {"last_date", ""}}) {
            item.addProperty(kv[0], kv[1]);
        }
        int itemId = backend.state().insert("payment_items", item);
        DrawerActivity home = signIn("Ritu", "9876711102");
        // Two pushes for the same item: PAYMENT_VIA_FILE with type PAYMENT, and PAYMENT_ITEM with
        // type USER_PAYMENT and transaction id 77. Both are expected on the Payments tab in the
        // order they were pushed.
        push("PAYMENT_VIA_FILE", "PAYMENT", itemId, "Your diet plan is ready", "payment_id", String.valueOf(itemId));
        push("PAYMENT_ITEM", "USER_PAYMENT", itemId, "Payment received", "payment_id", String.valueOf(itemId), "transaction_id", "77");
        NotificationDashboard screen = open(home).get();
        assertEquals(-1, pageIndex(screen, "Conferences"));

        ListView list = page(screen, "Payments", R.id.lv3, 2);
        assertEquals("Your diet plan is ready", text(list.getChildAt(0), R.id.message));
        // USER_PAYMENT is shown with its underscore replaced by a space.
        assertEquals("USER PAYMENT", text(list.getChildAt(1), R.id.type));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.chat).getVisibility());

        // Tapping the first row starts the payment item's detail screen with the item id as ID.
        shadowOf(list).performItemClick(0);
        Intent detail = nextStarted(PaymentDetail.class.getName());
        assertEquals(itemId, detail.getIntExtra("ID", 0));
        PaymentDetail itemScreen = Robolectric.buildActivity(PaymentDetail.class, detail).setup().get();
        ListView items = (ListView) itemScreen.findViewById(R.id.lvorderlist);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        // populateItems has Robolectric's ListView shadow create the child rows without a manual
        // layout.
        shadowOf(items).populateItems();
        assertEquals("Diet plan", text(items.getChildAt(0), R.id.title));

        // The second row's chat label is clicked directly instead of the row. It is expected to
        // hide itself and open the receipt with the item id and the transaction id as a string
        // extra.
        View receiptLabel = list.getChildAt(1).findViewById(R.id.chat);
        receiptLabel.performClick();
        assertEquals(View.GONE, receiptLabel.getVisibility());
        Intent receipt = nextStarted(PaymentMyHistoryDetail.class.getName());
        assertEquals(itemId, receipt.getIntExtra("ID", 0));
        assertEquals("77", receipt.getStringExtra("Transaction_id"));
        // Once both rows have been acted on, no payment notifications remain stored.
        assertTrue(ChatDao.getInstance(screen).getPaymentNotifications().isEmpty());
    }

    @Test
    public void aDocumentPushOpensTheRecords() throws Exception {
        // Seeds an ordinary folder owned by and made for the user who signs in below, so the
        // records screen has one folder to list.
        JsonObject folder = new JsonObject();
        folder.addProperty("owner", "+919876711103");
        folder.addProperty("folder_name", "Blood tests");
        folder.addProperty("description", "");
        folder.addProperty("patient_mobile", "+919876711103");
        folder.addProperty("patient_name", "");
        folder.addProperty("allow_add_file", "NO");
        folder.addProperty("is_instruction_bucket", "NO");
        folder.addProperty("is_child", "NO");
        folder.add("tags", new JsonArray());
        int folderId = backend.state().insert("folders", folder, "folder_id");
        folder.addProperty("folder_path", backend.url() + "/drive/folder/" + folderId);
        DrawerActivity home = signIn("Sunita", "9876711103");
        // A FILE_ADD push of type DOCUMENT for that folder is expected on the My Drive tab.
        push("FILE_ADD", "DOCUMENT", folderId, "A report was added to Blood tests");
        NotificationDashboard screen = open(home).get();

        ListView list = page(screen, "My Drive", R.id.lv3, 1);
        View row = list.getChildAt(0);
        assertEquals("A report was added to Blood tests", text(row, R.id.message));
        assertEquals("DOCUMENT", text(row, R.id.type));
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat).getVisibility());
        shadowOf(list).performItemClick(0);
        Intent records = nextStarted(DocumentActivity.class.getName());
        // The records screen opened from a notification is expected to get an empty MOBILE extra.
        assertEquals("", records.getStringExtra("MOBILE"));
        assertTrue(ChatDao.getInstance(screen).getDocumentNotifications().isEmpty());

        // The records screen is built from the recorded intent, and its first page, tagged with
        // position 0, must list exactly the one seeded folder.
        DocumentActivity drive = Robolectric.buildActivity(DocumentActivity.class, records).setup().get();
        waitFor(() -> {
            Fragment mine = drive.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
            View folders = mine == null || mine.getView() == null ? null : mine.getView().findViewById(R.id.recyclerview1);
            return folders != null && ((android.support.v7.widget.RecyclerView) folders).getAdapter() != null
                    && ((android.support.v7.widget.RecyclerView) folders).getAdapter().getItemCount() == 1;
        });
    }

    @Test
    public void aChannelPostIsListedUnderGroupsAndOpensTheChannel() throws Exception {
        DrawerActivity home = signIn("Kabir", "9876711104");
        // module_type_id is 31 while channel_id is 12. The channel screen is expected to receive
        // 12 as ID, so the channel is taken from the channel_id data.
        push("NEWPOST", "MESSAGE", 31, "New post in Diabetes care", "channel_id", "12", "file_path_url", "", "type", "TEXT");
        NotificationDashboard screen = open(home).get();

        ListView list = page(screen, "Groups", R.id.lv3, 1);
        assertEquals("New post in Diabetes care", text(list.getChildAt(0), R.id.message));
        assertEquals("MESSAGE", text(list.getChildAt(0), R.id.type));
        shadowOf(list).performItemClick(0);
        Intent channel = nextStarted(MessageActivity.class.getName());
        assertEquals(12, channel.getIntExtra("ID", 0));
        assertEquals("notification", channel.getStringExtra("PARENT"));
        // Opening the channel is expected to leave no stored post notifications.
        assertFalse(ChatDao.getInstance(screen).getPostNotifications().size() > 0);
    }

    @Test
    public void aTicketPushIsListedOnTheTicketsTabAndOpensTheTicketDashboard() throws Exception {
        DrawerActivity home = signIn("Farah", "9876711105");
        push("TICKET_STATUS", "TICKET", 4, "Your ticket is solved");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_tickets, 0);
        waitFor(() -> home.findViewById(R.id.lv4) != null && ((ListView) home.findViewById(R.id.lv4)).getAdapter() != null);
        ListView list = (ListView) home.findViewById(R.id.lv4);
        // populateItems creates the list's child rows so getChildAt(0) is not null.
        shadowOf(list).populateItems();
        assertEquals("Your ticket is solved", text(list.getChildAt(0), R.id.message));
        // The type label shows TICKET, this push's module_type, while the message is the push
        // text.
        assertEquals("TICKET", text(list.getChildAt(0), R.id.type));
        shadowOf(list).performItemClick(0);
        nextStarted(ComplaintDashboard.class.getName());
        // Unlike the other pages, the ticket notification is kept after the tap and marked read,
        // its Is_read becoming the string 1.
        assertEquals("1", ChatDao.getInstance(home).getTICKETNotifications().get(0).getIs_read());
    }
}
