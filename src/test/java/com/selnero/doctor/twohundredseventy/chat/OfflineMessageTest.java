/*
 * Checks that a chat message saved locally with status LOCAL is sent once a chat screen opens. The
 * message is written to the local database under the Firebase reference built from the two mobile
 * numbers, and the online flag is turned on. The chat screen is opened, and the
 * SendOfflineMessagesService intent it starts is found and run by hand. The test then reads the
 * Firebase node back and expects the pushed copy, and the local row, to have status SERVER.
 */
package com.selnero.doctor.twohundredseventy.chat;

import android.content.Intent;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.database.OfflineMessages;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model.ChatModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model.UserModel;
import com.selnero.doctor.twohundredseventy.services.SendOfflineMessagesService;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A message queued while offline is pushed when a chat opens again. */
public class OfflineMessageTest extends ChatTest {

    /**
     * The queued message shares one value, 1719900000000, as its timestamp and its unique id, so
     * the local row can later be found again by that id.
     */
    @Test
    public void aQueuedMessageIsPushedWhenAChatOpens() throws Exception {
        signIn("Sunil", "9770000141");
        // Uses the Util class in the Firebase chat package, by its full name, to build the
        // reference for the pair of numbers and app id 260. The imported Util in the utilities
        // package writes the local row.
        String ref = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util
                .create_firebase_reference("+919770000141", "+919770000142", 260);
        UserModel user = new UserModel();
        user.setName("Sunil");
        user.setMobile_from("+919770000141");
        user.setMobile_to("+919770000142");
        ChatModel queued = new ChatModel();
        queued.setUserModel(user);
        queued.setMessage("Sent from the train");
        queued.setTimeStamp("1719900000000");
        queued.setUnique_msg_id("1719900000000");
        queued.setMsgToStatus("NO");
        queued.setMsg_from_status("FALSE");
        queued.setMessage_status("LOCAL");
        Util.add_message_to_db(RuntimeEnvironment.getApplication(), 1719900000000L, queued, ref, "1719900000000",
                "FALSE", "NO", "LOCAL", "", "NO", "1", "");
        // Flips the global online flag before the chat opens.
        AppGlobals.isOnline = true;

        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("From", "+919770000141")
                .putExtra("To", "+919770000142").putExtra("to_username", "Tara")).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Skips any other services the chat screen started until it reaches the offline sender's
        // intent.
        while (!SendOfflineMessagesService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // The service controller only creates the IntentService and does not deliver the intent.
        // onHandleIntent is protected, so it is invoked by reflection on the same intent, and the
        // main looper is idled so the work posted by the send runs.
        SendOfflineMessagesService service = Robolectric.buildIntentService(SendOfflineMessagesService.class, started).create().get();
        Method handle = SendOfflineMessagesService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, started);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Reads the chat node as a map of child keys to message maps and keeps the child whose
        // message text matches the queued one.
        Map<?, ?> chat = (Map<?, ?>) firebaseValue(ref);
        Map<?, ?> pushed = null;
        for (Object value : chat.values()) {
            if (value instanceof Map && "Sent from the train".equals(((Map<?, ?>) value).get("message"))) {
                pushed = (Map<?, ?>) value;
            }
        }
        // Both the pushed Firebase copy and the local row, found by its unique id, must move from
        // LOCAL to SERVER.
        assertEquals("SERVER", pushed.get("message_status"));
        assertEquals("SERVER", OfflineMessages.getInstance(RuntimeEnvironment.getApplication())
                .get_message_list_uniqueid("1719900000000").getMessage_status());
    }
}
