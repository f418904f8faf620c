package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.IllnessTagsModel;

import java.util.ArrayList;

/**
 * list is null until setList runs; check before iterating.
 */
public class ResponseIllnessTags {
    ArrayList<IllnessTagsModel> list;

    public ArrayList<IllnessTagsModel> getList() {
        return list;
    }

    public void setList(ArrayList<IllnessTagsModel> list) {
        this.list = list;
    }
}
