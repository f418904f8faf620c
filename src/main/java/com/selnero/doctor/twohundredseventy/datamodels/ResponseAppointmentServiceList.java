/*
 * Wraps the service list with a getter and setter that share the same list reference; null is
 * stored as given.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseAppointmentServiceList implements Serializable {
    private ArrayList<AppointmentServiceListModel> service;

    public ArrayList<AppointmentServiceListModel> getService() {
        return service;
    }

    public void setService(ArrayList<AppointmentServiceListModel> service) {
        this.service = service;
    }
}
