/*
 * Describes one feature by name, price and description, all read-only strings. It also has a
 * selected flag, which starts false and which callers toggle through setSelected.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class AppFeatureModel implements Serializable {

    private String name;
    private String price;
    private String description;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
