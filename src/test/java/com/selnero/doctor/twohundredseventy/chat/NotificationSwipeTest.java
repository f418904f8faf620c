/*
 * Checks the swipe-to-dismiss path on the notification dashboard's unread list. Two unread
 * notifications are written straight into the chat store, and the dashboard is opened through the
 * home grid's Notifications entry. A horizontal drag is then played across the first row with real
 * MotionEvents. Afterwards the list, the count label and the store must all agree that exactly one
 * unread notification remains, and that it is not the swiped one.
 */
package com.selnero.doctor.twohundredseventy.chat;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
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
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The unread chat page of the notification dashboard: a swiped row is read and gone. */
public class NotificationSwipeTest extends AppTest {

    /**
     * Stores a notification with is_read "0", so it counts as unread on the dashboard; the
     * description is the title plus " details".
     */
    private static void notify(DrawerActivity home, String type, String title) {
        ChatModel push = new ChatModel();
        push.setModule_type(type);
        push.setModule_title(title);
        push.setModule_description(title + " details");
        push.setIs_read("0");
        ChatDao.getInstance(home).addNotification(push);
    }

    /**
     * Builds an event whose down time is shared by the whole gesture and whose event time is the
     * current uptime, so the row's swipe handling sees one gesture moving over time. Recycling
     * returns the event to the MotionEvent pool once it has been dispatched.
     */
    private static void touch(RecyclerView list, int action, long down, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Both notifications must appear, with the count label reading "2". After the first row is
     * dragged across almost the full width, the list must shrink to one row, the label must read
     * "1", and the store's single unread row must carry a different title from the swiped row.
     */
    @Test
    public void aSwipedNotificationIsMarkedReadAndLeavesTheCount() throws Exception {
        DrawerActivity home = signIn("Tara", "9876851521");
        notify(home, "CHAT", "Dr Rao wrote");
        notify(home, "TICKET", "Your ticket is solved");
        waitFor(() -> home.findViewById(R.id.dashboard_grid) != null);
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        Intent next = null;
        // Searches the grid for the entry whose text is "Notifications", clicks it and takes the
        // intent it started. If no entry matches, next stays null.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals("Notifications")) {
                grid.performItemClick(null, i, i);
                next = shadowOf(home).getNextStartedActivity();
            }
        }
        NotificationDashboard screen = Robolectric.buildActivity(NotificationDashboard.class, next).setup().get();
        waitFor(() -> screen.findViewById(R.id.lv3) != null && ((RecyclerView) screen.findViewById(R.id.lv3)).getAdapter() != null
                && ((RecyclerView) screen.findViewById(R.id.lv3)).getAdapter().getItemCount() == 2);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.lv3);
        // Measures and lays the list out at an exact 480 by 2000 pixels, so rows exist as children
        // with known positions and the drag coordinates below fall inside the list's width.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals("2", ((TextView) screen.findViewById(R.id.count)).getText().toString());
        View first = list.getChildAt(0);
        String swiped = ((TextView) first.findViewById(R.id.notify_title)).getText().toString();
        // Aims the gesture at the vertical middle of the first row, so every move stays on that
        // row.
        float y = first.getTop() + first.getHeight() / 2f;

        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down, 40, y);
        // Sends 21 moves, from x=60 to x=460 in steps of 20. Each move comes after 16 ms of looper
        // time, so the drag covers 420 of the 480 pixels over about 336 ms and the swipe is read
        // as a real gesture, not a tap.
        for (int x = 60; x <= 460; x += 20) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            touch(list, MotionEvent.ACTION_MOVE, down, x, y);
        }
        touch(list, MotionEvent.ACTION_UP, down, 460, y);
        // The row is removed after the gesture, so the test waits for the adapter count to fall to
        // 1 before checking the label and the store.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        assertEquals("1", ((TextView) screen.findViewById(R.id.count)).getText().toString());
        assertEquals(1, ChatDao.getInstance(home).getUnreadNotifications().size());
        // Shows that the swiped row, not the other one, was marked read.
        assertNotEquals(swiped, ChatDao.getInstance(home).getUnreadNotifications().get(0).getModule_title());
    }
}
