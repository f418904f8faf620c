/*
 * Serializable value pairing master_vac_id with vac_name through plain getters and setters that do
 * no checking; master_vac_id defaults to 0 and vac_name to null until set.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import java.io.Serializable;

public class VaccineListModel implements Serializable {
    private int master_vac_id;
    private String vac_name;

    public int getMaster_vac_id() {
        return master_vac_id;
    }

    public void setMaster_vac_id(int master_vac_id) {
        this.master_vac_id = master_vac_id;
    }

    public String getVac_name() {
        return vac_name;
    }

    public void setVac_name(String vac_name) {
        this.vac_name = vac_name;
    }
}
