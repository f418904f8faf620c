/*
 * Read-only milestone entry with a title, a description and an image, all Strings exposed through
 * getters only.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class MilestoneModel implements Serializable {
    private String title;
    private String description;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
