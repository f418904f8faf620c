/*
 * Holds one list of ClipboardPreviewModel entries; the getter returns the stored list itself
 * rather than a copy, and it is null until set.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.ClipboardPreviewModel;

import java.util.ArrayList;

public class ResponsePatientHistory {
    ArrayList<ClipboardPreviewModel> list;

    public ArrayList<ClipboardPreviewModel> getList() {
        return list;
    }

    public void setList(ArrayList<ClipboardPreviewModel> list) {
        this.list = list;
    }
}
