/*
 * Mutable record linking a chat visit to an appointment: ids, fee, patient and doctor names and
 * mobiles, a status, an appointment date, chat start and end dates, a chat reference and a token.
 * All thirteen fields are strings, each with a plain getter and setter that neither checks nor
 * converts, so null and empty values pass through.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class PostVisitModel implements Serializable {
    private String chat_visit_id;
    private String appointment_id;
    /**
     * The fee is text, so sums or comparisons need parsing first; a non-numeric value is stored
     * without complaint.
     */
    private String fees;
    private String patient_name;
    private String patient_mobile;
    private String doctor_name;
    private String doctor_mobile;
    private String status;
    /**
     * Dates are plain strings with no format enforced here, so ordering them as strings only works
     * if every writer uses one sortable format.
     */
    private String appointment_date;
    private String chat_start_date;
    private String chat_end_date;
    /**
     * Same field name as the chat_reference in OfflineMessageModel; nothing here checks that the
     * two match.
     */
    private String chat_reference;
    private String firebase_token;

    public String getChat_visit_id() {
        return chat_visit_id;
    }

    public void setChat_visit_id(String chat_visit_id) {
        this.chat_visit_id = chat_visit_id;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_mobile() {
        return patient_mobile;
    }

    public void setPatient_mobile(String patient_mobile) {
        this.patient_mobile = patient_mobile;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getDoctor_mobile() {
        return doctor_mobile;
    }

    public void setDoctor_mobile(String doctor_mobile) {
        this.doctor_mobile = doctor_mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppointment_date() {
        return appointment_date;
    }

    public void setAppointment_date(String appointment_date) {
        this.appointment_date = appointment_date;
    }

    public String getChat_start_date() {
        return chat_start_date;
    }

    public void setChat_start_date(String chat_start_date) {
        this.chat_start_date = chat_start_date;
    }

    public String getChat_end_date() {
        return chat_end_date;
    }

    public void setChat_end_date(String chat_end_date) {
        this.chat_end_date = chat_end_date;
    }

    public String getChat_reference() {
        return chat_reference;
    }

    public void setChat_reference(String chat_reference) {
        this.chat_reference = chat_reference;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    /**
     * Overwrites the token with no check, so passing null clears it.
     */
    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }
}
