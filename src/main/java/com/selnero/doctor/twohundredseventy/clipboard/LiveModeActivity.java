package com.selnero.doctor.twohundredseventy.clipboard;

import android.os.Bundle;

import com.selnero.doctor.twohundredseventy.activities.BaseActivity;

/**
 * Live page of the pen clipboard: what the pen writes is drawn here.
 */
public class LiveModeActivity extends BaseActivity {

    public static LiveModeActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Called when the device's button is pressed.
     */
    public void setImage() {
    }
}
