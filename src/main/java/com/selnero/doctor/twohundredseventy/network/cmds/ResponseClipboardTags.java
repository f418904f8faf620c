/*
 * Holds tag_list, a list of IllnessTagsModel entries; the getter returns the stored list itself,
 * and it is null until set.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.IllnessTagsModel;

import java.util.ArrayList;

public class ResponseClipboardTags {
    ArrayList<IllnessTagsModel> tag_list;

    public ArrayList<IllnessTagsModel> getTag_list() {
        return tag_list;
    }

    public void setTag_list(ArrayList<IllnessTagsModel> tag_list) {
        this.tag_list = tag_list;
    }
}
