/*
 * Recomputes the shared AppGlobals.isOnline flag with Util.isDeviceOnline whenever this receiver
 * gets a broadcast; the intent's contents are not read.
 */
package com.selnero.doctor.twohundredseventy.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.utilities.Util;

/**
 * Keeps AppGlobals.isOnline current on every connectivity change.
 */
public class NCChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppGlobals.isOnline = Util.isDeviceOnline(context);
    }
}
