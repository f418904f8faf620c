/*
 * One DoctorListModel list under the field name list, returned as stored.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseDoctorList implements Serializable {
    private ArrayList<DoctorListModel> list;

    public ArrayList<DoctorListModel> getList() {
        return list;
    }
}
