/*
 * Sends chat messages that were stored locally while offline to the Firebase Realtime Database.
 * addOfflineMessages(Context) sets the static database reference and then starts the service; the
 * worker then reads the messages still in the "LOCAL" state and pushes each one that has text.
 * Each write's completion callback marks the stored row as SERVER/TRUE and rewrites the pushed
 * node to match. A static set of unique message ids that are in flight keeps a message from being
 * pushed again before its earlier write has finished.
 */
package com.selnero.doctor.twohundredseventy.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.database.OfflineMessages;
import com.selnero.doctor.twohundredseventy.datamodels.Channel;
import com.selnero.doctor.twohundredseventy.datamodels.OfflineMessageModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model.ChatModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SendOfflineMessagesService extends IntentService {
    public static final String ACTION = "action";
    public final static int ADD_CHANNEL = 1;
    public final static int GET_CHANNEL_SUBSCRIBERS = 4;
    /**
     * Set in addOfflineMessages(Context) before the service starts; if it is still null when
     * messages are sent, the resulting exception is caught and printed.
     */
    public static DatabaseReference mFirebaseDatabaseReference;
    // Ids of messages sent whose completion callback has not run yet.
    private static final Set<String> sInFlightMessageIds = Collections.synchronizedSet(new HashSet<String>());
    public Context context;
    private int action;

    /**
     * The worker thread is named with ChannelService's simple name.
     */
    public SendOfflineMessagesService() {
        super(ChannelService.class.getSimpleName());
    }

    /**
     * Sets the static reference on the caller's thread before startService, so it is ready when
     * onHandleIntent runs.
     */
    public static void addOfflineMessages(Context context) {
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        Intent mServiceIntent = new Intent(context, SendOfflineMessagesService.class);
        mServiceIntent.putExtra("action", ADD_CHANNEL);
        context.startService(mServiceIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            action = intent.getExtras().getInt("action");
            // ADD_CHANNEL is the only action handled here; any other value does nothing.
            if (action == ADD_CHANNEL) {
                addOfflineMessages(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void addOfflineMessages(Intent intent) {

        try {
            send_offline_message_to_firebase();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void send_offline_message_to_firebase() {

        // When offline nothing happens, and the messages stay in the LOCAL state for a later call.
        if (AppGlobals.isOnline) {
            ArrayList<OfflineMessageModel> update_array_list = new ArrayList<>();

            ArrayList<OfflineMessageModel> message_list = OfflineMessages.getInstance(getApplicationContext()).get_undelievered_message_list("",
                    "LOCAL");

            if (message_list != null) {
                for (OfflineMessageModel offlinemessage : message_list) {
                    // Declared final because the completion callback below reads and changes this
                    // same model.
                    final ChatModel model = (ChatModel) Util.getJsonToClassObject(offlinemessage.getMessage_string(), ChatModel.class);
                    // Messages with no text are neither sent nor updated here.
                    if (Util.hasText(model.getMessage())) {
                        // add returns false if the id is already present. For example, two runs
                        // queued one after another both read the same LOCAL row; if the first
                        // write has not completed yet, the second run skips that row.
                        if (!sInFlightMessageIds.add(model.getUnique_msg_id())) {
                            continue;
                        }
                        // push() creates a new child key on each send, so a message still in
                        // flight from an earlier run is skipped rather than stored twice.
                        mFirebaseDatabaseReference.child(offlinemessage.getChat_reference()).push().setValue(model,
                                new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError,
                                                           DatabaseReference databaseReference) {
                                        // On a successful write, the local store gets the sent
                                        // status, the from-status, and a fresh JSON copy of the
                                        // updated model.
                                        if (databaseError == null) {
                                            model.setMessage_status("SERVER");
                                            model.setMsg_from_status("TRUE");
                                            String obj_string = Util.getClassObjectToJson(model).toString();

                                            OfflineMessages.getInstance(getApplicationContext()).updatemsgfromStatus("TRUE", model.getUnique_msg_id());
                                            OfflineMessages.getInstance(getApplicationContext()).updatemsgStatus("SERVER", model.getUnique_msg_id());
                                            OfflineMessages.getInstance(getApplicationContext()).updateChatSendStatus(obj_string,
                                                    model.getUnique_msg_id());

                                            // databaseReference points at the child that was just
                                            // pushed, so this overwrites that node with the
                                            // updated statuses instead of creating a new key.
                                            databaseReference.setValue(model);
                                        }
                                        // The id is released on failure as well, so a failed
                                        // message, still LOCAL, is tried again on the next run.
                                        sInFlightMessageIds.remove(model.getUnique_msg_id());
                                    }
                                });

                    }
                }
            }
        }
    }


    private Message createResponseMessage(NetworkResponse nResponse) {
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putSerializable("Serializable", nResponse);
        msg.setData(msgData);
        return msg;
    }


    private void updateChannelRecord(Channel channel) {
    }


}
