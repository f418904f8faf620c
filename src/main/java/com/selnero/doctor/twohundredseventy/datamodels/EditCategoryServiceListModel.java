/*
 * Holds a service name, an int address id and a linked flag stored as a String. Only the flag can
 * be changed after creation, through its setter.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class EditCategoryServiceListModel implements Serializable {
    private String name;
    private String is_linked;
    private int address_id;

    public String getName() {
        return name;
    }

    public String getIs_linked() {
        return is_linked;
    }

    public void setIs_linked(String is_linked) {
        this.is_linked = is_linked;
    }

    public int getAddress_id() {
        return address_id;
    }
}
