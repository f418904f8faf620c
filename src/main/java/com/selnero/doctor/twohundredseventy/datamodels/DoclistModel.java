/*
 * Describes one doctor in a list: profile text, location, category, image, contact and app
 * identifiers, all held as Strings. Every field has only a getter except is_in_circle, which also
 * has a setter, so that is the single value callers can change on an existing instance.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class DoclistModel implements Serializable {
    private String username;
    private String education;
    private String experience;
    /**
     * The user total is a String, so any arithmetic needs parsing first and must handle null.
     */
    private String tot_users;
    private String city;
    private String state;
    private String category;
    private String image;
    private String is_in_circle;
    private String apk_url;
    /**
     * Both ids are Strings, so comparisons between instances should use equals, not ==.
     */
    private String doctor_id;
    private String thin_app_id;
    private String mobile;
    private String firebase_token;

    public String getUsername() {
        return username;
    }

    public String getEducation() {
        return education;
    }

    public String getExperience() {
        return experience;
    }

    public String getTot_users() {
        return tot_users;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public String getIs_in_circle() {
        return is_in_circle;
    }

    public void setIs_in_circle(String is_in_circle) {
        this.is_in_circle = is_in_circle;
    }

    public String getApk_url() {
        return apk_url;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getThin_app_id() {
        return thin_app_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFirebase_token() {
        return firebase_token;
    }
}
