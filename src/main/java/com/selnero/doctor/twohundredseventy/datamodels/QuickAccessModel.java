/*
 * Named entry with a type and a selection flag that the constructor leaves at its default.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class QuickAccessModel implements Serializable {
    private String name;
    private String type;
    /**
     * Starts as "NO" before the constructor body runs; setSelected replaces it with any string,
     * null included.
     */
    private String selected = "NO";

    public QuickAccessModel(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
