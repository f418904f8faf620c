/*
 * Read-only description of one service: a numeric id, a name, a slot duration, an amount and a
 * staff string. Duration and amount are strings that callers must parse, and id reads 0 when it
 * was never assigned.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class AppointmentServiceListModel implements Serializable {
    private int id;
    private String name;
    private String service_slot_duration;
    private String service_amount;
    private String staff;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getService_slot_duration() {
        return service_slot_duration;
    }

    public String getService_amount() {
        return service_amount;
    }

    public String getStaff() {
        return staff;
    }
}
