/*
 * Wraps a list of StaffList; the getter returns the stored list itself, or null if unset.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class StaffListResponse implements Serializable {
    private ArrayList<StaffList> staff;

    public ArrayList<StaffList> getStaff() {
        return staff;
    }
}
