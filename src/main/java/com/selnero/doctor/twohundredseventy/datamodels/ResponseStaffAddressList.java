/*
 * StaffAddressListModel list holder; setList replaces the stored reference and getList returns it,
 * null included.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseStaffAddressList implements Serializable {
    private ArrayList<StaffAddressListModel> list;

    public ArrayList<StaffAddressListModel> getList() {
        return list;
    }

    public void setList(ArrayList<StaffAddressListModel> list) {
        this.list = list;
    }
}
