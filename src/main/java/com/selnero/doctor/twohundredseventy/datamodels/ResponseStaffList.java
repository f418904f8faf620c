/*
 * Staff list holder with getter and setter; it uses StaffListModel, not the
 * AppointmentStaffListModel of ResponseAppointmentStaff.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseStaffList implements Serializable {
    private ArrayList<StaffListModel> staff_list;

    public ArrayList<StaffListModel> getStaff_list() {
        return staff_list;
    }

    public void setStaff_list(ArrayList<StaffListModel> staff_list) {
        this.staff_list = staff_list;
    }
}
