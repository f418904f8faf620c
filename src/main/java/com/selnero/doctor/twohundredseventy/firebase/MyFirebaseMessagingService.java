/*
 * Receives Firebase Cloud Messaging data messages, copies their key/value payload into two models,
 * and routes each message by its "flag" value. A `ChatModel` goes to local notification storage
 * and a `Message` goes to system notifications. Medicine reminders, birthday wishes, appointment
 * tracking and custom messages work in two steps: a runtime `BroadcastReceiver` is registered and
 * then a matching broadcast is sent, which opens an activity or calls `ChannelService`. Messages
 * whose thinapp id is 260 get flag-specific fields, local refresh broadcasts, storage in `ChatDao`
 * or `NotificationDao`, a system notification and a badge update. FCHAT messages also attach a
 * Realtime Database listener that marks undelivered messages as delivered and saves them locally.
 * The listener is held in static fields, so each new one replaces the last. Any exception while
 * parsing ends processing of that message, but preferences already written and broadcasts already
 * sent stay in effect.
 */
package com.selnero.doctor.twohundredseventy.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.activities.OpenCustomMessageDialog;
import com.selnero.doctor.twohundredseventy.activities.ReminderAlarmActivity;
import com.selnero.doctor.twohundredseventy.activities.SignUpActivity;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.database.NotificationDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;
import com.selnero.doctor.twohundredseventy.services.ChannelService;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * The Firebase messaging framework creates this service and calls `onMessageReceived` for each
 * data message. The fields below persist only as long as this service instance does, except the
 * two static Firebase fields.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    JsonObject jsonobject;
    String onlineStatus, toonlineStatus;
    /**
     * Grows by one `Message` for each thinapp 260 message this instance handles and is not cleared
     * in this class. The whole list is passed to `Util.generateNotification` each time.
     */
    ArrayList<Message> coolaboratorlist = new ArrayList<>();
    /**
     * Both the medicine reminder and birthday broadcasts use this one action. The receivers
     * therefore tell them apart by the FLAG extra, not by the action.
     */
    public static final String INTENT_FILTER = "INTENT_FILTER";
    /**
     * Holds the model most recently passed to `sendNotification` or `sendBithdayNotification`. A
     * later message overwrites it.
     */
    ChatModel model;
    /**
     * Static so that it outlives a single service instance. `make_Firebase_ref` removes this
     * listener before adding a new one, keeping at most one chat listener attached through these
     * fields.
     */
    static ValueEventListener listener;
    /**
     * The query that `listener` is attached to, needed because a Firebase listener is removed
     * through the query it was added on.
     */
    static Query listenerQuery;
    public static final String INTENT_FILTER_BIRTHDAY = "INTENT_FILTER";
    /**
     * Reassigned at the start of every `onMessageReceived` to the private "MyPrefs" file.
     */
    SharedPreferences sharedpreferences;

    /**
     * One-shot receiver for medicine reminders. It opens `ReminderAlarmActivity` with the reminder
     * text and then unregisters itself, so each MEDICINE_REMINDER message arms it for a single
     * broadcast.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Needed because the birthday broadcast shares this action. A broadcast with another
            // FLAG returns early and leaves this receiver registered for the next matching one.
            if (!"MEDICINE_REMINDER".equals(intent.getStringExtra("FLAG"))) {
                return;
            }

            Intent startIntent = new Intent(context, ReminderAlarmActivity.class);
            // Starting an activity from a non-activity context requires `FLAG_ACTIVITY_NEW_TASK`,
            // otherwise Android throws when `startActivity` is called.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntent.putExtra("MESSAGE", intent.getStringExtra("MESSAGE"));
            context.startActivity(startIntent);
            // Unregisters through the context Android passed in. `onMessageReceived` registers
            // this receiver on the application context.
            context.unregisterReceiver(myReceiver);
        }
    };
    /**
     * One-shot receiver for birthday wishes. It works like `myReceiver` but opens `SignUpActivity`
     * and unregisters from the service context where it was registered.
     */
    private BroadcastReceiver myReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Ignores the medicine reminder broadcast, which arrives on the same action.
            if (!"BIRTHDAY_WISH".equals(intent.getStringExtra("FLAG"))) {
                return;
            }
            Intent startIntent = new Intent(context, SignUpActivity.class);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntent.putExtra("MESSAGE", intent.getStringExtra("MESSAGE"));
            context.startActivity(startIntent);
            unregisterReceiver(myReceiver1);
        }
    };
    private boolean is_first = false;
    /**
     * One-shot receiver for the "appointment_tracker" action. It hands off to
     * `ChannelService.appointment_tracker` and unregisters, with no FLAG check because that action
     * is used only by `sendAppointmentTracker`.
     */
    private BroadcastReceiver appointment_tracker = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            ChannelService.appointment_tracker(context);
            unregisterReceiver(appointment_tracker);
        }
    };

    /**
     * One-shot receiver for the "custom_message" action that opens `OpenCustomMessageDialog`. The
     * intent carries no extras; the message text is left in the MyPrefs keys CUSTOM_MESSAGE and
     * SHOW_CUSTOM_MESSAGE_TO, written before the broadcast.
     */
    private BroadcastReceiver custom_message = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Intent intents = new Intent(getApplicationContext(), OpenCustomMessageDialog.class);
            // `SINGLE_TOP` avoids stacking a second copy when the dialog activity is already on
            // top. `NEW_TASK` is required because the start comes from a receiver context.
            intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intents);
            unregisterReceiver(custom_message);
        }
    };

    /**
     * Android creates services through a public no-argument constructor.
     */
    public MyFirebaseMessagingService() {
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A payload key that the code below requires, such as thinapp_id or module_type_id, makes
        // `Integer.parseInt(null)` throw `NumberFormatException`. A missing module_type or flag
        // makes `equalsIgnoreCase` throw `NullPointerException`. Either is caught at the end and
        // stops the rest of the handling.
        try {
            Log.d(TAG, "From: XAVOhddjdaf");

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                // Logs only the key names, not the values.
                Log.d(TAG, "Message data payload: " + remoteMessage.getData().keySet());
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
            sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

            // `mymsg` feeds the system notification and `NotificationDao`. `chat_model` feeds
            // `ChatDao`. Many fields are copied into both.
            Message mymsg = new Message();
            final ChatModel chat_model = new ChatModel();

            // The payload's "description" becomes the module description and its "message" becomes
            // the module title.
            chat_model.setModule_description(remoteMessage.getData().get("description"));
            chat_model.setModule_title(remoteMessage.getData().get("message"));

            chat_model.setModule_type(remoteMessage.getData().get("module_type"));
            chat_model.setApp_id(Integer.parseInt(remoteMessage.getData().get("thinapp_id")));

            SharedPreferences.Editor editor2 = sharedpreferences.edit();
            editor2.putString("APP_CATEGORY", remoteMessage.getData().get("APP_CATEGORY"));
            editor2.commit();

            // Only LAB_PHARMACY messages overwrite the lab role and lab user id. For every other
            // module type, the globals keep what was last stored.
            if (chat_model.getModule_type().equalsIgnoreCase("LAB_PHARMACY")) {
                SharedPreferences.Editor editor3 = sharedpreferences.edit();
                editor3.putString("lab_user_role", remoteMessage.getData().get("lab_user_role"));
                editor3.putString("lab_user_id", remoteMessage.getData().get("lab_user_id"));
                editor3.commit();
                AppGlobals.lab_role = sharedpreferences.getString("lab_user_role", null);
                AppGlobals.lab_user_id = sharedpreferences.getString("lab_user_id", null);

            }

            AppGlobals.App_category = sharedpreferences.getString("APP_CATEGORY", null);
            // appointment_user_role is only read here, never written by this class.
            AppGlobals.appointment_user_role = sharedpreferences.getString("appointment_user_role", null);

            chat_model.setModule_type_id(Integer.parseInt(remoteMessage.getData().get("module_type_id")));
            chat_model.setFlag(remoteMessage.getData().get("flag"));
            chat_model.setNotification_date(remoteMessage.getData().get("notification_date"));


            mymsg.setModule_type_id(Integer.parseInt(remoteMessage.getData().get("module_type_id")));
            mymsg.setTitle(remoteMessage.getData().get("title"));
            mymsg.setMessage(remoteMessage.getData().get("message"));
            mymsg.setModule_type(remoteMessage.getData().get("module_type"));
            mymsg.setFlag(remoteMessage.getData().get("flag"));
            mymsg.setThinapp_id(Integer.parseInt(remoteMessage.getData().get("thinapp_id")));
            mymsg.setNotification_date(remoteMessage.getData().get("notification_date"));

            // Five flags are handled right here and never reach the thinapp check:
            // MEDICINE_REMINDER, BIRTHDAY_WISH, TOKEN_UPDATE, LAB_REFRESH and CUSTOM_MESSAGE.
            // Every other flag falls through to the thinapp 260 branch.
            final String flag_name = remoteMessage.getData().get("flag");
            if (flag_name.equalsIgnoreCase("MEDICINE_REMINDER")) {

                // The receiver is registered before the broadcast is sent so that it exists when
                // the broadcast is delivered.
                getApplicationContext().registerReceiver(myReceiver, new IntentFilter(INTENT_FILTER));
                sendNotification(chat_model);

            } else if (flag_name.equalsIgnoreCase("BIRTHDAY_WISH")) {

                // Registered on the service context, unlike the medicine receiver, which uses the
                // application context.
                registerReceiver(myReceiver1, new IntentFilter(INTENT_FILTER));
                sendBithdayNotification(chat_model);
            } else if (flag_name.equalsIgnoreCase("TOKEN_UPDATE")) {
                Intent in = new Intent("refresh_dashboard");
                in.putExtra("message", "token");
                // For TOKEN_UPDATE, the module_type_id value is sent as the token number. For
                // example, module_type_id "12" arrives in the refresh_dashboard receiver as the
                // int 12.
                in.putExtra("token", Integer.parseInt(remoteMessage.getData().get("module_type_id")));
                LocalBroadcastManager.getInstance(this).sendBroadcast(in);

            } else if (flag_name.equalsIgnoreCase("LAB_REFRESH")) {
                Intent in1 = new Intent("lab_refresh");
                in1.putExtra("message", "This is my message!");
                LocalBroadcastManager.getInstance(this).sendBroadcast(in1);
            } else if (flag_name.equalsIgnoreCase("CUSTOM_MESSAGE")) {

                // A missing show_message_to throws at the next line and the dialog is not opened.
                final String show_custom_msg = remoteMessage.getData().get("show_message_to");

                if (show_custom_msg.equalsIgnoreCase("ALL")) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("CUSTOM_MESSAGE", remoteMessage.getData().get("message"));
                    editor.putString("SHOW_CUSTOM_MESSAGE_TO", remoteMessage.getData().get("show_message_to"));
                    editor.commit();
                } else if (show_custom_msg.equalsIgnoreCase("ADMIN")) {
                    if (AppPreferences.getInstance(getApplicationContext()).getRoleId() == 5) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("CUSTOM_MESSAGE", remoteMessage.getData().get("message"));
                        editor.putString("SHOW_CUSTOM_MESSAGE_TO", remoteMessage.getData().get("show_message_to"));
                        editor.commit();
                    }
                } else if (show_custom_msg.equalsIgnoreCase("USER")) {
                    if (AppPreferences.getInstance(getApplicationContext()).getRoleId() == 1) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("CUSTOM_MESSAGE", remoteMessage.getData().get("message"));
                        editor.putString("SHOW_CUSTOM_MESSAGE_TO", remoteMessage.getData().get("show_message_to"));
                        editor.commit();
                    }
                }
                // Registered before the broadcast is sent, as with the other one-shot receivers.
                registerReceiver(custom_message, new IntentFilter("custom_message"));
                sendCustomMessage();


            } else {

                // Only this thinapp id goes on to storage and notifications. For any other id, the
                // message ends after the preference writes above.
                if (mymsg.getThinapp_id() == 260) {

                    Intent in2 = new Intent("refresh_dashboard");
                    in2.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(in2);

                    // Every flag except FCHAT must carry channel_id. For example, a "Poll" message
                    // without channel_id throws here and gets neither a question id nor a
                    // notification.
                    if (!mymsg.getFlag().equalsIgnoreCase("FCHAT")) {
                        mymsg.setChannel_id(Integer.parseInt(remoteMessage.getData().get("channel_id")));
                    }


                    // The flag is compared case-insensitively against a different string in each
                    // block below, so at most one of these blocks runs per message.
                    if (mymsg.getFlag().equalsIgnoreCase("Poll")) {
                        mymsg.setQuestion_id(Integer.parseInt(remoteMessage.getData().get("question_id")));
                    }

                    if (mymsg.getFlag().equalsIgnoreCase("PAYMENT_ITEM")) {
                        mymsg.setPayment_id(Integer.parseInt(remoteMessage.getData().get("payment_id")));
                        mymsg.setTransaction_id(remoteMessage.getData().get("transaction_id"));
                        chat_model.setTransaction_id(remoteMessage.getData().get("transaction_id"));
                    }

                    // The role goes into both models. staff_id is parsed only for APPOINTMENT, not
                    // for the reschedule flag below.
                    if (mymsg.getFlag().equalsIgnoreCase("APPOINTMENT")) {
                        mymsg.setStaff_id(Integer.parseInt(remoteMessage.getData().get("staff_id")));
                        mymsg.setService_id(Integer.parseInt(remoteMessage.getData().get("service_id")));
                        chat_model.setService_id(Integer.parseInt(remoteMessage.getData().get("service_id")));
                        mymsg.setCustomer_id(Integer.parseInt(remoteMessage.getData().get("customer_id")));
                        mymsg.setDoctor_id(remoteMessage.getData().get("doctor_id"));
                        mymsg.setRole(remoteMessage.getData().get("role"));
                        chat_model.setRole(remoteMessage.getData().get("role"));
                    }

                    if (mymsg.getFlag().equalsIgnoreCase("APPOINTMENT_RESCHEDULE")) {
                        mymsg.setCustomer_id(Integer.parseInt(remoteMessage.getData().get("customer_id")));
                        mymsg.setService_id(Integer.parseInt(remoteMessage.getData().get("service_id")));
                        chat_model.setService_id(Integer.parseInt(remoteMessage.getData().get("service_id")));
                        mymsg.setDoctor_id(remoteMessage.getData().get("doctor_id"));
                        mymsg.setRole(remoteMessage.getData().get("role"));
                        chat_model.setRole(remoteMessage.getData().get("role"));
                    }

                    if (mymsg.getFlag().equalsIgnoreCase("TIMELINE")) {
                        mymsg.setTimeline_child_id(remoteMessage.getData().get("child_id"));
                    }

                    // The message text is kept in `AppGlobals` for the tracker. The notification
                    // chain further down skips this flag, so only the receiver reacts to it.
                    if (mymsg.getFlag().equalsIgnoreCase("APPOINTMENT_TRACKER")) {
                        AppGlobals.current_token_message = mymsg.getMessage();
                        registerReceiver(appointment_tracker, new IntentFilter("appointment_tracker"));
                        sendAppointmentTracker();
                    }

                    // The chat reference comes from the firebase_reference key and is used to look
                    // up the stored notification id, to check against the open chat and to build
                    // the database listener.
                    if (mymsg.getFlag().equalsIgnoreCase("FCHAT")) {
                        chat_model.setFirebase_token(remoteMessage.getData().get("firebase_token"));
                        chat_model.setChat_reference(remoteMessage.getData().get("firebase_reference"));
                        mymsg.setFirebase_reference(remoteMessage.getData().get("firebase_reference"));
                        mymsg.setFirebase_token(remoteMessage.getData().get("firebase_token"));
                        mymsg.setFrom(remoteMessage.getData().get("from_number"));
                        mymsg.setTo(remoteMessage.getData().get("to_number"));
                        chat_model.setFrom_number(remoteMessage.getData().get("from_number"));
                        mymsg.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                        chat_model.setTo_number(remoteMessage.getData().get("to_number"));
                        mymsg.setTo_username(remoteMessage.getData().get("to_username"));
                        chat_model.setTo_username(remoteMessage.getData().get("to_username"));
                        chat_model.setChat_image(remoteMessage.getData().get("file_path_url"));
                        chat_model.setDoctor_id(remoteMessage.getData().get("doctor_id"));
                        mymsg.setDoctor_id(remoteMessage.getData().get("doctor_id"));
                        chat_model.setPatient_id(remoteMessage.getData().get("patient_id"));
                        mymsg.setPatient_id(remoteMessage.getData().get("patient_id"));
                        chat_model.setNotification_for(remoteMessage.getData().get("notification_for"));
                        mymsg.setNotification_for(remoteMessage.getData().get("notification_for"));
                        chat_model.setPost_visit_id(remoteMessage.getData().get("chat_visit_id"));
                        mymsg.setPost_visit_id(remoteMessage.getData().get("chat_visit_id"));
                        if (!ChatDao.getInstance(getApplicationContext()).is_chatref_exist(chat_model.getChat_reference())) {

                            // New chat: derive a notification id from the current time in seconds
                            int time = (int) (new Date().getTime() / 1000 % Integer.MAX_VALUE);
                            // The modulo keeps the seconds value within int range before the cast.
                            // For example, 5,000,000,000 seconds % 2,147,483,647 gives
                            // 705,032,706.
                            chat_model.setChat_notification_id(time);
                        } else {
                            int chat_notid = ChatDao.getInstance(getApplicationContext()).get_chat_notification_id(chat_model.getChat_reference());
                            // A stored id of 0 is not copied, so `chat_model` keeps whatever id it
                            // already had.
                            if (chat_notid != 0) {
                                chat_model.setChat_notification_id(chat_notid);
                            }
                        }
                        // Copies the chosen id so that both models carry the same chat
                        // notification id.
                        mymsg.setChat_notification_id(chat_model.getChat_notification_id());
                        Intent in3 = new Intent("chat_dashboard");
                        in3.putExtra("message", "This is my message!");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(in3);

                        Log.e("tag", "outside");
                        // Called for every FCHAT message, so the database listener always follows
                        // the chat of the most recent message.
                        make_Firebase_ref(chat_model.getChat_reference(), chat_model.getFrom_number(), chat_model.getTo_number());

                    }

                    if (mymsg.getFlag().equalsIgnoreCase("NEW_EVENT")) {
                        mymsg.setEvent_id(Integer.parseInt(remoteMessage.getData().get("event_id")));
                    }

                    if (mymsg.getFlag().equalsIgnoreCase("SUPPORT_CHAT")) {
                        mymsg.setChat_reference(remoteMessage.getData().get("chat_reference"));
                        mymsg.setType(remoteMessage.getData().get("type"));
                        mymsg.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                        chat_model.setChat_reference(remoteMessage.getData().get("chat_reference"));
                    }

                    if (mymsg.getFlag().equalsIgnoreCase("PAYMENT_VIA_FILE")) {
                        mymsg.setPayment_id(Integer.parseInt(remoteMessage.getData().get("payment_id")));
                    }

                    // The refresh broadcast goes out before child_id is parsed, so a missing
                    // child_id still triggers the refresh and then ends the handling.
                    if (mymsg.getFlag().equalsIgnoreCase("VACCINATION")) {

                        Intent in3 = new Intent("vaccination");
                        in3.putExtra("message", "This is my message!");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(in3);
                        mymsg.setChild_id(Integer.parseInt(remoteMessage.getData().get("child_id")));
                        chat_model.setChild_id(Integer.parseInt(remoteMessage.getData().get("child_id")));
                        chat_model.setDay_type(remoteMessage.getData().get("day_type"));
                    }

                    if (mymsg.getFlag().equalsIgnoreCase("NEW_CONFERENCE")) {

                        // thinapp_id is parsed again from the same key as before, so the value
                        // does not change.
                        mymsg.setThinapp_id(Integer.parseInt(remoteMessage.getData().get("thinapp_id")));
                        mymsg.setConference_id(Integer.parseInt(remoteMessage.getData().get("conference_id")));
                        mymsg.setStart_date(remoteMessage.getData().get("start_date"));
                        mymsg.setEnd_date(remoteMessage.getData().get("end_date"));
                        mymsg.setStart_time(remoteMessage.getData().get("start_time"));
                        mymsg.setEnd_time(remoteMessage.getData().get("end_time"));
                        mymsg.setConference_name(remoteMessage.getData().get("conference_name"));
                        mymsg.setTotal_invitation(remoteMessage.getData().get("total_invitation"));
                        mymsg.setStart_datetime(remoteMessage.getData().get("start_datetime"));
                        mymsg.setStart_endtime(remoteMessage.getData().get("start_endtime"));
                        mymsg.setDescription(remoteMessage.getData().get("description"));
                        mymsg.setType(remoteMessage.getData().get("type"));
                    }

                    if (mymsg.getFlag().equalsIgnoreCase("COLL")) {
                        mymsg.setRole(remoteMessage.getData().get("role"));
                    }

                    if (mymsg.getFlag().equalsIgnoreCase("HEALTH_TIP")) {
                        mymsg.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                        mymsg.setType(remoteMessage.getData().get("type"));
                        Intent in4 = new Intent("dashboard_pages");
                        in4.putExtra("message", "This is my message!");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(in4);
                    }

                    if (mymsg.getFlag().equalsIgnoreCase("SELNERO_CHANNEL")) {
                        mymsg.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                        mymsg.setType(remoteMessage.getData().get("type"));
                        mymsg.setSilent(remoteMessage.getData().get("silent"));
                        // The module type is forced to SELNERO_CHANNEL so the post passes the
                        // module list below and the silent check can apply to it.
                        chat_model.setModule_type("SELNERO_CHANNEL");
                        // A missing silent key leaves null here. The silent check later then
                        // throws into the outer catch, after the post has already been stored in
                        // `ChatDao`.
                        chat_model.setSilent(remoteMessage.getData().get("silent"));
                        Intent in5 = new Intent("selnero_channel");
                        in5.putExtra("message", "This is my message!");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(in5);
                    }

                    if (mymsg.getFlag().equalsIgnoreCase("CONSENT")) {
                        Intent in6 = new Intent("CONSENT");
                        in6.putExtra("message", "This is my message!");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(in6);
                    }

                    if (mymsg.getFlag().equalsIgnoreCase("ADD_CHILD")) {
                        chat_model.setDay_type(remoteMessage.getData().get("day_type"));
                        Intent in7 = new Intent("addchild");
                        in7.putExtra("message", "This is my message!");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(in7);
                    }

                    if (mymsg.getFlag().equalsIgnoreCase("LAB_UPDATE_STATUS")) {
                        Intent in8 = new Intent("LAB_UPDATE_STATUS");
                        in8.putExtra("message", "This is my message!");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(in8);
                    }

                    // Besides the refresh, NEWPOST also gets a `NotificationDao` record further
                    // down. channel_id is copied into `chat_model` only for this flag and the two
                    // login flags below.
                    if (mymsg.getFlag().equalsIgnoreCase("NEWPOST")) {
                        Intent intent = new Intent("newsletter");
                        intent.putExtra("message", "This is my message!");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        mymsg.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                        mymsg.setType(remoteMessage.getData().get("type"));
                        chat_model.setChannel_id(Integer.parseInt(remoteMessage.getData().get("channel_id")));
                    }

                    if (mymsg.getFlag().equalsIgnoreCase("NEW_APP_LOGIN")) {
                        Intent intent = new Intent("doctor_circle");
                        intent.putExtra("message", "This is my message!");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        mymsg.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                        mymsg.setType(remoteMessage.getData().get("type"));
                        chat_model.setChannel_id(Integer.parseInt(remoteMessage.getData().get("channel_id")));
                    }

                    if (mymsg.getFlag().equalsIgnoreCase("NEW_USER_LOGIN")) {
                        Intent intent = new Intent("subscriber_list");
                        intent.putExtra("message", "This is my message!");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        mymsg.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                        mymsg.setType(remoteMessage.getData().get("type"));
                        chat_model.setChannel_id(Integer.parseInt(remoteMessage.getData().get("channel_id")));
                    }

                    // The message is appended before any notification is built, so the list passed
                    // to `Util.generateNotification` includes it.
                    coolaboratorlist.add(mymsg);
                    // Only these module types, plus any whose upper-cased name contains TICKET,
                    // are stored in `ChatDao`. For example, "support_ticket" passes through the
                    // contains check. Other types skip storage but can still get a system
                    // notification.
                    if (chat_model.getModule_type().equalsIgnoreCase("EVENT") || chat_model.getModule_type().equalsIgnoreCase("SELL") || chat_model.getModule_type().equalsIgnoreCase("RENT") || chat_model.getModule_type().equalsIgnoreCase("BORROW") || chat_model.getModule_type().equalsIgnoreCase("BUY") || chat_model.getModule_type().equalsIgnoreCase("LOSS_FOUND") || chat_model.getModule_type().equalsIgnoreCase("TEXT_CONFERENCE") || chat_model.getModule_type().equalsIgnoreCase("QUEST") || chat_model.getModule_type().equalsIgnoreCase("CHAT") || chat_model.getModule_type().equalsIgnoreCase("MESSAGE") || chat_model.getModule_type().equalsIgnoreCase("PAYMENT") || chat_model.getModule_type().equalsIgnoreCase("APPOINTMENT") || chat_model.getModule_type().equalsIgnoreCase("TIMELINE") || chat_model.getModule_type().equalsIgnoreCase("DOCUMENT") || chat_model.getModule_type().equalsIgnoreCase("HEALTH_TIP") || chat_model.getModule_type().equalsIgnoreCase("VACCINATION") || chat_model.getModule_type().equalsIgnoreCase("SHARE_DRIVE") || chat_model.getModule_type().equalsIgnoreCase("SELNERO_CHANNEL") || chat_model.getModule_type().equalsIgnoreCase("EMERGENCY") || chat_model.getModule_type().equalsIgnoreCase("ADD_CHILD") || chat_model.getModule_type().equalsIgnoreCase("SMS") || chat_model.getModule_type().equalsIgnoreCase("CLOUD") || chat_model.getModule_type().equalsIgnoreCase("SUPPORT_CHAT") || chat_model.getModule_type().equalsIgnoreCase("ANNUAL_RECHARGE") || chat_model.getModule_type().equalsIgnoreCase("USER_PAYMENT") || chat_model.getModule_type().equalsIgnoreCase("USER_REFERRAL") || chat_model.getModule_type().equalsIgnoreCase("DOCTOR_CIRCLE") || chat_model.getModule_type().equalsIgnoreCase("SUBSCRIBER_LIST") || chat_model.getModule_type().equalsIgnoreCase("POST_VISIT") || chat_model.getModule_type().equalsIgnoreCase("CONSENT") || chat_model.getModule_type().equalsIgnoreCase("CONTEST") || chat_model.getModule_type().equalsIgnoreCase("LAB_PHARMACY") || chat_model.getModule_type().toUpperCase().contains("TICKET")) {

                        // True unless the module type is DOCUMENT, or is SHARE_DRIVE with
                        // module_type_id of 1 or more. For example, SHARE_DRIVE with id 0 takes
                        // this branch, while SHARE_DRIVE with id 7 takes the document branch.
                        if (!chat_model.getModule_type().equalsIgnoreCase("DOCUMENT") && (!chat_model.getModule_type().equalsIgnoreCase("SHARE_DRIVE") || chat_model.getModule_type_id() < 1)) {
                            // CHAT and POST_VISIT entries are stored only when their chat
                            // reference differs from the chat open in `AppGlobals.chat_ref`.
                            if (!chat_model.getModule_type().equalsIgnoreCase("CHAT") && !chat_model.getModule_type().equalsIgnoreCase("POST_VISIT")) {
                                ChatDao.getInstance(getApplicationContext()).addNotification(chat_model);
                            } else {
                                // The POST_VISIT refresh is broadcast whether or not the entry is
                                // stored.
                                if (chat_model.getModule_type().equalsIgnoreCase("POST_VISIT")) {
                                    Intent in4 = new Intent("post_visit_refresh");
                                    in4.putExtra("message", "This is my message!");
                                    LocalBroadcastManager.getInstance(this).sendBroadcast(in4);
                                }
                                if (!chat_model.getChat_reference().equalsIgnoreCase(AppGlobals.chat_ref)) {
                                    ChatDao.getInstance(getApplicationContext()).addNotification(chat_model);
                                }
                            }
                        } else {
                            if (!chat_model.getModule_type().equalsIgnoreCase("CHAT") && !chat_model.getModule_type().equalsIgnoreCase("POST_VISIT")) {
                                ChatDao.getInstance(getApplicationContext()).addNotification(chat_model);
                            } else {
                                if (!chat_model.getChat_reference().equalsIgnoreCase(AppGlobals.chat_ref)) {
                                    ChatDao.getInstance(getApplicationContext()).addNotification(chat_model);
                                }
                            }

                            // File-add flags refresh the document detail screen; any other flag
                            // refreshes the document dashboard.
                            if (chat_model.getFlag().equalsIgnoreCase("FILE_ADD") || chat_model.getFlag().equalsIgnoreCase("ALLOW_ADD_FILE")) {

                                Intent in5 = new Intent("document_detail");
                                in5.putExtra("message", "This is my message!");
                                LocalBroadcastManager.getInstance(this).sendBroadcast(in5);
                            } else {
                                Intent in5 = new Intent("document_dashboard");
                                in5.putExtra("message", "This is my message!");
                                LocalBroadcastManager.getInstance(this).sendBroadcast(in5);
                            }
                        }
                    }

                    // Only one branch of this chain runs. FCHAT is suppressed while its chat is
                    // open. SUPPORT_CHAT is suppressed while conferenceOnline is 1, a silent
                    // SELNERO_CHANNEL post when silent is "YES", and APPOINTMENT_TRACKER always.
                    // Because && short-circuits, getSilent() is read only for SELNERO_CHANNEL.
                    if (mymsg.getFlag().equalsIgnoreCase("FCHAT")) {
                        // FCHAT notifies only when that chat is not open, and in that case also
                        // sets `AppGlobals.isOnApp` to true.
                        if (!chat_model.getChat_reference().equalsIgnoreCase(AppGlobals.chat_ref)) {
                            Util.generateNotification(getApplicationContext(), mymsg, coolaboratorlist);
                            AppGlobals.isOnApp = true;
                        }
                    } else if (chat_model.getModule_type().equalsIgnoreCase("SUPPORT_CHAT") && AppGlobals.conferenceOnline == 1) {
                        // no notification while the support conference is open
                    } else if (chat_model.getModule_type().equalsIgnoreCase("SELNERO_CHANNEL") && chat_model.getSilent().equalsIgnoreCase("YES")) {
                        // silent channel post
                    } else if (mymsg.getFlag().equalsIgnoreCase("APPOINTMENT_TRACKER")) {
                        // handled by the appointment tracker receiver
                    } else {
                        Util.generateNotification(getApplicationContext(), mymsg, coolaboratorlist);
                    }

                    if (mymsg.getFlag().equalsIgnoreCase("NEWPOST")) {
                        // Only NEWPOST messages are written to `NotificationDao`, separately from
                        // the `ChatDao` storage above.
                        NotificationDao.getInstance(getApplicationContext()).addNotification(mymsg);
                    }

                    // Recounted after any `ChatDao` insert above, so the badge includes this
                    // message when it was stored.
                    AppGlobals.totalNotificationCount = ChatDao.getInstance(this).getTotalCount();

                    Util.setBadge(this, AppGlobals.totalNotificationCount);

                }
            }

        } catch (Exception e) {
            // Work done before the exception stays in effect, such as preference writes,
            // registered receivers and sent broadcasts.
            e.printStackTrace();
        }

    }

    /**
     * Sends the medicine reminder broadcast that `myReceiver` (registered just before) turns into
     * `ReminderAlarmActivity`. If `myReceiver1` is also registered, it receives this broadcast too
     * but returns on the FLAG check.
     */
    private void sendNotification(ChatModel model) {
        Intent intent = new Intent(INTENT_FILTER);
        intent.putExtra("FLAG", "MEDICINE_REMINDER");
        intent.putExtra("MESSAGE", model.getModule_description());
        // The receivers read the description from the intent, so a later message replacing this
        // field cannot change what an earlier broadcast shows.
        this.model = model;
        //Send broadcast
        sendBroadcast(intent);
    }

    /**
     * Same as `sendNotification`, but with FLAG BIRTHDAY_WISH, so only `myReceiver1` acts on it.
     */
    private void sendBithdayNotification(ChatModel model) {
        Intent intent = new Intent(INTENT_FILTER);
        intent.putExtra("FLAG", "BIRTHDAY_WISH");
        intent.putExtra("MESSAGE", model.getModule_description());
        this.model = model;
        //Send broadcast
        sendBroadcast(intent);
    }

    /**
     * The intent has no extras. The receiver reads the message from
     * `AppGlobals.current_token_message`, set before this call.
     */
    private void sendAppointmentTracker() {
        Intent intent = new Intent("appointment_tracker");
        sendBroadcast(intent);
    }

    /**
     * The intent has no extras. Its only job is to trigger the `custom_message` receiver
     * registered just before.
     */
    private void sendCustomMessage() {
        Intent intent = new Intent("custom_message");
        sendBroadcast(intent);
    }


    /**
     * Attaches a listener to the chat's node in the Realtime Database that finds up to five of its
     * children whose msgToStatus is "NO". Those addressed to this device are marked delivered and
     * copied into local storage. The listener keeps running after this method returns.
     */
    private void make_Firebase_ref(final String chat_ref, String from_mobile, final String to_mobile) {

        Log.e("tag", "makefirebase");
        // Detaches the previous chat listener, possibly added by another service instance, before
        // attaching one for this chat.
        if (listener != null) {
            listenerQuery.removeEventListener(listener);
        }

        // Relies on `AppGlobals.mFirebaseDatabaseReference` being set. If it is null, the
        // `NullPointerException` propagates into the catch in `onMessageReceived`.
        final Query lastQuery = AppGlobals.mFirebaseDatabaseReference.child(chat_ref).orderByChild("msgToStatus").equalTo("NO").limitToLast(5);

        listenerQuery = lastQuery;
        // A `ValueEventListener` is called once with the current matching children and again
        // whenever they change.
        listener = lastQuery.addValueEventListener(new ValueEventListener() {
            @Override

            public void onDataChange(DataSnapshot snapshot) {
                // Checked on each callback, not at registration. While this chat is open,
                // undelivered messages are left for the chat screen to handle.
                if (!chat_ref.equalsIgnoreCase(AppGlobals.chat_ref)) {

                    Iterator<DataSnapshot> iterator = snapshot.getChildren().iterator();
                    while (iterator.hasNext()) {
                        DataSnapshot next = iterator.next();
                        // A child without userModel/mobile_to is skipped. Only messages addressed
                        // to this device's mobile number are taken.
                        if (String.valueOf(next.child("userModel").child("mobile_to").getValue()).equalsIgnoreCase(AppPreferences.getInstance(getApplicationContext()).getMobileNo())) {
                            // Deserialises into the firebasechat `ChatModel`, a different class
                            // from the datamodels `ChatModel` used in `onMessageReceived`.
                            com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model.ChatModel post = next.getValue(com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model.ChatModel.class);
                            if (post.getMsgToStatus().equalsIgnoreCase("NO")) {
                                // Setting "YES" removes the child from the equalTo("NO") query.
                                // The listener then fires again with the remaining children, so
                                // each message is processed once.
                                next.getRef().child("msgToStatus").setValue("YES");
                                post.setMsgToStatus("YES");
                                post.setMsg_from_status("TRUE");
                                post.setMessage_status("SERVER");
                                // Saved with the current time in milliseconds and the database key
                                // of the child, after the local copy has been marked as delivered
                                // from the server.
                                Util.add_message_to_db(getApplicationContext(), Calendar.getInstance().getTime().getTime(), post, chat_ref, post.getUnique_msg_id(), post.getMsg_from_status(), "YES", post.getMessage_status(), next.getKey(), post.getIsOpen(), post.getDoctor_id(), post.getPatient_id());
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // When the server cancels the query, the listener is removed from it. The static
                // fields still refer to it until the next `make_Firebase_ref` call replaces them.
                lastQuery.removeEventListener(this);
            }

        });
    }
}
