/*
 * Carries one patient entry: contact and identity text, appointment, queue and folder details,
 * status flags, fees, and lists of PreviousFileModel and FolderChildModel entries. Every scalar
 * value is a String, including age, queue number and fees, and each accessor passes its value
 * through unchanged. A few fields start with non-null defaults while the rest start null. Some
 * accessor names differ from the fields they touch.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.util.ArrayList;

/**
 * Not Serializable, so unlike ChannelMessage it cannot be passed whole through Java serialization.
 */
public class ClipboardPatientModel {
    String name;
    /**
     * Read and written through getPatient_mobile and setPatient_mobile; no accessor is named after
     * the field itself.
     */
    String mobile;
    String patient_id;
    String dob;
    String  appointment_id;
    String appointment_datetime;
    /**
     * Queue number, age and fees are held as text, so sorting or arithmetic on them needs parsing
     * by the caller, and nothing here checks their format.
     */
    String queue_number;
    String is_children;
    /**
     * Starts as "no" rather than null, so a fresh entry reads as not skipped. It is accessed
     * through getIs_skipped and setIs_skipped, whose names differ from the field.
     */
    String is_skip="no";
    String folder_id;
    String folder_name;
    String status;
    String gender;
    String age;
    String is_populated;
    String is_open;
    /**
     * These three start as empty strings, so their getters return "" on a new instance, while the
     * other String fields return null until set.
     */
    String total_attachment="";
    String payment_status="";
    String type="";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getTotal_attachment() {
        return total_attachment;
    }

    public void setTotal_attachment(String total_attachment) {
        this.total_attachment = total_attachment;
    }

    public String getIs_skipped() {
        return is_skip;
    }

    public void setIs_skipped(String is_skip) {
        this.is_skip = is_skip;
    }

    /**
     * Both lists are null until set; their getters return the stored list itself, so changes made
     * through a returned list show up in this entry.
     */
    ArrayList<PreviousFileModel> last_prescription;
    ArrayList<FolderChildModel> number_list;
    String selected_appoint;
    String appointment_time;
    String fees;
    String list_type;
    /**
     * Held apart from patient_id; setting one never updates the other.
     */
    String edit_patient_id;

    public String getEdit_patient_id() {
        return edit_patient_id;
    }

    public void setEdit_patient_id(String edit_patient_id) {
        this.edit_patient_id = edit_patient_id;
    }

    public String getList_type() {
        return list_type;
    }

    public void setList_type(String list_type) {
        this.list_type = list_type;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public String getSelected_appoint() {
        return selected_appoint;
    }

    public void setSelected_appoint(String selected_appoint) {
        this.selected_appoint = selected_appoint;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIs_populated() {
        return is_populated;
    }

    public void setIs_populated(String is_populated) {
        this.is_populated = is_populated;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public ArrayList<PreviousFileModel> getLast_prescription() {
        return last_prescription;
    }

    public void setLast_prescription(ArrayList<PreviousFileModel> last_prescription) {
        this.last_prescription = last_prescription;
    }

    public ArrayList<FolderChildModel> getNumber_list() {
        return number_list;
    }

    public void setNumber_list(ArrayList<FolderChildModel> number_list) {
        this.number_list = number_list;
    }

    public String getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPatient_mobile() {
        return mobile;
    }

    /**
     * Takes the value under the patient_mobile name but stores it in the mobile field.
     */
    public void setPatient_mobile(String patient_mobile) {
        this.mobile = patient_mobile;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAppointment_datetime() {
        return appointment_datetime;
    }

    public void setAppointment_datetime(String appointment_datetime) {
        this.appointment_datetime = appointment_datetime;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public void setQueue_number(String queue_number) {
        this.queue_number = queue_number;
    }

    public String getIs_children() {
        return is_children;
    }

    public void setIs_children(String is_children) {
        this.is_children = is_children;
    }
}
