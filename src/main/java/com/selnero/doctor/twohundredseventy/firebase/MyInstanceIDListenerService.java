/*
 * Responds to instance-ID token refresh callbacks by reading the current token from
 * FirebaseInstanceId.
 */
package com.selnero.doctor.twohundredseventy.firebase;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.google.firebase.iid.FirebaseInstanceId;

public class MyInstanceIDListenerService extends InstanceIDListenerService {
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    }
}
