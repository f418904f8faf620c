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
        // Every broadcast opens the same screen, whatever its action, with the incoming extras
        // (MESSAGE); a receiver context needs a new task.
        Intent i = new Intent(context, ReminderAlarmActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtras(intent);
        context.startActivity(i);
    }
}
