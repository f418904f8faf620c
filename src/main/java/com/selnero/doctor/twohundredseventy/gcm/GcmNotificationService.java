/*
 * Handles incoming intents on IntentService's background worker thread, and only acts when
 * AppPreferences holds a user id: it then reads the intent's extras and asks GoogleCloudMessaging
 * for the message type.
 */
package com.selnero.doctor.twohundredseventy.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;

public class GcmNotificationService extends IntentService {

    public GcmNotificationService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if(AppPreferences.getInstance(this).getUserId() != null){
            intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            gcm.getMessageType(intent);
        }
    }
}
