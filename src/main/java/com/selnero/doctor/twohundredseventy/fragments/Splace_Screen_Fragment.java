package com.selnero.doctor.twohundredseventy.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.chatheader.AppointmentTrackerService;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

/**
 * Splash over the sign-up screen. After a moment a verified user goes to the home; anyone else
 * gets the sign-up form.
 */
public class Splace_Screen_Fragment extends Fragment {

    public static final int SPLASH_TIME = 1500;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash_screen, container, false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goOn();
            }
        }, SPLASH_TIME);
        return view;
    }

    private void goOn() {
        if (getActivity() == null) {
            return;
        }
        if (AppPreferences.getInstance(getActivity()).isVerified()) {
            startActivity(new Intent(getActivity(), DrawerActivity.class));
            getActivity().finish();
        } else {
            Util.loadFragment2(getActivity(), R.id.signupFragContainer, new FragSignUp(), false);
            Util.unloadFragment(getActivity(), this);
        }
    }

    /**
     * A token update came for the user's appointment: the tracker shows it over whatever is on
     * screen. Works without the fragment being shown.
     */
    public void appointment_tracker_details() {
        Intent intent = new Intent(AppGlobals.appContext, AppointmentTrackerService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppGlobals.appContext.startService(intent);
    }
}
