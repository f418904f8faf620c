/*
 * Read-only place entry with id, place name, address and image; the id is a String here, unlike
 * the int ids in sibling records.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class StaffAddressListModel implements Serializable {
    private String id;
    private String place;
    private String address;
    private String image;

    public String getId() {
        return id;
    }

    public String getPlace() {
        return place;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }
}
