/*
 * One list of AppPermissionModel entries, returned as the stored instance; null if never filled.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseAppPermissionList implements Serializable {
    private ArrayList<AppPermissionModel> list;

    public ArrayList<AppPermissionModel> getList() {
        return list;
    }
}
