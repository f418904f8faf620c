/*
 * Feeds flag-specific FCM payloads to the messaging service and checks what each flag leads to: a
 * manifest entry, stored notifications, Firebase writes, saved preferences, started activities and
 * started services. push sets the shared keys, and each test adds the keys its flag reads. deliver
 * creates a service, calls onMessageReceived and idles the main looper. Tests that look at started
 * activities or services first drain those queued during sign-in, so the next entry belongs to the
 * push.
 */
package com.selnero.doctor.twohundredseventy.chat;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.selnero.doctor.twohundredseventy.activities.OpenCustomMessageDialog;
import com.selnero.doctor.twohundredseventy.activities.ReminderAlarmActivity;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.database.OfflineMessages;
import com.selnero.doctor.twohundredseventy.firebase.MyFirebaseMessagingService;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util;
import com.selnero.doctor.twohundredseventy.services.ChannelService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Pushes handed to the messaging service as FCM would: what each stores and opens. */
public class PushTest extends ChatTest {

    /**
     * Every push built here has message "Hello" and description "Take 1 tablet", which the custom
     * message and reminder tests read back as the saved preference and the MESSAGE extra.
     */
    private static RemoteMessage.Builder push(String flag, String moduleType) {
        return new RemoteMessage.Builder("260@gcm.googleapis.com")
                .addData("thinapp_id", "260").addData("module_type_id", "7").addData("flag", flag)
                .addData("module_type", moduleType).addData("message", "Hello").addData("description", "Take 1 tablet")
                .addData("title", "Clinic").addData("notification_date", "2024-07-01").addData("APP_CATEGORY", "DOCTOR");
    }

    private static void deliver(RemoteMessage message) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Resolves services for the FCM MESSAGING_EVENT action inside this package from the manifest,
     * and expects the first match to be the messaging service.
     */
    @Test
    public void theServiceIsDeclaredForFcm() {
        List<ResolveInfo> services = app().getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName()), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);
    }

    /**
     * Seeds one message from Lata to Kiran with msgToStatus "NO" under the Firebase reference for
     * that pair. The chat push must store one unread notification under that reference, set the
     * message's msgToStatus to "YES", and keep an offline copy found by the message's unique id.
     */
    @Test
    public void aChatPushIsStoredAndMarksTheMessagesToMeDelivered() throws Exception {
        signIn("Kiran", "9770000121");
        String ref = Util.create_firebase_reference("+919770000122", "+919770000121", 260);
        Map<String, Object> user = new HashMap<>();
        user.put("name", "Lata");
        user.put("mobile_from", "+919770000122");
        user.put("mobile_to", "+919770000121");
        Map<String, Object> message = new HashMap<>();
        message.put("userModel", user);
        message.put("message", "Are you in today?");
        message.put("timeStamp", "1719800000000");
        message.put("msgToStatus", "NO");
        message.put("unique_msg_id", "1719800000000");
        FirebaseDatabase.getInstance().getReference(ref).child("m1").setValue(message);

        deliver(push("FCHAT", "CHAT").addData("firebase_reference", ref).addData("firebase_token", "t")
                .addData("from_number", "+919770000122").addData("to_number", "+919770000121")
                .addData("to_username", "Lata").addData("file_path_url", "").addData("doctor_id", "1")
                .addData("patient_id", "2").addData("notification_for", "CHAT").addData("chat_visit_id", "0").build());

        assertEquals(1, ChatDao.getInstance(app()).getUnreadNotificationsByRef(ref).size());
        assertEquals("YES", firebaseValue(ref + "/m1/msgToStatus"));
        assertNotNull(OfflineMessages.getInstance(app()).get_message_list_uniqueid("1719800000000"));
    }

    /**
     * The custom message push must save its message text, "Hello", in the preferences under
     * CUSTOM_MESSAGE and start the dialog activity.
     */
    @Test
    public void aCustomMessageIsSavedAndOpensItsDialog() throws Exception {
        signIn("Mohan", "9770000123");
        deliver(push("CUSTOM_MESSAGE", "MESSAGE").addData("show_message_to", "ALL").build());
        assertEquals("Hello", myPrefs().getString("CUSTOM_MESSAGE", null));
        assertEquals(OpenCustomMessageDialog.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * After a token update, the medicine reminder that follows must start ReminderAlarmActivity
     * with the description as MESSAGE. No further activity may be started, so neither push opens
     * SignUpActivity.
     */
    @Test
    public void aTokenUpdateNoLongerMakesTheNextReminderOpenSignUp() throws Exception {
        signIn("Nisha", "9770000124");
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // earlier screens
        }
        deliver(push("TOKEN_UPDATE", "APPOINTMENT").build());
        deliver(push("MEDICINE_REMINDER", "REMINDER").build());
        Intent reminder = shadowOf(app()).getNextStartedActivity();
        assertEquals(ReminderAlarmActivity.class.getName(), reminder.getComponent().getClassName());
        assertEquals("Take 1 tablet", reminder.getStringExtra("MESSAGE"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * The tracker push must start ChannelService with an int extra "action" of 5. The default of 0
     * makes a missing extra fail the check.
     */
    @Test
    public void anAppointmentTrackerPushStartsTheChannelServiceAction() throws Exception {
        signIn("Om", "9770000125");
        while (shadowOf(app()).getNextStartedService() != null) {
            // services the home started
        }
        deliver(push("APPOINTMENT_TRACKER", "APPOINTMENT").addData("channel_id", "3").build());
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(ChannelService.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("action", 0));
    }

    /**
     * A NEWPOST push without channel_id must leave the count of unread rows unchanged. The same
     * push with channel_id, file_path_url and type must add exactly one row.
     */
    @Test
    public void aChannelPostWithoutItsChannelIsDropped() throws Exception {
        signIn("Puja", "9770000126");
        int before = ChatDao.getInstance(app()).getUnreadNotifications().size();
        deliver(push("NEWPOST", "MESSAGE").build());
        assertEquals(before, ChatDao.getInstance(app()).getUnreadNotifications().size());
        deliver(push("NEWPOST", "MESSAGE").addData("channel_id", "4").addData("file_path_url", "").addData("type", "TEXT").build());
        assertEquals(before + 1, ChatDao.getInstance(app()).getUnreadNotifications().size());
    }
}
