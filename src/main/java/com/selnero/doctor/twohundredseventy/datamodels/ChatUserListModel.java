package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ChatUserListModel implements Serializable {
    private String mobile;
    private String username;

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
}
