/*
 * Read-only staff entry: a numeric staff_id, a profile_photo string, a name and a sub_title.
 * staff_id reads 0 and the strings read null when they were never assigned.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class AppointmentStaffListModel implements Serializable {
    private int staff_id;
    private String profile_photo;
    private String name;
    private String sub_title;

    public int getStaff_id() {
        return staff_id;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public String getName() {
        return name;
    }

    public String getSub_title() {
        return sub_title;
    }
}
