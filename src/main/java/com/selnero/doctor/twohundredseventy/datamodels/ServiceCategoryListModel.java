/*
 * Read-only record of a category's int id, image string and name; no member sets them, so unset
 * fields read 0 or null.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ServiceCategoryListModel implements Serializable {
    private int id;
    private String image;
    private String name;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
