/*
 * Holds one break period as two settable strings, time_from and time_to, and
 * AppointmentStaffBreaks keeps a list of these. No check ties the two times together or checks
 * their format.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class AppointmentStaffInnerBreak implements Serializable {
    private String time_from;
    private String time_to;

    public String getTime_from() {
        return time_from;
    }

    public void setTime_from(String time_from) {
        this.time_from = time_from;
    }

    public String getTime_to() {
        return time_to;
    }

    public void setTime_to(String time_to) {
        this.time_to = time_to;
    }
}
