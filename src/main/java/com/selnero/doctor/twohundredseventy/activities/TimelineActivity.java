/*
 * Shows a timeline screen. onCreate sets the timeline layout, initialize recolours the status bar
 * and loads a new Time_line_fragment into signupFragContainer2, and the back image closes the
 * activity.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.fragments.Time_line_fragment;
import com.selnero.doctor.twohundredseventy.utilities.Util;

public class TimelineActivity extends BaseActivity {
    private ImageView back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeline);


        back = (ImageView) findViewById(R.id.back);
        initialize();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen that started this activity.
                finish();
            }
        });
    }

    private void initialize() {
        Util.statusBarColorChange(this);
        // A new fragment instance is made each time onCreate runs.
        Time_line_fragment splace_screen_fragment = new Time_line_fragment();
        Util.loadFragment2(this, R.id.signupFragContainer2, splace_screen_fragment, false);

    }


}
