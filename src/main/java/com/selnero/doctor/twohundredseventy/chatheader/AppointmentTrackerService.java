/*
 * Shows an alarm-style card over other apps with the current token message and loops the default
 * alarm sound until the card is dismissed. onCreate gets the window manager and inflater, then
 * addFloatingWidgetView builds the card, adds it as a TYPE_PHONE window and starts playback
 * through playSound. The dismiss handler and onDestroy share the player and view fields, and each
 * one nulls what it has released so that the other skips it.
 */
package com.selnero.doctor.twohundredseventy.chatheader;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;

public class AppointmentTrackerService extends Service {

    private WindowManager mWindowManager;
    private View mFloatingWidgetView;
    /**
     * Created in addFloatingWidgetView; after it is stopped and released it is set to null, which
     * is the check both teardown paths use.
     */
    MediaPlayer mediaPlayer;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        addFloatingWidgetView(inflater);
    }

    private void addFloatingWidgetView(LayoutInflater inflater) {

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // MediaPlayer.create returns null if the ringtone cannot be prepared; playSound then hits
        // the null inside its try block and the card stays silent.
        mediaPlayer = MediaPlayer.create(this,notification);

        mFloatingWidgetView = inflater.inflate(R.layout.create_appointment_dialog, null);

        TextView message = (TextView)mFloatingWidgetView.findViewById(R.id.message);
        // The text is read once, when the card is built, so later changes to the global do not
        // update a card that is already shown.
        message.setText(AppGlobals.current_token_message);

        CardView rldismiss = (CardView)mFloatingWidgetView.findViewById(R.id.rldismiss);
        rldismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                mediaPlayer = null;
                mWindowManager.removeView(mFloatingWidgetView);
                // Already removed; keeps onDestroy from removing it a second time
                mFloatingWidgetView = null;
                // stopSelf leads to onDestroy, which then finds both fields null and skips both
                // releases.
                stopSelf();
            }
        });

        // FLAG_NOT_FOCUSABLE sends key input to the window underneath, while touches on the card
        // still reach the dismiss button.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        mWindowManager.addView(mFloatingWidgetView, params);
        // Sound starts only after the card is in place, so the alarm is never heard without its
        // dismiss control.
        playSound();

    }

    /**
     * Looping keeps the alarm going until the dismiss click or onDestroy stops it; any exception
     * is printed and swallowed.
     */
    public void playSound () {
        try{
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mFloatingWidgetView != null) {
            mWindowManager.removeView(mFloatingWidgetView);
        }
        this.stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service if its process is
        // killed.
        return START_NOT_STICKY;
    }

}
