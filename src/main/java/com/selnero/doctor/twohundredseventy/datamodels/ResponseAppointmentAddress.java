/*
 * Carries two independent lists, addresses and places, each with its own getter and setter.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseAppointmentAddress implements Serializable {
    private ArrayList<AppointmentAddressModel> address_list;
    private ArrayList<PlaceModel> place_list;

    public ArrayList<AppointmentAddressModel> getAddress_list() {
        return address_list;
    }

    /**
     * Stores the given list reference, not a copy, so later changes by the caller show through;
     * null is accepted.
     */
    public void setAddress_list(ArrayList<AppointmentAddressModel> address_list) {
        this.address_list = address_list;
    }

    public ArrayList<PlaceModel> getPlace_list() {
        return place_list;
    }

    public void setPlace_list(ArrayList<PlaceModel> place_list) {
        this.place_list = place_list;
    }
}
