package com.selnero.doctor.twohundredseventy.fragments;

import android.support.v4.app.Fragment;

/**
 * The old quick booking page of Appointment_activity (twin of New_Quick_Book_Appointment).
 * Its page is not built yet: the loads and the date block below do nothing so far.
 */
public class Doctor_quick_appointment extends Fragment {

    /** Loads the doctors, dates and slots; doctor_id "0" means the default doctor. */
    public void get_doctor_list(String doctor_id) {
    }

    /** Blocks (or, with is_block "YES", unblocks) a date or the chosen slots. */
    public void blockSlotBy(String block_by, int position, String date, String is_block) {
    }
}
