/*
 * Groups a set of breaks: inner_break holds each break's from and to times, while
 * total_break_count, appointment_day_time_id and status describe the group. All of these fields
 * are read-only here.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class AppointmentStaffBreaks implements Serializable {
    private java.util.ArrayList<AppointmentStaffInnerBreak> inner_break;
    /**
     * total_break_count is stored apart from inner_break, so nothing here makes it match the
     * list's size, and the list itself may be null.
     */
    private int total_break_count;
    private String appointment_day_time_id;
    private String status;

    public java.util.ArrayList<AppointmentStaffInnerBreak> getInner_break() {
        return inner_break;
    }

    public int getTotal_break_count() {
        return total_break_count;
    }

    public String getAppointment_day_time_id() {
        return appointment_day_time_id;
    }

    public String getStatus() {
        return status;
    }
}
