/*
 * Holds one list of MultiPresModel entries; the getter returns the stored list itself, and it is
 * null until setList runs.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.MultiPresModel;

import java.util.ArrayList;

public class ResponseMultiPres {
    ArrayList<MultiPresModel> list;

    public ArrayList<MultiPresModel> getList() {
        return list;
    }

    public void setList(ArrayList<MultiPresModel> list) {
        this.list = list;
    }
}
