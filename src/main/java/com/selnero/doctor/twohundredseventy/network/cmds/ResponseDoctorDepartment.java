/*
 * Groups three separate lists of doctors, alphabet entries and departments, each with its own
 * getter and setter that store and return the same reference without copying. None of the lists is
 * linked to or checked against the others, so their sizes and contents can differ freely, and each
 * stays null until its setter runs.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.AlphaBetList;
import com.selnero.doctor.twohundredseventy.datamodels.DepartmentListModel;
import com.selnero.doctor.twohundredseventy.datamodels.HospitalDoctorListModel;

import java.util.ArrayList;

public class ResponseDoctorDepartment {

    /**
     * Package-private like the other two lists, so code in this package can read or replace it
     * without going through the setter.
     */
    ArrayList<HospitalDoctorListModel> list;
    ArrayList<AlphaBetList> alphabet;
    ArrayList<DepartmentListModel> department;

    public ArrayList<HospitalDoctorListModel> getList() {
        return list;
    }

    public void setList(ArrayList<HospitalDoctorListModel> list) {
        this.list = list;
    }

    public ArrayList<AlphaBetList> getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(ArrayList<AlphaBetList> alphabet) {
        this.alphabet = alphabet;
    }

    public ArrayList<DepartmentListModel> getDepartment() {
        return department;
    }

    public void setDepartment(ArrayList<DepartmentListModel> department) {
        this.department = department;
    }
}
