package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;

/**
 * The practice's patients to chat with (SubscriberListForChat); count shows how many there are.
 */
public class PatientList extends BaseActivity {

    public TextView count;
    public TextView tabcount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_list);
        count = (TextView) findViewById(R.id.count);
        tabcount = (TextView) findViewById(R.id.tabcount);
        ((TextView) findViewById(R.id.appname)).setText(AppGlobals.change_to_hindi(R.string.patintlist, this));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list loads on its first resume.
        AppGlobals.Patient_list_tab = 1;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new SubscriberListForChat()).commit();
        }
    }
}
