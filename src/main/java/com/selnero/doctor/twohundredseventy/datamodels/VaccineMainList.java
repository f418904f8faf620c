/*
 * Titled section with a subtitle and a list of VaccineSubList; getList returns that list itself,
 * or null when never set.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class VaccineMainList implements Serializable {
    private String title;
    private String sub_title;
    private ArrayList<VaccineSubList> list;

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public ArrayList<VaccineSubList> getList() {
        return list;
    }
}
