/*
 * Tests the screen that lists the channels a signed-in number is invited to, against a backend
 * whose tables the tests fill directly. Each test seeds channels and subscriber rows with
 * channel() and invite(), signs in, opens the screen through the home entry, and waits for the
 * list's adapter before asserting. The JsonObjects these helpers return are also read later to
 * watch backend changes. Rows are inspected through row(), and the search box is found by walking
 * the window's view tree.
 */
package com.selnero.doctor.twohundredseventy.channels;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.SubscribeChannelActivity;
import com.selnero.doctor.twohundredseventy.services.ChannelService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The subscriber's side: the channels one is invited to, subscribing, and the refresh it starts. */
public class SubscribeChannelTest extends ChannelScreens {

    @Test
    public void invitedChannelsAreListedAndSearchedByName() throws Exception {
        // Three channels exist but only two are invited for this number, so a count of 2 shows
        // that uninvited channels are left out.
        JsonObject diabetes = channel("Diabetes care");
        JsonObject heart = channel("Heart health");
        channel("Not for you");
        // An INVITED row shows the "Subscribe" label, while the SUBSCRIBED row below shows an
        // empty label.
        invite(diabetes, "9811200001", "INVITED");
        invite(heart, "9811200001", "SUBSCRIBED");
        DrawerActivity home = signIn("Jaya", "9811200001");
        SubscribeChannelActivity screen = Robolectric.buildActivity(SubscribeChannelActivity.class,
                tapHomeEntry(home, "Subscribe Channels")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lvSubscribeChannel);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Diabetes care", text(row(list, 0), R.id.txtChannelName));
        assertEquals("Subscribe", text(row(list, 0), R.id.txtSubscribe));
        assertEquals("", text(row(list, 1), R.id.txtSubscribe));

        SearchView search = searchView(screen);
        // Upper-case "HEART" still matches "Heart health", so the filter ignores case.
        search.setQuery("HEART", false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Heart health", text(row(list, 0), R.id.txtChannelName));
        search.setQuery("dental", false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoChannel).getVisibility());
        assertEquals("No result found", text(screen, R.id.txtNoChannel));
        // Clearing the query brings back both invited rows.
        search.setQuery("", false);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void refreshBringsNewInvitations() throws Exception {
        DrawerActivity home = signIn("Kavya", "9811200002");
        SubscribeChannelActivity screen = Robolectric.buildActivity(SubscribeChannelActivity.class,
                tapHomeEntry(home, "Subscribe Channels")).setup().get();
        // The progress bar going away marks the first load as finished; with nothing seeded, the
        // empty message is shown.
        waitFor(() -> screen.findViewById(R.id.pbImage).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoChannel).getVisibility());
        // The invitation is added only after the first load, so it can reach the list only through
        // the refresh menu item.
        invite(channel("Bone health"), "9811200002", "INVITED");
        shadowOf(screen).clickMenuItem(R.id.action_refresh);
        ListView list = (ListView) screen.findViewById(R.id.lvSubscribeChannel);
        // The condition covers both a missing adapter and one still holding no rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoChannel).getVisibility());
    }

    @Test
    public void subscribingTicksTheRowAndRefreshesTheChannelList() throws Exception {
        JsonObject channel = channel("Women's health");
        JsonObject invitation = invite(channel, "9811200003", "INVITED");
        DrawerActivity home = signIn("Lalita", "9811200003");
        SubscribeChannelActivity screen = Robolectric.buildActivity(SubscribeChannelActivity.class,
                tapHomeEntry(home, "Subscribe Channels")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lvSubscribeChannel);
        waitFor(() -> list.getAdapter() != null);
        row(list, 0).findViewById(R.id.txtSubscribe).performClick();
        // This waits on the very object invite() returned, so it relies on the backend updating
        // that row in place.
        waitFor(() -> "SUBSCRIBED".equals(invitation.get("status").getAsString()));
        waitFor(() -> "".equals(text(row(list, 0), R.id.txtSubscribe)));

        // The toast count is taken before the refresh runs, so the later equality shows that the
        // refresh raised no toast.
        int toasts = ShadowToast.shownToastCount();
        // Subscribing is expected to have started ChannelService, with action GET_CHANNELS in the
        // started intent.
        Intent refresh = runStartedChannelService();
        assertEquals(ChannelService.GET_CHANNELS, refresh.getIntExtra("action", -1));
        waitForChannelService();
        waitFor(() -> true);
        // The home takes the list quietly: no error, and no channel screen opens.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void aChannelOneIsNotInvitedToCannotBeSubscribed() throws Exception {
        JsonObject channel = channel("Clinic staff");
        JsonObject invitation = invite(channel, "9811200004", "INVITED");
        DrawerActivity home = signIn("Manoj", "9811200004");
        SubscribeChannelActivity screen = Robolectric.buildActivity(SubscribeChannelActivity.class,
                tapHomeEntry(home, "Subscribe Channels")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lvSubscribeChannel);
        waitFor(() -> list.getAdapter() != null);
        // The practice withdraws the invitation while the list is open.
        backend.state().table("subscribers").remove(invitation.get("id").getAsInt());
        // The list still holds the stale row, so the tap sends a subscribe request for an
        // invitation that no longer exists.
        row(list, 0).findViewById(R.id.txtSubscribe).performClick();
        waitFor(() -> "You are not invited to this channel".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the row keeps its "Subscribe" label.
        assertEquals("Subscribe", text(row(list, 0), R.id.txtSubscribe));
    }

    /**
     * Asks the adapter for a fresh view each time, with no convertView, so the result reflects the
     * adapter's current data without any layout pass.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The search item exists only once the options menu is inflated; clicking it expands the
     * action view, and the SearchView is then located in the decor view.
     */
    private static SearchView searchView(SubscribeChannelActivity screen) throws Exception {
        waitFor(() -> screen.findViewById(R.id.action_search) != null);
        screen.findViewById(R.id.action_search).performClick();
        waitFor(() -> find(screen.getWindow().getDecorView(), SearchView.class) != null);
        return find(screen.getWindow().getDecorView(), SearchView.class);
    }

    /**
     * A depth-first, pre-order search that returns the first view of the given type, the root
     * included, or null if none is found.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A channel of some practice, as the backend keeps it. */
    static JsonObject channel(String name) {
        JsonObject channel = new JsonObject();
        channel.addProperty("user_id", "0");
        channel.addProperty("channel_name", name);
        channel.addProperty("channel_desc", name + " updates");
        channel.addProperty("channel_status", "Y");
        channel.addProperty("channel_image", "");
        backend.state().insert("channels", channel, "channel_id");
        return channel;
    }

    /**
     * The caller chooses the status, and the name is left empty. The returned row is the object
     * tests later watch for a status change.
     */
    static JsonObject invite(JsonObject channel, String mobile, String status) {
        JsonObject row = new JsonObject();
        row.addProperty("channel_id", channel.get("channel_id").getAsString());
        row.addProperty("mobile", mobile);
        row.addProperty("name", "");
        row.addProperty("status", status);
        backend.state().insert("subscribers", row, "subscriber_id");
        return row;
    }
}
