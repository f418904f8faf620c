/*
 * Staff entry whose name, photo and staff_id are read-only, while association and checked state
 * can be changed through setters.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class StaffListModel implements Serializable {
    private String name;
    private String profile_photo;
    private String is_associated;
    /**
     * isChecked is a primitive boolean, so it starts false and cannot be null, unlike
     * is_associated, which is a String that starts null.
     */
    private boolean isChecked;
    private String staff_id;

    public String getName() {
        return name;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public String getIs_associated() {
        return is_associated;
    }

    public void setIs_associated(String is_associated) {
        this.is_associated = is_associated;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getStaff_id() {
        return staff_id;
    }
}
