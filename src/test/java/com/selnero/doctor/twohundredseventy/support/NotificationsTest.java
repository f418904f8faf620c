/*
 * Drives the notification dashboard end to end under Robolectric. Each test stores notifications
 * directly in the local database through ChatDao, then clicks the home grid's Notifications tile
 * and builds the activity that the click started. The assertions read the unread count text, the
 * pager titles and the chat page's rows, first after clear all and then after a local
 * "refresh_dashboard" broadcast. The order of steps matters: notifications must be stored before
 * the screen opens if the first count is to include them. The chat page also fills asynchronously,
 * so it is waited on before any row is read.
 */
package com.selnero.doctor.twohundredseventy.support;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.NotificationDashboard;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The notification dashboard from the home entry: the unread count, the chat page, clear all, reload on push. */
public class NotificationsTest extends AppTest {

    /**
     * Writes one notification row to the local store without going through the backend. The
     * description is built from the title, so every row has text. The tests pass "0" as the read
     * flag for notifications that the dashboard should count as unread.
     */
    private static void notify(DrawerActivity home, String type, String title, String read) {
        ChatModel push = new ChatModel();
        push.setModule_type(type);
        push.setModule_title(title);
        push.setModule_description(title + " details");
        push.setIs_read(read);
        ChatDao.getInstance(home).addNotification(push);
    }

    /**
     * Finds the tile by its label rather than its position, so the test still works if the grid
     * order changes. Under Robolectric the click only records the intent, so that intent is
     * replayed into a new NotificationDashboard, which setup takes through create, start and
     * resume. If no tile has the label, the method throws AssertionError.
     */
    private static NotificationDashboard open(DrawerActivity home) throws Exception {
        waitFor(() -> home.findViewById(R.id.dashboard_grid) != null);
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals("Notifications")) {
                grid.performItemClick(null, i, i);
                Intent next = shadowOf(home).getNextStartedActivity();
                return Robolectric.buildActivity(NotificationDashboard.class, next).setup().get();
            }
        }
        throw new AssertionError("no notifications entry");
    }

    /**
     * Waits until the lv3 list exists, has an adapter and holds exactly rows items, so passing 0
     * waits for the list to empty. The measure and layout at 480 by 2000 are needed because
     * RecyclerView creates no children before layout, and getChildAt would return null.
     */
    private static RecyclerView chatPage(NotificationDashboard screen, int rows) throws Exception {
        waitFor(() -> screen.findViewById(R.id.lv3) != null && ((RecyclerView) screen.findViewById(R.id.lv3)).getAdapter() != null
                && ((RecyclerView) screen.findViewById(R.id.lv3)).getAdapter().getItemCount() == rows);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.lv3);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static String count(NotificationDashboard screen) {
        return ((TextView) screen.findViewById(R.id.count)).getText().toString();
    }

    @Test
    public void theDashboardCountsUnreadNotificationsAndClearsThemAll() throws Exception {
        DrawerActivity home = signIn("Pari", "9876502208");
        notify(home, "CHAT", "Dr Rao wrote", "0");
        notify(home, "DOCUMENT", "A report was shared", "0");
        NotificationDashboard screen = open(home);
        // The two notifications stored with read flag "0" before the screen opened give a count of
        // "2".
        assertEquals("2", count(screen));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        assertEquals("Chat", pager.getAdapter().getPageTitle(0));
        assertEquals("Groups", pager.getAdapter().getPageTitle(1));

        RecyclerView list = chatPage(screen, 2);
        // The DOCUMENT notification was stored second but shows as the first row.
        assertEquals("A report was shared", ((TextView) list.getChildAt(0).findViewById(R.id.notify_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.zeroNotifications).getVisibility());

        // After clear all, the count reads "0", the chat page empties, the zeroNotifications view
        // shows, and the database holds no unread notification.
        screen.findViewById(R.id.clearall).performClick();
        assertEquals("0", count(screen));
        chatPage(screen, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.zeroNotifications).getVisibility());
        assertEquals(0, ChatDao.getInstance(home).getUnreadNotifications().size());
    }

    @Test
    public void aPushRecountsAndReloadsTheChatPage() throws Exception {
        DrawerActivity home = signIn("Qadir", "9876502209");
        NotificationDashboard screen = open(home);
        assertEquals("0", count(screen));
        chatPage(screen, 0);

        // This notification is stored after the screen has opened, so the screen only sees it
        // after the broadcast that the test sends itself, with action "refresh_dashboard" and a
        // "message" extra.
        notify(home, "TICKET", "Your ticket is solved", "0");
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("refresh_dashboard").putExtra("message", "new"));
        RecyclerView list = chatPage(screen, 1);
        assertEquals("1", count(screen));
        assertEquals("Your ticket is solved", ((TextView) list.getChildAt(0).findViewById(R.id.notify_title)).getText().toString());
    }
}
