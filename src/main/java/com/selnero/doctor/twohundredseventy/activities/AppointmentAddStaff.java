package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A staff member's appointment pages (profile, places, hours, breaks), for the staff member with
 * the int extra "ID". The pages come with the settings part.
 */
public class AppointmentAddStaff extends BaseActivity {

    /** The staff member the pages load and save. */
    public static int staffid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        staffid = getIntent().getIntExtra("ID", 0);
    }
}
