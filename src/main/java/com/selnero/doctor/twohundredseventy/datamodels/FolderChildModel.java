package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

/**
 * One entry of a clipboard appointment's number_list: a person booked under it.
 */
public class FolderChildModel implements Serializable {
    private String name;
    private String patient_mobile;

    public String getName() {
        return name;
    }

    public String getPatient_mobile() {
        return patient_mobile;
    }
}
