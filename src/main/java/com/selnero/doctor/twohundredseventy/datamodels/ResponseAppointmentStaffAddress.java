/*
 * Staff address list holder; both accessors pass the list reference through without copying, so it
 * may be null or shared.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseAppointmentStaffAddress implements Serializable {
    private ArrayList<AppointmentStaffAddressListModel> address_list;

    public ArrayList<AppointmentStaffAddressListModel> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(ArrayList<AppointmentStaffAddressListModel> address_list) {
        this.address_list = address_list;
    }
}
