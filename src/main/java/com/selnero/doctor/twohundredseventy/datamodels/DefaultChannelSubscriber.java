package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class DefaultChannelSubscriber implements Serializable {
    private String mobile;
    private String username;
    private String image;
    private String show_chat_icon;
    private String firebase_token;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
