/*
 * Holds one address slot. id, place and address are read-only. from_time, to_time, is_associated
 * and a local isChecked flag can be changed through setters, and the times are kept as strings
 * with no check of their format or order.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class AppointmentStaffAddressListModel implements Serializable {
    /**
     * isChecked is a boolean that starts false, and it is separate from the string is_associated:
     * changing one does not change the other, so callers must keep them in step.
     */
    private boolean isChecked;
    private String is_associated;
    private String id;
    private String from_time;
    private String to_time;
    private String place;
    private String address;

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getIs_associated() {
        return is_associated;
    }

    public void setIs_associated(String is_associated) {
        this.is_associated = is_associated;
    }

    public String getId() {
        return id;
    }

    public String getFrom_time() {
        return from_time;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public void setTo_time(String to_time) {
        this.to_time = to_time;
    }

    public String getPlace() {
        return place;
    }

    public String getAddress() {
        return address;
    }
}
