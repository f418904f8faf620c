/*
 * Groups three lists of VaccineMainModel for height, weight and circumference. Each getter returns
 * the stored list itself, so changes made through it affect this object, and it returns null if
 * the list was never set.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class VAccine_Table_Main_List_Model implements Serializable {
    private ArrayList<VaccineMainModel> height_list;
    private ArrayList<VaccineMainModel> weight_list;
    private ArrayList<VaccineMainModel> circumference_list;

    public ArrayList<VaccineMainModel> getHeight_list() {
        return height_list;
    }

    public ArrayList<VaccineMainModel> getWeight_list() {
        return weight_list;
    }

    public ArrayList<VaccineMainModel> getCircumference_list() {
        return circumference_list;
    }
}
