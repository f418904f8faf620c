/*
 * Wraps vac_list of VaccineMainList items, returned as the stored list.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseVaccineList implements Serializable {
    private ArrayList<VaccineMainList> vac_list;

    public ArrayList<VaccineMainList> getVac_list() {
        return vac_list;
    }
}
