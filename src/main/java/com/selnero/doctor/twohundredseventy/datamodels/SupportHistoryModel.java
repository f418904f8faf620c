/*
 * Read-only support conversation entry: user name, app name, mobile, chat reference and image, all
 * Strings that stay null unless populated from outside, since nothing in the class assigns them.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class SupportHistoryModel implements Serializable {
    private String username;
    private String app_name;
    private String mobile;
    private String chat_reference;
    private String image;

    public String getUsername() {
        return username;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getChat_reference() {
        return chat_reference;
    }

    public String getImage() {
        return image;
    }
}
