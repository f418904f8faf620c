/*
 * Drives a channel's MessageActivity under Robolectric against the fake backend. Each test seeds
 * one message row with post, starts the activity through openChannel and waits for the first list
 * row with firstRow before clicking into it. One test follows the row's popup menu to the viewers
 * fragment and reads the single like back from its list. The other clicks a file card and checks
 * the address the web view loaded. Both poll with waitFor, because the screen fills its lists in
 * the background.
 */
package com.selnero.doctor.twohundredseventy.documents;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.MessageActivity;
import com.selnero.doctor.twohundredseventy.fragments.ViewListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Who shared, liked and viewed a channel message, and a message's file in a web view. Nothing in
 * the build opens a channel's MessageActivity yet (see channels.MessagesTest), so each test starts
 * it with the extras its callers give.
 */
public class MessageViewersTest extends AppTest {

    /**
     * Inserts one message row for the channel into the backend's messages table and returns that
     * same object. The like test reads msg_id from the returned row, so the insert must have
     * filled it in. The type goes into both db_message_type and message_type, and the file test
     * adds its file fields to the row after the insert, yet still expects the card to use them.
     */
    private static JsonObject post(long channelId, String owner, String type) {
        JsonObject row = new JsonObject();
        row.addProperty("channel_id", channelId);
        row.addProperty("owner_user_id", owner);
        row.addProperty("title", "Notice");
        row.addProperty("message", "Read me");
        row.addProperty("list_message_type", "POST");
        row.addProperty("db_message_type", type);
        row.addProperty("message_type", type);
        row.addProperty("created", "2024-05-02 10:00");
        row.addProperty("total_views", 1);
        backend.state().insert("messages", row, "msg_id");
        return row;
    }

    /**
     * Builds the intent a notification would send, with the channel id under ID and notification
     * as PARENT. setup runs create, start and resume, so the activity is live before the test
     * touches it.
     */
    private static MessageActivity openChannel(long channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
        intent.putExtra("ID", channelId);
        intent.putExtra("PARENT", "notification");
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    /**
     * Waits for more than a non-zero item count: position 0 must also have a bound view holder,
     * because a row can be in the adapter before the RecyclerView has laid it out.
     */
    private static View firstRow(MessageActivity activity) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.messageList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void thePracticeSeesWhoLikedAMessage() throws Exception {
        // Listing the mobile in admin_mobiles before signIn makes this user the practice, who owns
        // the message and may open its list.
        JsonArray admins = backend.state().config.getAsJsonArray("admin_mobiles");
        admins.add(new JsonPrimitive("+919876600101"));
        signIn("Dr. Anu", "9876600101");
        String owner = user("+919876600101").get("user_id").getAsString();
        JsonObject patient = new JsonObject();
        patient.addProperty("mobile", "+919876600102");
        patient.addProperty("username", "Ritu");
        patient.addProperty("role_id", 1);
        backend.state().insert("users", patient, "user_id");
        JsonObject message = post(7101, owner, "TEXT");
        JsonObject like = new JsonObject();
        like.addProperty("message_id", message.get("msg_id").getAsString());
        like.addProperty("user_id", patient.get("user_id").getAsString());
        like.addProperty("kind", "like");
        // Uses the two-argument insert, since nothing reads an id back from the like row.
        backend.state().insert("message_actions", like);

        MessageActivity activity = openChannel(7101);
        firstRow(activity).findViewById(R.id.postitem).performClick();
        // Clicking the post opens a PopupMenu. The test fetches it from ShadowPopupMenu and calls
        // its listener directly with the show_list item, because no real menu is drawn.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.show_list));
        // The viewers fragment lives in the framework fragment manager under the tag View. Its
        // view exists only after the fragment has been created, so both conditions are awaited.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("View") != null
                && activity.getFragmentManager().findFragmentByTag("View").getView() != null);
        View viewers = activity.getFragmentManager().findFragmentByTag("View").getView();
        RecyclerView likes = (RecyclerView) viewers.findViewById(R.id.weightlist);
        waitFor(() -> likes.getAdapter() != null && likes.getAdapter().getItemCount() == 1);
        // Measures and lays out the list at a fixed 1080 by 1920, so that getChildAt returns a
        // real row.
        likes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        likes.layout(0, 0, 1080, 1920);
        assertEquals("Ritu", ((TextView) likes.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("+919876600102", ((TextView) likes.getChildAt(0).findViewById(R.id.number)).getText().toString());
        // This stays visible while the likes list holds one row, so the test pins that the two are
        // shown independently.
        assertEquals(View.VISIBLE, viewers.findViewById(R.id.nodatasharelist).getVisibility());
    }

    @Test
    public void aMessagesFileOpensInTheWebView() throws Exception {
        signIn("Sona", "9876600103");
        JsonObject message = post(7102, "0", "FILE");
        message.addProperty("message_file_url", "https://media-bucket.example/diet.pdf");
        message.addProperty("file_name", "diet.pdf");

        MessageActivity activity = openChannel(7102);
        // A FILE message gives the row a showfilecard, and clicking it swaps in the file viewer.
        firstRow(activity).findViewById(R.id.showfilecard).performClick();
        // Unlike the viewers list, this fragment sits in the support fragment manager, under the
        // tag Home.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Home") != null
                && activity.getSupportFragmentManager().findFragmentByTag("Home").getView() != null);
        WebView web = (WebView) activity.getSupportFragmentManager().findFragmentByTag("Home").getView().findViewById(R.id.webView1);
        // The web view does not load the PDF itself. It loads a document viewer page that carries
        // the file's address as its url parameter.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=https://media-bucket.example/diet.pdf",
                shadowOf(web).getLastLoadedUrl());
    }
}
