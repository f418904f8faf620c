/*
 * Entry screen that either greets the user with a birthday dialog or goes straight to the splash
 * fragment. If the launching intent carries a "MESSAGE" extra, onCreate prepares a looping sound
 * and opens a non-cancelable dialog with the message and a frame animation. Tapping the dialog's
 * dismiss area stops and releases the sound, and only then loads Splace_Screen_Fragment through
 * initialize. Without the extra, initialize runs at once. The static instance field refers to this
 * activity only while it is resumed.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.fragments.Splace_Screen_Fragment;
import com.selnero.doctor.twohundredseventy.utilities.Util;

public class SignUpActivity extends BaseActivity
{
	public static SignUpActivity instance;
	AnimationDrawable mFrameAnimation;
	MediaPlayer mediaPlayer;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);

		if(getIntent().hasExtra("MESSAGE"))
		{
		    mediaPlayer = MediaPlayer.create(this, R.raw.happybday);
			String strmessage=getIntent().getStringExtra("MESSAGE");
			createBirthdayDialog(strmessage);
		}
		else{
			initialize();
		}
	}

	private void initialize() 
	{
		Util.statusBarColorChange(this);
		Splace_Screen_Fragment fragment = new Splace_Screen_Fragment();
		Util.loadFragment2(this, R.id.signupFragContainer2, fragment, false);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		instance = this;
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		instance = null;
	}

	@Override
	protected void onDestroy()
	{
		if(mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
	private void createBirthdayDialog(String strmessage)
	{
		final Dialog dialog = new Dialog(SignUpActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.birthday_dialog);
		// Not cancelable, so the dismiss area is the only way past the greeting to the splash
		// fragment.
		dialog.setCancelable(false);

		ImageView image = (ImageView) dialog.findViewById(R.id.img);
		TextView txtmessage=(TextView)dialog.findViewById(R.id.message);
		txtmessage.setText(strmessage);
		image.setBackgroundResource(R.drawable.film);
		mFrameAnimation = (AnimationDrawable) image.getBackground();
		// The animation is started from a posted Runnable so it begins after the image view is
		// attached and laid out rather than during onCreate.
		image.post(new Runnable()
		{
			@Override
			public void run() 
			{
				mFrameAnimation.start();
			}
		});
		playSound();
		RelativeLayout rldismiss=(RelativeLayout)dialog.findViewById(R.id.rldismiss);
		rldismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mediaPlayer.stop();
				mediaPlayer.release();
				initialize();
				// Cleared after release so onDestroy does not release the same player a second
				// time.
				mediaPlayer = null;
			}
		});
		dialog.show();
		Window window = dialog.getWindow();
	}
	public void playSound() {

		try {
			// mediaPlayer was created in onCreate before this call; if creation failed, the
			// exception is caught and printed here.
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		}

		catch(Exception e) {
			e.printStackTrace();
		}}
}
