/*
 * Holds a name and an optionopen flag that starts false; both are read and replaced through plain
 * accessors.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

public class HospitalListModel {
    String name;
    boolean optionopen;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOptionopen() {
        return optionopen;
    }

    public void setOptionopen(boolean optionopen) {
        this.optionopen = optionopen;
    }
}
