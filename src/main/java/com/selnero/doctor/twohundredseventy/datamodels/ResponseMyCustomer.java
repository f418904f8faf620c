/*
 * Wraps appointment_list, which starts as an empty list so the getter returns empty, not null,
 * unless overwritten.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseMyCustomer implements Serializable {
    private ArrayList<MyCustomerListModel> appointment_list = new ArrayList<>();

    public ArrayList<MyCustomerListModel> getAppointment_list() {
        return appointment_list;
    }
}
