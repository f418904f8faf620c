/*
 * Holds one list of DepartmentListModel entries; the getter returns the stored reference itself,
 * and the field stays null until setList runs.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.DepartmentListModel;

import java.util.ArrayList;

public class ReponseStaffDepartmentList {
    private ArrayList<DepartmentListModel> list;

    public ArrayList<DepartmentListModel> getList() {
        return list;
    }

    public void setList(ArrayList<DepartmentListModel> list) {
        this.list = list;
    }
}
