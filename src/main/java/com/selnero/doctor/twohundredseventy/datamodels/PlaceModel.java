/*
 * One read-only name string, null unless filled without a setter.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class PlaceModel implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
