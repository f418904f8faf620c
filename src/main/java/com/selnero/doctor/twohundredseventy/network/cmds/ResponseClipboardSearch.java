/*
 * Holds one list of MainSearchModel entries; the getter returns the stored list itself, and it is
 * null until setList runs.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.MainSearchModel;

import java.util.ArrayList;

public class ResponseClipboardSearch {
    ArrayList<MainSearchModel> list;

    public ArrayList<MainSearchModel> getList() {
        return list;
    }

    public void setList(ArrayList<MainSearchModel> list) {
        this.list = list;
    }
}
