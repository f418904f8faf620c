/*
 * Holds a list of UnshareListModel; not Serializable.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.util.ArrayList;

public class ResponseUnshareList {
    private ArrayList<UnshareListModel> list;

    public ArrayList<UnshareListModel> getList() {
        return list;
    }
}
