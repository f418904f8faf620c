/*
 * A serializable record of forty-three fields, mostly identifiers, dates, times and text, each
 * written through its own setter. Only seven can be read back through getters: channel id, flag,
 * thinapp id, message, title, firebase reference and count. Because it implements Serializable, an
 * instance can be put whole into an Intent or Bundle extra, and every field type it holds must
 * stay serializable for that to keep working.
 */
package com.selnero.doctor.twohundredseventy.firebase;

import java.io.Serializable;

public class Message implements Serializable {

    /**
     * Int identifiers such as this one default to 0 when never set, so a 0 cannot be told apart
     * from a missing value; the String identifiers default to null instead.
     */
    private int channel_id;
    private int chat_notification_id;
    private String chat_reference;
    private int child_id;
    private int conference_id;
    private String conference_name;
    private int customer_id;
    private String description;
    /**
     * Unlike customer_id, staff_id and the other int ids, doctor_id and patient_id are kept as
     * text, so callers comparing them with numeric ids must convert first.
     */
    private String doctor_id;
    private String end_date;
    private String end_time;
    private int event_id;
    private String file_path_url;
    private String firebase_reference;
    private String firebase_token;
    /**
     * Flag is free text with no fixed set of values in this class; its getter returns whatever
     * string was set, or null.
     */
    private String flag;
    private String from;
    private String message;
    private String module_type;
    private int module_type_id;
    private String notification_date;
    private String notification_for;
    private String patient_id;
    private int payment_id;
    private String post_visit_id;
    private int question_id;
    private String role;
    private int service_id;
    /**
     * Silent is a string rather than a boolean, so any check on it has to compare text.
     */
    private String silent;
    private int staff_id;
    /**
     * Dates and times are plain strings with no parsing or format check here; whatever format the
     * setter receives is what gets stored.
     */
    private String start_date;
    private String start_datetime;
    private String start_endtime;
    private String start_time;
    private int thinapp_id;
    private String timeline_child_id;
    private String title;
    private String to;
    private String to_username;
    private String total_invitation;
    private String transaction_id;
    private String type;
    /**
     * Count is the one plain number that is not an identifier; it stays 0 until setCount runs.
     */
    private int count;

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public void setChat_notification_id(int chat_notification_id) {
        this.chat_notification_id = chat_notification_id;
    }

    public void setChat_reference(String chat_reference) {
        this.chat_reference = chat_reference;
    }

    public void setChild_id(int child_id) {
        this.child_id = child_id;
    }

    public void setConference_id(int conference_id) {
        this.conference_id = conference_id;
    }

    public void setConference_name(String conference_name) {
        this.conference_name = conference_name;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public void setFile_path_url(String file_path_url) {
        this.file_path_url = file_path_url;
    }

    public void setFirebase_reference(String firebase_reference) {
        this.firebase_reference = firebase_reference;
    }

    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public void setModule_type_id(int module_type_id) {
        this.module_type_id = module_type_id;
    }

    public void setNotification_date(String notification_date) {
        this.notification_date = notification_date;
    }

    public void setNotification_for(String notification_for) {
        this.notification_for = notification_for;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public void setPost_visit_id(String post_visit_id) {
        this.post_visit_id = post_visit_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public void setSilent(String silent) {
        this.silent = silent;
    }

    public void setStaff_id(int staff_id) {
        this.staff_id = staff_id;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }

    public void setStart_endtime(String start_endtime) {
        this.start_endtime = start_endtime;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getThinapp_id() {
        return thinapp_id;
    }

    public void setThinapp_id(int thinapp_id) {
        this.thinapp_id = thinapp_id;
    }

    public void setTimeline_child_id(String timeline_child_id) {
        this.timeline_child_id = timeline_child_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setTo_username(String to_username) {
        this.to_username = to_username;
    }

    public void setTotal_invitation(String total_invitation) {
        this.total_invitation = total_invitation;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * getMessage and getTitle return null until their setters have run, so display code must
     * handle null.
     */
    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored reference string unchanged; the class does not build or check it.
     */
    public String getFirebase_reference() {
        return firebase_reference;
    }

    public int getCount() {
        return count;
    }

    /**
     * Setting count does not touch any other field; the setters are independent and may be called
     * in any order.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
