/*
 * Mutable pair of a username and a mobile, both strings with plain getters and setters; either one
 * reads null until it is set.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class CmsListModel implements Serializable {
    private String username;
    private String mobile;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
