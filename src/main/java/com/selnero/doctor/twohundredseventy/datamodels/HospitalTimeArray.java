/*
 * One time entry with its status, both read-only Strings; HospitalDoctorListModel holds a list of
 * them.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class HospitalTimeArray implements Serializable {
    private String time;
    private String status;

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
