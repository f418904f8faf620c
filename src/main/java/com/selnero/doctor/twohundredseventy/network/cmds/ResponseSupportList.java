/*
 * Holds app_list, a list of SupportHistoryModel entries; the getter returns the stored list itself
 * rather than a copy, and it is null until set.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.SupportHistoryModel;

import java.util.ArrayList;

public class ResponseSupportList {
    ArrayList<SupportHistoryModel> app_list;

    public ArrayList<SupportHistoryModel> getApp_list() {
        return app_list;
    }

    public void setApp_list(ArrayList<SupportHistoryModel> app_list) {
        this.app_list = app_list;
    }
}
