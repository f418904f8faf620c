/*
 * Read-only ticket entry with an int id, description, creator, status, type, date, image and two
 * ownership flags.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class TicketGetListModal implements Serializable {
    private int id;
    private String description;
    private String created_by;
    private String status;
    private String type;
    private String date;
    private String image;
    /**
     * is_owner and is_app_owner are String flags, not booleans; they start null, and their meaning
     * depends on the values the producer writes.
     */
    private String is_owner;
    private String is_app_owner;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public String getIs_app_owner() {
        return is_app_owner;
    }
}
