/*
 * Describes one service entry: its name, its slot duration and its service_id are read-only, while
 * is_associated can be changed through its setter.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class AppoinmentStaffServiceModel implements Serializable {
    private String service_name;
    private String service_slot_duration;
    private String is_associated;
    /**
     * service_id is an int, so it reads 0 when never assigned, whereas the String fields read
     * null.
     */
    private int service_id;

    public String getService_name() {
        return service_name;
    }

    public String getService_slot_duration() {
        return service_slot_duration;
    }

    public String getIs_associated() {
        return is_associated;
    }

    public void setIs_associated(String is_associated) {
        this.is_associated = is_associated;
    }

    public int getService_id() {
        return service_id;
    }
}
