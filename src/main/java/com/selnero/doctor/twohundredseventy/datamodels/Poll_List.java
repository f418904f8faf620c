/*
 * Read-only id, name and image; the int id reads 0 when never set, the strings null.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class Poll_List implements Serializable {
    private int id;
    private String name;
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
