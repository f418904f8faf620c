/*
 * Pairs a sub-category name with a boolean selection flag, both settable, so a list can tick or
 * rename entries in place; the flag starts false.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class HealthTipSubCategoryModel implements Serializable {
    private String name;
    private boolean is_selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean is_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
