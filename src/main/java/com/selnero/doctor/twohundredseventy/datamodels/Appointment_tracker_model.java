package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

/** One token update of the tracker list, as the token alarm shows it. */
public class Appointment_tracker_model implements Serializable {

    private String message;

    public Appointment_tracker_model(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
