/*
 * Holds one login record as strings: a user's name and mobile, mobile_model, mobile_brand,
 * mobile_emei and an is_active flag. No setter or constructor assigns any field, so each reads
 * null unless it is filled from outside the class, for example by Java serialization.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ActiveUser implements Serializable {
    private String login_stats_id;
    private String active_user_name;
    private String active_user_mobile;
    private String mobile_model;
    private String mobile_emei;
    private String mobile_brand;
    private String is_active;

    public String getLogin_stats_id() {
        return login_stats_id;
    }

    public String getActive_user_name() {
        return active_user_name;
    }

    public String getActive_user_mobile() {
        return active_user_mobile;
    }

    public String getMobile_model() {
        return mobile_model;
    }

    public String getMobile_emei() {
        return mobile_emei;
    }

    public String getMobile_brand() {
        return mobile_brand;
    }

    public String getIs_active() {
        return is_active;
    }
}
