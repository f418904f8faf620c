/*
 * Holds one list of AppFeatureModel entries; the getter returns the stored list itself, and it is
 * null until setList runs.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.AppFeatureModel;

import java.util.ArrayList;

public class ResponseAppFeature {
    ArrayList<AppFeatureModel> list;

    public ArrayList<AppFeatureModel> getList() {
        return list;
    }

    public void setList(ArrayList<AppFeatureModel> list) {
        this.list = list;
    }
}
