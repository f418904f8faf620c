/*
 * Holds appointment_list, a list of PostVisitModel entries; the getter returns the stored list
 * itself rather than a copy, and it is null until set.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.PostVisitModel;

import java.util.ArrayList;

public class ResponsePostVisitPatient {
    ArrayList<PostVisitModel> appointment_list;

    public ArrayList<PostVisitModel> getAppointment_list() {
        return appointment_list;
    }

    public void setAppointment_list(ArrayList<PostVisitModel> appointment_list) {
        this.appointment_list = appointment_list;
    }
}
