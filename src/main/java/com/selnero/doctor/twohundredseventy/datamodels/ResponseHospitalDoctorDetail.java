/*
 * Carries a single HospitalDoctorDetailModel with a getter and setter; setDetail(null) clears it.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseHospitalDoctorDetail implements Serializable {
    private HospitalDoctorDetailModel detail;

    public HospitalDoctorDetailModel getDetail() {
        return detail;
    }

    public void setDetail(HospitalDoctorDetailModel detail) {
        this.detail = detail;
    }
}
