/*
 * Holds one list of WeightListModel entries; the getter returns the stored list itself, and it is
 * null until setList runs.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.WeightListModel;

import java.util.ArrayList;

public class ResponseWeight {
    ArrayList<WeightListModel> list;

    public ArrayList<WeightListModel> getList() {
        return list;
    }

    public void setList(ArrayList<WeightListModel> list) {
        this.list = list;
    }
}
