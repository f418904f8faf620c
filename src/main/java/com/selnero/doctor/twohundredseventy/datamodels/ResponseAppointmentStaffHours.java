/*
 * Hours list holder with a plain getter and setter; the setter replaces any earlier list and
 * accepts null.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseAppointmentStaffHours implements Serializable {
    private ArrayList<AppointmentStaffHoursModel> hours_list;

    public ArrayList<AppointmentStaffHoursModel> getHours_list() {
        return hours_list;
    }

    public void setHours_list(ArrayList<AppointmentStaffHoursModel> hours_list) {
        this.hours_list = hours_list;
    }
}
