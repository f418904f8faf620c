/*
 * Wraps one list of LabPrescriptionModel items; the getter returns the stored list itself, not a
 * copy.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ReponsePrescriptionList implements Serializable {
    private ArrayList<LabPrescriptionModel> list;

    public ArrayList<LabPrescriptionModel> getList() {
        return list;
    }
}
