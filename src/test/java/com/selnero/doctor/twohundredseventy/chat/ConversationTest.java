/*
 * Tests the one-to-one chat screen against an in-memory Firebase tree under Robolectric. openChat
 * builds the screen from intent extras, and receive writes a message in the layout the other
 * side's app uses, so the screen sees it as incoming. Tests check that typing writes a status,
 * that sent and received messages appear and are stored, and that incoming messages are marked
 * read. They also cover a practice's delete flow with its offline check and confirmation, and a
 * file message opening in the browser. One test switches AppGlobals.isOnline off, so an @After
 * method switches it back on.
 */
package com.selnero.doctor.twohundredseventy.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.BrowserActivity;
import com.selnero.doctor.twohundredseventy.database.OfflineMessages;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The one-to-one chat screen (MainActivity with ChatNewAdapter). */
public class ConversationTest extends ChatTest {

    /**
     * Runs even after a failed test, so the offline flag set in the delete test cannot leak into
     * later tests.
     */
    @After
    public void online() {
        AppGlobals.isOnline = true;
    }

    private static MainActivity openChat(String from, String to, String name) {
        // Type "Other", message "hi" and an empty Token match the extras the hub's Members tab
        // sends, as ChatHubTest asserts.
        Intent intent = new Intent().putExtra("From", from).putExtra("To", to).putExtra("to_username", name)
                .putExtra("Type", "Other").putExtra("message", "hi").putExtra("Token", "");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** A message from the other side, as their app writes it. */
    private static void receive(String ref, String from, String to, String text, long time, Map<String, Object> file) {
        Map<String, Object> user = new HashMap<>();
        user.put("name", "Other");
        user.put("mobile_from", from);
        user.put("mobile_to", to);
        Map<String, Object> message = new HashMap<>();
        message.put("userModel", user);
        message.put("message", text);
        message.put("timeStamp", String.valueOf(time));
        // unique_msg_id equals the timestamp, which is how the delete test finds the message in
        // the offline store.
        message.put("unique_msg_id", String.valueOf(time));
        message.put("msgToStatus", "NO");
        message.put("msg_from_status", "TRUE");
        message.put("message_status", "SERVER");
        message.put("isOpen", "NO");
        if (file != null) {
            message.put("file", file);
        }
        FirebaseDatabase.getInstance().getReference(ref).push().setValue(message);
    }

    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView message = (TextView) list.getChildAt(i).findViewById(R.id.txtMessage);
            if (message != null && message.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void messagesAreSentAndReceivedLiveAndIncomingOnesAreMarkedRead() throws Exception {
        signIn("Hema", "9833300001");
        final MainActivity chat = openChat("+919833300001", "+919833300002", "Dr Joshi");
        String ref = Util.create_firebase_reference("+919833300002", "+919833300001", 260);
        assertEquals("Dr Joshi", ((TextView) chat.findViewById(R.id.chat_name)).getText().toString());
        assertEquals(View.VISIBLE, chat.notext.getVisibility());

        ((EditText) chat.findViewById(R.id.edtMessage)).setText("Fever since morning");
        // Typing into the field writes "typing..." under the sender's own number at once, before
        // anything is sent.
        assertEquals("typing...", firebaseValue(ref + "/+919833300001/status"));
        chat.findViewById(R.id.send).performClick();
        final RecyclerView list = chat.rvListMessage;
        waitFor(() -> rowWith(list, "Fever since morning") != null);
        Map<?, ?> tree = (Map<?, ?>) firebaseValue(ref);
        boolean stored = false;
        for (Object node : tree.values()) {
            Map<?, ?> m = (Map<?, ?>) node;
            if ("Fever since morning".equals(m.get("message"))) {
                // The stored copy must name the sender in userModel.mobile_from and carry
                // message_status SERVER.
                stored = "+919833300001".equals(((Map<?, ?>) m.get("userModel")).get("mobile_from"))
                        && "SERVER".equals(m.get("message_status"));
            }
        }
        assertTrue(stored);
        // The status view is visible on outgoing rows; the incoming check below accepts either no
        // such view or a hidden one.
        assertEquals(View.VISIBLE, rowWith(list, "Fever since morning").findViewById(R.id.viewstatus).getVisibility());

        // The timestamp is a second after the current time, so the reply is newer than the message
        // just sent.
        receive(ref, "+919833300002", "+919833300001", "Take rest", System.currentTimeMillis() + 1000, null);
        waitFor(() -> rowWith(list, "Take rest") != null);
        View incomingStatus = rowWith(list, "Take rest").findViewById(R.id.viewstatus);
        assertTrue(incomingStatus == null || incomingStatus.getVisibility() != View.VISIBLE);
        // Opening the chat must rewrite the incoming message's isOpen from NO to READ in Firebase.
        waitFor(() -> {
            for (Object node : ((Map<?, ?>) firebaseValue(ref)).values()) {
                Map<?, ?> m = (Map<?, ?>) node;
                if ("Take rest".equals(m.get("message"))) {
                    return "READ".equals(m.get("isOpen"));
                }
            }
            return false;
        });
    }

    @Test
    public void thePracticeSelectsMessagesAndDeletesThemAfterConfirming() throws Exception {
        backend.state().config.getAsJsonArray("admin_mobiles").add("+919833300011");
        signIn("Dr Menon", "9833300011");
        String ref = Util.create_firebase_reference("+919833300011", "+919833300012", 260);
        // The message is in Firebase before the screen opens, so it must come from the initial
        // load, not a live event.
        receive(ref, "+919833300012", "+919833300011", "Wrong chat, sorry", 1500000000000L, null);
        final MainActivity chat = openChat("+919833300011", "+919833300012", "Ravi");
        final RecyclerView list = chat.rvListMessage;
        waitFor(() -> rowWith(list, "Wrong chat, sorry") != null);

        // A long click selects the row and shows the delete button.
        rowWith(list, "Wrong chat, sorry").performLongClick();
        assertEquals(View.VISIBLE, chat.delete.getVisibility());
        AppGlobals.isOnline = false;
        // While offline, delete only shows a toast and opens no confirmation.
        chat.delete.performClick();
        assertEquals("No Internet Connection !", ShadowToast.getTextOfLatestToast());

        AppGlobals.isOnline = true;
        chat.delete.performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.delete_confirm).getVisibility());
        // The confirmation lists the selected message (Send_Chat_Fragment).
        final RecyclerView selected = (RecyclerView) chat.findViewById(R.id.selected_messages).findViewById(R.id.messageRecyclerView);
        waitFor(() -> selected.getChildCount() == 1);
        chat.findViewById(R.id.yes).performClick();
        // The only message is deleted, so the whole reference node becomes null, and the offline
        // copy keyed by its unique id is gone too.
        waitFor(() -> firebaseValue(ref) == null);
        assertNull(OfflineMessages.getInstance(chat).get_message_list_uniqueid("1500000000000"));
        assertEquals(View.GONE, chat.findViewById(R.id.delete_confirm).getVisibility());
    }

    @Test
    public void aFileMessageOpensInTheBrowser() throws Exception {
        signIn("Indu", "9833300021");
        String ref = Util.create_firebase_reference("+919833300021", "+919833300022", 260);
        Map<String, Object> file = new HashMap<>();
        file.put("type", "FILE");
        file.put("url_file", "https://uploads.example/report.pdf");
        file.put("name_file", "report.pdf");
        // A message with empty text and a file map is shown as a file row.
        receive(ref, "+919833300022", "+919833300021", "", 1500000001000L, file);
        final MainActivity chat = openChat("+919833300021", "+919833300022", "Lab");
        final RecyclerView list = chat.rvListMessage;
        waitFor(() -> list.getChildCount() == 1);
        // Clicking the file row opens BrowserActivity with the file URL as the "URL" extra.
        list.getChildAt(0).performClick();
        Intent browser = shadowOf(chat).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://uploads.example/report.pdf", browser.getStringExtra("URL"));
    }
}
