/*
 * Mutable customer record: name, profile, gender, id, mobile and a user type, all strings with
 * plain getters and setters.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class RecentCustomerModel implements Serializable {
    private String customer_name;
    private String customer_profile;
    private String customer_gender;
    private String customer_id;
    private String customer_mobile;
    private String user_type;


    /**
     * Sets five of the six fields; user_type is left null until setUser_type is called, so readers
     * must allow for null there.
     */
    public RecentCustomerModel(String customer_name, String customer_profile, String customer_gender, String customer_id, String customer_mobile) {
        this.customer_name = customer_name;
        this.customer_profile = customer_profile;
        this.customer_gender = customer_gender;
        this.customer_id = customer_id;
        this.customer_mobile = customer_mobile;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    /**
     * Setters store the argument as is; none trims, validates or rejects null.
     */
    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_profile() {
        return customer_profile;
    }

    public void setCustomer_profile(String customer_profile) {
        this.customer_profile = customer_profile;
    }

    public String getCustomer_gender() {
        return customer_gender;
    }

    public void setCustomer_gender(String customer_gender) {
        this.customer_gender = customer_gender;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getUser_type() {
        return user_type;
    }

    /**
     * Called separately after construction, for example new RecentCustomerModel(n, p, g, id, m)
     * followed by setUser_type(t), to fill the sixth field.
     */
    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
