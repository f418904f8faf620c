/*
 * Read-only branch record holding an id, a name and a branch label, all Strings, with getters only
 * and no constructor.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class HospitalBranchmodel implements Serializable {

    private String id;
    private String name;
    private String branch;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBranch() {
        return branch;
    }

}
