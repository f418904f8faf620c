/*
 * Staff list holder; setStaff_list replaces the whole list at once, and getStaff_list returns that
 * same instance.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseAppointmentStaff implements Serializable {
    private ArrayList<AppointmentStaffListModel> staff_list;

    public ArrayList<AppointmentStaffListModel> getStaff_list() {
        return staff_list;
    }

    public void setStaff_list(ArrayList<AppointmentStaffListModel> staff_list) {
        this.staff_list = staff_list;
    }
}
