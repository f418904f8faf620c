package com.selnero.doctor.twohundredseventy.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnero.doctor.twohundredseventy.activities.ReminderAlarmActivity;

/**
 * Opens the reminder alarm screen whenever it receives a broadcast.
 */
public class ReminderReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Every broadcast opens the same screen, whatever its action; the incoming intent's extras
        // are not passed on.
        Intent i = new Intent(context, ReminderAlarmActivity.class);
        context.startActivity(i);
    }
}
