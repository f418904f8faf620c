// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (a plain Service; tests call onMessageReceived directly).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Override to handle a message; the stand-in never receives any by itself. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
