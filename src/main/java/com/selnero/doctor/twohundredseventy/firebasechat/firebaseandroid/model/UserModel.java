/*
 * Sender details attached to each ChatModel. MainActivity fills name and photo from preferences,
 * mobile_from with the local number and mobile_to with the other side's, and counts a message as
 * incoming when mobile_from differs from the local number.
 */
package com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model;

import java.io.Serializable;

public class UserModel implements Serializable {
    private String name;
    private String photo_profile;
    private String mobile_from;
    private String mobile_to;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto_profile() {
        return photo_profile;
    }

    public void setPhoto_profile(String photo_profile) {
        this.photo_profile = photo_profile;
    }

    public String getMobile_from() {
        return mobile_from;
    }

    public void setMobile_from(String mobile_from) {
        this.mobile_from = mobile_from;
    }

    public String getMobile_to() {
        return mobile_to;
    }

    public void setMobile_to(String mobile_to) {
        this.mobile_to = mobile_to;
    }
}
