/*
 * Holds a doctor's name, category, mobile and id as Strings.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class HospitalDoctorDetailModel implements Serializable {
    /**
     * Name and category have setters and can be edited on an existing instance, while mobile and
     * doctor_id are read-only here.
     */
    private String name;
    private String category;
    private String mobile;
    private String doctor_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDoctor_id() {
        return doctor_id;
    }
}
