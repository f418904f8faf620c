/*
 * Holds one collaborator entry as five String fields (id, mobile, status, role and channel name),
 * each with a pass-through getter and setter.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and any change to
 * its members makes earlier serialized instances unreadable.
 */
public class CollaboratorList implements Serializable {
    private String col_id;
    private String col_mobile;
    private String col_status;
    private String channel_name;
    private String col_role;

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getCol_role() {
        return col_role;
    }

    public void setCol_role(String col_role) {
        this.col_role = col_role;
    }

    public String getCol_id() {
        return col_id;
    }

    public void setCol_id(String col_id) {
        this.col_id = col_id;
    }

    public String getCol_mobile() {
        return col_mobile;
    }

    public void setCol_mobile(String col_mobile) {
        this.col_mobile = col_mobile;
    }

    public String getCol_status() {
        return col_status;
    }

    public void setCol_status(String col_status) {
        this.col_status = col_status;
    }
}
