/*
 * Holds one list of SmsStatModel entries; the getter returns the stored list itself, and it is
 * null until setList runs.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.SmsStatModel;

import java.util.ArrayList;

public class ResponseSmsStats {
    ArrayList<SmsStatModel> list;

    public ArrayList<SmsStatModel> getList() {
        return list;
    }

    public void setList(ArrayList<SmsStatModel> list) {
        this.list = list;
    }
}
