/*
 * Alarm screen for a reminder. It shows the text from the intent's "MESSAGE" extra and loops the
 * device's default alarm sound. Tapping the dismiss area stops the sound, opens ReminderActivity
 * and finishes this screen, and onDestroy releases the player.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;

public class ReminderAlarmActivity extends BaseActivity
{
	public static ReminderActivity instance;
	private RelativeLayout rldismiss;
	private TextView txtmessage;
	private String message;
	MediaPlayer player;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminderalarmactivity);

		message=getIntent().getStringExtra("MESSAGE");
		rldismiss=(RelativeLayout)findViewById(R.id.rldismiss);
		txtmessage=(TextView)findViewById(R.id.message);
		txtmessage.setText(message);
		rldismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(player!=null){
					player.stop();
				}
				Intent intent=new Intent(ReminderAlarmActivity.this, ReminderActivity.class);
				startActivity(intent);
				ReminderAlarmActivity.this.finish();
			}
		});
		playalarm();
	}
	private void playalarm() {
		try {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			// MediaPlayer.create returns null when it cannot prepare the sound; the exception on
			// the next line is then caught and printed, leaving player null so the dismiss and
			// destroy checks skip it.
			player = MediaPlayer.create(this, notification);
			player.setLooping(true);
			player.start();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		if(player!=null){
			player.release();
			// Cleared after release so the player is not used or released again.
			player=null;
		}
		super.onDestroy();
	}
}
