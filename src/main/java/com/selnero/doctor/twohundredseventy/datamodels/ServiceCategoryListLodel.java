/*
 * Read-only holder of a name and an int address_id; address_id reads 0 until the field is set.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ServiceCategoryListLodel implements Serializable {
    private String name;
    private int address_id;

    public String getName() {
        return name;
    }

    public int getAddress_id() {
        return address_id;
    }
}
