/*
 * Mutable staff entry holding mobile, name, image, designation, a chat-icon flag and a Firebase
 * token, each with a getter and setter that store values unchanged.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class StaffList implements Serializable {
    private String mobile;
    private String name;
    private String image;
    private String designation;
    /**
     * show_chat_icon is a String flag, not a boolean; it is null until set, and its accepted
     * values are defined by whoever fills it.
     */
    private String show_chat_icon;
    /**
     * Setting the token replaces the previous value, with no validation.
     */
    private String firebase_token;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getShow_chat_icon() {
        return show_chat_icon;
    }

    public void setShow_chat_icon(String show_chat_icon) {
        this.show_chat_icon = show_chat_icon;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }
}
