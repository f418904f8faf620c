/*
 * Holds vac_list of VaccineListModel entries, a type from this same package, returned by reference
 * and null until set.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import java.util.ArrayList;

public class ResponseVaccine {
    ArrayList<VaccineListModel> vac_list;

    public ArrayList<VaccineListModel> getVac_list() {
        return vac_list;
    }

    public void setVac_list(ArrayList<VaccineListModel> vac_list) {
        this.vac_list = vac_list;
    }
}
