/*
 * Holds a department's name, image and int color plus a selection flag. Only the flag has a
 * setter, so it is the one field this class lets callers change after creation; it starts false.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class DepartmentListModel implements Serializable {
    private boolean is_selected;
    private String name;
    private int color;
    private String image;

    public boolean is_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }
}
