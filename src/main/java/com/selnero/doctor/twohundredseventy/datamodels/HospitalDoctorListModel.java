/*
 * Describes one doctor in a hospital list with contact, chat and image fields, a staff type, a
 * list of timed status entries and a boolean expand flag.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class HospitalDoctorListModel implements Serializable {
    private String doctor_id;
    private String category;
    private String name;
    private String show_mobile;
    private String mobile;
    private String firebase_token;
    private String show_chat;
    private String image;
    /**
     * is_expand is the only field with a setter and starts false, so a list can open or close a
     * row without changing its data.
     */
    private boolean is_expand;
    private java.util.ArrayList<HospitalTimeArray> time_array;
    private String staff_type;

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getShow_mobile() {
        return show_mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public String getShow_chat() {
        return show_chat;
    }

    public String getImage() {
        return image;
    }

    public boolean is_expand() {
        return is_expand;
    }

    public void setIs_expand(boolean is_expand) {
        this.is_expand = is_expand;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it change this instance;
     * it is null if never filled.
     */
    public java.util.ArrayList<HospitalTimeArray> getTime_array() {
        return time_array;
    }

    public String getStaff_type() {
        return staff_type;
    }
}
