/*
 * Title paired with a list of VaccineTableSublistModel; getList hands back the stored list itself,
 * or null if unset.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class VaccineMainModel implements Serializable {
    private String title;
    private ArrayList<VaccineTableSublistModel> list;

    public String getTitle() {
        return title;
    }

    public ArrayList<VaccineTableSublistModel> getList() {
        return list;
    }
}
