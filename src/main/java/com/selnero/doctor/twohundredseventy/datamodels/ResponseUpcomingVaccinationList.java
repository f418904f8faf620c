/*
 * Wraps vac_list of VaccinationUpcpmmingListModel; ResponseVaccineList uses the same field name
 * with another element type.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseUpcomingVaccinationList implements Serializable {
    private ArrayList<VaccinationUpcpmmingListModel> vac_list;

    public ArrayList<VaccinationUpcpmmingListModel> getVac_list() {
        return vac_list;
    }
}
