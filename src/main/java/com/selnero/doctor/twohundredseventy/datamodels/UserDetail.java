/*
 * Read-only user profile covering ids, contact and profile data, verification and role, chat
 * credentials, links, token, address and occupation. There are no setters, so values stay at their
 * defaults unless filled from outside the class.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class UserDetail implements Serializable {

    /**
     * user_id is a String, while role_id is an int.
     */
    private String user_id;
    private String username;
    private String mobile;
    /**
     * is_exist is exposed through is_exist(), not a get-prefixed getter, so code looking for
     * getIs_exist will not find it.
     */
    private int is_exist;
    private String email;
    private String image;
    /**
     * isVerified, role_id and mbroadcast_app_id are ints defaulting to 0, so an unset value reads
     * as 0.
     */
    private int isVerified;
    private int role_id;
    private String firebase_chat_email;
    private String firebase_chat_password;
    private String admin_firebase_chat_email;
    private int mbroadcast_app_id;
    private String facebook_url;
    private String website_url;
    private String firebase_token;
    private String address;
    private String occupation;

    public String getUser_id() {
        return user_id;
    }

    public int is_exist() {
        return is_exist;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public int getRole_id() {
        return role_id;
    }

    public String getFirebase_chat_email() {
        return firebase_chat_email;
    }

    public String getFirebase_chat_password() {
        return firebase_chat_password;
    }

    public String getAdmin_firebase_chat_email() {
        return admin_firebase_chat_email;
    }

    public int getMbroadcast_app_id() {
        return mbroadcast_app_id;
    }

    public String getFacebook_url() {
        return facebook_url;
    }

    public String getWebsite_url() {
        return website_url;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public String getAddress() {
        return address;
    }

    public String getOccupation() {
        return occupation;
    }

}
