/*
 * Hosts the reminder screens as fragments, starting with a ReminderDashboardFragment that is
 * placed in the container and recorded on the back stack. The header title is set through
 * AppGlobals.change_to_hindi. Both the header's back image and the system back key go through
 * onSupportNavigateUp. That method hands the event to the topmost fragment implementing
 * OnBackPressedListener instead of popping the stack itself. The static instance field points at
 * this activity only between onResume and onPause.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.fragments.ReminderDashboardFragment;
import com.selnero.doctor.twohundredseventy.interfaces.OnBackPressedListener;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.List;

public class ReminderActivity extends FragmentActivity
{
	public static ReminderActivity instance;
	private ImageView back;
	private TextView header;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminderactivity);

		initialize();
		back=(ImageView)findViewById(R.id.back);
		header=(TextView)findViewById(R.id.header);
		header.setText(AppGlobals.change_to_hindi(
				R.string.doctor_reminder,	// English Text
				ReminderActivity.this)); 			// Context
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onSupportNavigateUp();
			}
		});
		
	}

	private void initialize()
	{
		Util.statusBarColorChange(this);
		ReminderDashboardFragment hf;
		FragmentManager fm = null;

		hf = new ReminderDashboardFragment();
		fm = getSupportFragmentManager();

		// Adding this first transaction to the back stack makes the entry count at least one,
		// which onSupportNavigateUp requires before it forwards any back event.
		FragmentTransaction ft = fm.beginTransaction().addToBackStack("dashboard_fragement");
		ft.replace(R.id.signupFragContainer, hf,"dashboard_fragement");
		ft.commit();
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
	public void onBackPressed()
	{
		// super is not called, so back never finishes the activity directly; what happens depends
		// on the fragment's listener.
		onSupportNavigateUp();
	}

	public  void onSupportNavigateUp()
	{
		int fragment_visible_count = getSupportFragmentManager().getBackStackEntryCount();
		if (fragment_visible_count > 0)
		{
			List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

			if (fragmentList != null)
			{
				// Walks the fragment list from its last entry to its first, and only the first
				// listener found receives the event. Example: with fragments [A, B] where both
				// listen, only B is told. With an empty back stack or no listening fragment, back
				// does nothing.
				for (int i = fragmentList.size(); i > 0; i--)
				{
					Fragment fragment = fragmentList.get(i - 1);
					if (fragment instanceof OnBackPressedListener)
					{
						((OnBackPressedListener) fragment).onBackPressed();
						return;
					}
				}
			}
		}
	}

}
