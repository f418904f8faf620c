/*
 * Holds one list of LocalPrescriptionModel entries; the getter returns the stored list itself
 * rather than a copy, and it is null until set.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.LocalPrescriptionModel;

import java.util.ArrayList;

public class ResponseRecordings {
    ArrayList<LocalPrescriptionModel> list;

    public ArrayList<LocalPrescriptionModel> getList() {
        return list;
    }

    public void setList(ArrayList<LocalPrescriptionModel> list) {
        this.list = list;
    }
}
