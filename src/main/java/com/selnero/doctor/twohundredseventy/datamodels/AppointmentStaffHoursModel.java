/*
 * Read-only hours entry: an id, a status string, and time_from and time_to kept as strings, so
 * callers parse the times themselves. Any field that was never assigned reads null.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class AppointmentStaffHoursModel implements Serializable {
    private String appointment_staff_hour_id;
    private String status;
    private String time_from;
    private String time_to;

    public String getAppointment_staff_hour_id() {
        return appointment_staff_hour_id;
    }

    public String getStatus() {
        return status;
    }

    public String getTime_from() {
        return time_from;
    }

    public String getTime_to() {
        return time_to;
    }
}
