/*
 * Holds one appointment as shown in a customer list: service, staff, customer, time, payment,
 * address and doctor details. The constructor fills seventeen of the twenty-two fields in one
 * call, and every field also has a getter and a setter, so a list can update a row in place. Apart
 * from appointment_id, which is an int, all values are Strings, and nothing here checks, parses or
 * links them.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class MyCustomerListModel implements Serializable {
    /**
     * appointment_id is an int while address_id and doctor_id are Strings, so matching rows by id
     * needs == here but equals for the others.
     */
    private int appointment_id;
    private String service_name;
    private String staff_name;
    private String customer_name;
    /**
     * appointment_datetime and appointment_time are separate fields, and changing one through its
     * setter leaves the other untouched, so callers must keep the two consistent themselves.
     */
    private String appointment_datetime;
    private String service_amount;
    private String status;
    private String appointment_time;
    private String designation;
    private String payment_status;
    /**
     * cancel and reschedule are text flags, not booleans, so callers compare their values and must
     * allow for null.
     */
    private String cancel;
    private String reschedule;
    private String address;
    private String doctor_image;
    private String service_duration;
    private String address_id;
    private String doctor_id;
    /**
     * mobile, pay, show_fees, payment_via and queue_number are not constructor arguments, so each
     * stays null until its setter is called.
     */
    private String mobile;
    private String pay;
    private String show_fees;
    private String payment_via;
    /**
     * queue_number is a String here, unlike the int in LabPrescriptionModel, so sorting by it
     * compares text: "12" sorts before "3".
     */
    private String queue_number;


    /**
     * Takes the seventeen values positionally in declaration order. Many neighbouring parameters
     * are Strings, so swapping two of them, say service_amount and status, still compiles and
     * stores each value in the wrong field. Arguments are stored exactly as given, nulls included.
     */
    public MyCustomerListModel(int appointment_id, String service_name, String staff_name, String customer_name, String appointment_datetime, String service_amount, String status, String appointment_time, String designation, String payment_status, String cancel, String reschedule, String address, String doctor_image, String service_duration, String address_id, String doctor_id) {
        this.appointment_id = appointment_id;
        this.service_name = service_name;
        this.staff_name = staff_name;
        this.customer_name = customer_name;
        this.appointment_datetime = appointment_datetime;
        this.service_amount = service_amount;
        this.status = status;
        this.appointment_time = appointment_time;
        this.designation = designation;
        this.payment_status = payment_status;
        this.cancel = cancel;
        this.reschedule = reschedule;
        this.address = address;
        this.doctor_image = doctor_image;
        this.service_duration = service_duration;
        this.address_id = address_id;
        this.doctor_id = doctor_id;
    }

    public int getAppointment_id() {
        return appointment_id;
    }

    /**
     * Setters overwrite without checks, so a row can be updated after construction, for example
     * with a changed status, without building a new instance.
     */
    public void setAppointment_id(int appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getAppointment_datetime() {
        return appointment_datetime;
    }

    public void setAppointment_datetime(String appointment_datetime) {
        this.appointment_datetime = appointment_datetime;
    }

    public String getService_amount() {
        return service_amount;
    }

    public void setService_amount(String service_amount) {
        this.service_amount = service_amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getPayment_status() {
        return payment_status;
    }

    /**
     * payment_status, pay and payment_via are three independent fields, so setting one does not
     * adjust the others.
     */
    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDoctor_image() {
        return doctor_image;
    }

    public void setDoctor_image(String doctor_image) {
        this.doctor_image = doctor_image;
    }

    public String getService_duration() {
        return service_duration;
    }

    public void setService_duration(String service_duration) {
        this.service_duration = service_duration;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    /**
     * show_fees is stored apart from service_amount, and the amount keeps its value whatever this
     * flag holds.
     */
    public void setShow_fees(String show_fees) {
        this.show_fees = show_fees;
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
}
