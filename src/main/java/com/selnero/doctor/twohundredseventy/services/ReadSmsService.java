/*
 * Listens for incoming SMS while this started service is alive and forwards booking texts to the
 * server. The receiver is registered in onCreate and unregistered in onDestroy, so it exists only
 * as long as one service instance does. START_STICKY lets the system recreate the service, which
 * registers the receiver again. For each SMS, the first PDU's body is uppercased, and texts that
 * begin with "BOOK" are sent on a new thread together with the sender's number.
 */
package com.selnero.doctor.twohundredseventy.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.gsm.SmsMessage;

import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDivr_response;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

public class ReadSmsService extends Service {
    public static final String ACTION = "action";
    public static Context activity_context;
    /**
     * Shared by every incoming SMS and overwritten each time; the booking thread gets its own copy
     * (see below).
     */
    String msg = "";
    BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Retrieve the sms message chunks from the intent
            Bundle extras = intent.getExtras();
            // Only the first PDU is decoded, so a multipart SMS contributes just its first part.
            Object[] smsextras = (Object[]) extras.get("pdus");
            SmsMessage shortMessage = SmsMessage.createFromPdu((byte[]) smsextras[0]);

            final String sender = shortMessage.getOriginatingAddress();
            // Messages with an empty originating address are ignored.
            if (sender.length() > 0) {
                msg = shortMessage.getDisplayMessageBody();

                if (Util.hasText(msg)) {
                    // Uppercasing makes "book ..." match as well, and the uppercased text is what
                    // gets sent.
                    msg = msg.toUpperCase();
                    if (msg.startsWith("BOOK")) {
                        // onReceive runs on the main thread, so the network call goes to a new
                        // thread, with this message's own text (the next one overwrites msg).
                        final String text = msg;
                        new Thread(new Runnable() {
                            public void run() {
                                book_appopintment_via_sms(text, sender);
                            }
                        }).start();
                    } else if (msg.startsWith("CANCEL")) {

                    }
                }
            }
        }
    };
    private int action;

    /**
     * Repeated calls reuse a running instance, so onCreate, and with it the receiver registration,
     * happens once per instance.
     */
    public static void start(Context c) {
        activity_context = c;
        Intent Service = new Intent(c, ReadSmsService.class);
        c.startService(Service);
    }

    public void onCreate() {
        super.onCreate();
        registerSMSReceiver();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to restart the service after it is killed, which keeps SMS
        // listening active.
        return Service.START_STICKY;
    }

    private void registerSMSReceiver() {
        IntentFilter localIntentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // A receiver registered at runtime gets broadcasts only while it stays registered, which
        // here means between onCreate and onDestroy.
        registerReceiver(smsReceiver, localIntentFilter);

    }

    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver object that onCreate registered; the two calls must stay
        // paired.
        unregisterReceiver(smsReceiver);
    }

    /**
     * Runs on the thread started in onReceive. It sends this device's own number as "to", the SMS
     * sender as "from" and the uppercased body as "input", with no response parser class.
     */
    private void book_appopintment_via_sms(String sms, String mobile_no) {
        CMDivr_response cmdAddAppointment = new CMDivr_response();
        cmdAddAppointment.addData("to", AppPreferences.getInstance(this).getMobileNo());
        cmdAddAppointment.addData("from", mobile_no);
        cmdAddAppointment.addData("input", sms);

        NetworkResponse nResponse = WSInteraction.sendApiRequest("post", cmdAddAppointment.getJsonData(), cmdAddAppointment.getCmd(), null);
        if (nResponse.isSuccess()) {

        } else {

        }

    }
}
