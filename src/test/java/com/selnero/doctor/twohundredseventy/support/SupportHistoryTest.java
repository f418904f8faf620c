/*
 * Exercises the support history screen, which is reached from the home grid after the signed-in
 * user record is flagged as a support user. Tests seed rows into the support_chats table, which is
 * emptied before each test, then open the screen through its tile. They wait until the history
 * RecyclerView holds an exact number of rows. One test also stores an unread SUPPORT_CHAT
 * notification whose chat_reference matches one row, giving that row a badge. The other changes
 * the table between local "refresh_dashboard" broadcasts to check that the list reloads.
 */
package com.selnero.doctor.twohundredseventy.support;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.SupportHistory;
import com.selnero.doctor.twohundredseventy.activities.TextConference;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The support chat history from the home entry: list with unread badges, open a chat, reload on push. */
public class SupportHistoryTest extends AppTest {

    /**
     * Starting from an empty table keeps the exact counts awaited in rows() true, even if other
     * tests left chats behind.
     */
    @Before
    public void noChats() {
        backend.state().table("support_chats").clear();
    }

    /**
     * The image URL is built from the reference, so every seeded row is distinct.
     */
    private static void chat(String app, String user, String mobile, String reference) {
        JsonObject row = new JsonObject();
        row.addProperty("username", user);
        row.addProperty("app_name", app);
        row.addProperty("mobile", mobile);
        row.addProperty("chat_reference", reference);
        row.addProperty("image", "https://uploads.example/" + reference + ".png");
        backend.state().insert("support_chats", row);
    }

    private static SupportHistory open(String name, String mobile) throws Exception {
        DrawerActivity home = signIn(name, mobile);
        // The user record is keyed by mobile with a "+91" prefix, so "9876502210" becomes
        // "+919876502210". It is flagged as a support user after sign-in and before the grid is
        // searched for the tile.
        user("+91" + mobile).addProperty("is_support_user", "YES");
        waitFor(() -> home.findViewById(R.id.dashboard_grid) != null);
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals("Support History")) {
                grid.performItemClick(null, i, i);
                Intent next = shadowOf(home).getNextStartedActivity();
                return Robolectric.buildActivity(SupportHistory.class, next).setup().get();
            }
        }
        // Fails the test when no tile is labelled Support History.
        throw new AssertionError("no support history entry");
    }

    private static RecyclerView rows(SupportHistory screen, int count) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.history_list);
        // Waits for an exact item count, so a count of 0 waits for the list to empty. Layout then
        // creates the child views that the tests read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void supportSeesItsChatsWithUnreadBadgesAndOpensOne() throws Exception {
        chat("Sunrise Clinic", "Dr Sen", "+919800000401", "support_401");
        chat("Lotus Dental", "Dr Pal", "+919800000402", "support_402");
        ChatModel push = new ChatModel();
        push.setModule_type("SUPPORT_CHAT");
        push.setModule_title("New support message");
        push.setChat_reference("support_401");
        push.setIs_read("0");
        // The notification is stored with the application context because no activity exists yet,
        // before the screen opens. Its reference support_401 matches the first seeded chat.
        ChatDao.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).addNotification(push);

        SupportHistory screen = open("Rekha", "9876502210");
        RecyclerView list = rows(screen, 2);
        View first = list.getChildAt(0);
        assertEquals("Sunrise Clinic", text(first, R.id.app_name));
        assertEquals("Dr Sen", text(first, R.id.username));
        assertEquals("+919800000401", text(first, R.id.mobile));
        // The badge reads "1" from the single unread notification for support_401. The row for
        // support_402 has no notification, so its badge is GONE.
        assertEquals("1", text(first, R.id.totaolcount));
        assertEquals(View.VISIBLE, first.findViewById(R.id.totaolcount).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.totaolcount).getVisibility());

        // Clicking the second row starts TextConference, passing the chat reference as
        // chat_reference and the app name as Title.
        list.getChildAt(1).findViewById(R.id.rlMain).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(TextConference.class.getName(), chat.getComponent().getClassName());
        assertEquals("support_402", chat.getStringExtra("chat_reference"));
        assertEquals("Lotus Dental", chat.getStringExtra("Title"));
    }

    @Test
    public void aPushReloadsTheHistoryAndAnEmptyReplyClearsIt() throws Exception {
        chat("Sunrise Clinic", "Dr Sen", "+919800000401", "support_401");
        SupportHistory screen = open("Sohan", "9876502211");
        rows(screen, 1);

        chat("Lotus Dental", "Dr Pal", "+919800000402", "support_402");
        // A broadcast without the "message" extra still makes the screen reload, picking up the
        // second chat.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("refresh_dashboard"));
        rows(screen, 2);

        // After the table is emptied, the reload drops the list to 0 rows, so a reply replaces the
        // list rather than adding to it.
        backend.state().table("support_chats").clear();
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("refresh_dashboard"));
        rows(screen, 0);
    }
}
