/*
 * Records one vaccination entry: name, dose, status and remark, two date strings, up to three
 * image references and an image count, all passed through unchanged by getter and setter pairs.
 * Dates and images are plain strings with no format check.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class DoneVaccinationListModel implements Serializable {
    private int id;
    private String vac_name;
    /**
     * vac_date and given_date are separate strings; neither is derived from the other, so a given
     * date must be set on its own.
     */
    private String vac_date;
    private String vac_image;
    private String given_date;
    private String remark;
    private String status;
    private String vac_dose;
    private String vac_image_2;
    private String vac_image_3;
    /**
     * Stored as set, not counted from which of vac_image, vac_image_2 and vac_image_3 are
     * non-null, so a caller changing images has to update it too. For example, setting two images
     * leaves this at 0 until setVac_image_count(2) is called.
     */
    private int vac_image_count;

    public int getVac_image_count() {
        return vac_image_count;
    }

    public void setVac_image_count(int vac_image_count) {
        this.vac_image_count = vac_image_count;
    }

    public String getVac_image_2() {
        return vac_image_2;
    }

    public void setVac_image_2(String vac_image_2) {
        this.vac_image_2 = vac_image_2;
    }

    public String getVac_image_3() {
        return vac_image_3;
    }

    public void setVac_image_3(String vac_image_3) {
        this.vac_image_3 = vac_image_3;
    }

    public String getGiven_date() {
        return given_date;
    }

    public void setGiven_date(String given_date) {
        this.given_date = given_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVac_dose() {
        return vac_dose;
    }

    public void setVac_dose(String vac_dose) {
        this.vac_dose = vac_dose;
    }

    public String getVac_name() {
        return vac_name;
    }

    public void setVac_name(String vac_name) {
        this.vac_name = vac_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVac_date() {
        return vac_date;
    }

    public void setVac_date(String vac_date) {
        this.vac_date = vac_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVac_image() {
        return vac_image;
    }

    public void setVac_image(String vac_image) {
        this.vac_image = vac_image;
    }
}
