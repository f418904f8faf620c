/*
 * Mutable record of one appointment as seen by staff: patient details, staff and service, date and
 * time, payment, queue and child links, each with a plain getter and setter. Only appointment_id
 * is numeric; every other field, including ids, amounts and flags such as cancel, reschedule and
 * pay, is a String. Setters store values as given with no checks, so empty, null or malformed text
 * passes straight through and must be handled by whoever reads it.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class StaffAppointmentModel implements Serializable {
    /**
     * Patient identity and contact fields are all text; patient_id is a String even though
     * appointment_id is an int.
     */
    private String patient_name;
    private String patient_profile;
    private String patient_mobile;
    private String patient_id;
    private String patient_dob;
    private String patient_gender;
    private String staff_name;
    private String service_name;
    /**
     * Amount and duration are text and must be parsed before arithmetic: adding "150" and "200" as
     * numbers gives 350, while string concatenation gives "150200".
     */
    private String service_amount;
    private String service_duration;
    /**
     * Date-time and time are stored separately and nothing links them, so setting one does not
     * update the other.
     */
    private String appointment_datetime;
    private String appointment_time;
    /**
     * The only int field; it reads 0 until set, so a reader cannot tell an unset id from an id of
     * 0.
     */
    private int appointment_id;
    private String address_id;
    private String doctor_id;
    private String status;
    /**
     * Cancel, reschedule and pay are string flags with no allowed values fixed here, so compare
     * them exactly as the producer writes them.
     */
    private String cancel;
    private String reschedule;
    private String pay;
    /**
     * Payment fields are plain text with no enumeration enforced.
     */
    private String show_fees;
    private String payment_status;
    private String payment_via;
    /**
     * Queue number is text, so "10" sorts before "9" lexicographically; parse it for ordering.
     */
    private String queue_number;
    /**
     * booking_validity_attempt, folder_id and is_skip are also text; none is validated or
     * converted here.
     */
    private String booking_validity_attempt;
    private String folder_id;
    private String is_skip;
    /**
     * children_id and children_appointment stay null unless set.
     */
    private String children_id;
    private String children_appointment;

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

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPatient_dob() {
        return patient_dob;
    }

    public void setPatient_dob(String patient_dob) {
        this.patient_dob = patient_dob;
    }

    public String getPatient_gender() {
        return patient_gender;
    }

    public void setPatient_gender(String patient_gender) {
        this.patient_gender = patient_gender;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_amount() {
        return service_amount;
    }

    public void setService_amount(String service_amount) {
        this.service_amount = service_amount;
    }

    public String getService_duration() {
        return service_duration;
    }

    public void setService_duration(String service_duration) {
        this.service_duration = service_duration;
    }

    public String getAppointment_datetime() {
        return appointment_datetime;
    }

    public void setAppointment_datetime(String appointment_datetime) {
        this.appointment_datetime = appointment_datetime;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public int getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(int appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getReschedule() {
        return reschedule;
    }

    public void setReschedule(String reschedule) {
        this.reschedule = reschedule;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getShow_fees() {
        return show_fees;
    }

    public void setShow_fees(String show_fees) {
        this.show_fees = show_fees;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getPayment_via() {
        return payment_via;
    }

    public void setPayment_via(String payment_via) {
        this.payment_via = payment_via;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public void setQueue_number(String queue_number) {
        this.queue_number = queue_number;
    }

    public String getBooking_validity_attempt() {
        return booking_validity_attempt;
    }

    public void setBooking_validity_attempt(String booking_validity_attempt) {
        this.booking_validity_attempt = booking_validity_attempt;
    }

    public String getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public String getIs_skip() {
        return is_skip;
    }

    public void setIs_skip(String is_skip) {
        this.is_skip = is_skip;
    }

    public String getChildren_id() {
        return children_id;
    }

    public void setChildren_id(String children_id) {
        this.children_id = children_id;
    }

    public String getChildren_appointment() {
        return children_appointment;
    }

    public void setChildren_appointment(String children_appointment) {
        this.children_appointment = children_appointment;
    }
}
