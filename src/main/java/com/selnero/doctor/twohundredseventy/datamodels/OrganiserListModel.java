/*
 * Read-only name, mobile and image strings; with no setters or constructor, each stays null unless
 * set from outside the accessors.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class OrganiserListModel implements Serializable {
    private String name;
    private String mobile;
    private String image;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage() {
        return image;
    }
}
