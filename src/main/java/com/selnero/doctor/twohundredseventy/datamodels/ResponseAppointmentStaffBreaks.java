/*
 * Holds the break list; serializing it needs each AppointmentStaffBreaks element to be
 * Serializable, and a null list is kept.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseAppointmentStaffBreaks implements Serializable {
    private ArrayList<AppointmentStaffBreaks> break_list;

    public ArrayList<AppointmentStaffBreaks> getBreak_list() {
        return break_list;
    }

    public void setBreak_list(ArrayList<AppointmentStaffBreaks> break_list) {
        this.break_list = break_list;
    }
}
