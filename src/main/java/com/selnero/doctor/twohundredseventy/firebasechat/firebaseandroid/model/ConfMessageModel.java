/*
 * A serializable bean of eight string fields: text, sender name and mobile, photo and image URLs,
 * message type, timestamp and a support-admin marker, each with a plain getter and setter and no
 * checks.
 */
package com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model;

import java.io.Serializable;

public class ConfMessageModel implements Serializable {
    private String text;
    private String name;
    private String mobile;
    private String photoUrl;
    private String imageUrl;
    /**
     * Nothing here limits msgType to a fixed set of values.
     */
    private String msgType;
    /**
     * The timestamp is stored as text, so ordering by it needs a numeric parse first.
     */
    private String timeStamp;
    /**
     * The admin marker is a string, not a boolean, so tests on it compare text.
     */
    private String isSupportAdmin;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getIsSupportAdmin() {
        return isSupportAdmin;
    }

    public void setIsSupportAdmin(String isSupportAdmin) {
        this.isSupportAdmin = isSupportAdmin;
    }
}
