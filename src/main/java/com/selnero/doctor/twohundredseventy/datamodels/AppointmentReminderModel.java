/*
 * Mutable record of one reminder: a patient's name, profile, mobile, a reminder date, a remark and
 * an appointment id, each with a plain getter and setter. Every value is a String and the class
 * applies no checks, so null or empty values pass through unchanged.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class AppointmentReminderModel implements Serializable {
    private String patient_name;
    private String patient_profile;
    private String patient_mobile;
    /**
     * reminder_date is a String stored exactly as the setter received it, so parsing, formatting
     * and comparing dates is left to callers.
     */
    private String reminder_date;
    private String remark;
    private String appointment_id;

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_profile() {
        return patient_profile;
    }

    public void setPatient_profile(String patient_profile) {
        this.patient_profile = patient_profile;
    }

    public String getPatient_mobile() {
        return patient_mobile;
    }

    public void setPatient_mobile(String patient_mobile) {
        this.patient_mobile = patient_mobile;
    }

    public String getReminder_date() {
        return reminder_date;
    }

    public void setReminder_date(String reminder_date) {
        this.reminder_date = reminder_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }
}
