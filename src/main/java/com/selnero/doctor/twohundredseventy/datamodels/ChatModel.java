/*
 * Mutable record of one chat or notification entry. It holds numeric ids for the notification,
 * app, module type, channel, service, child and chat notification; text for the module type, title
 * and description; from and to numbers with a firebase_token; and flags, a date, and doctor,
 * patient and post_visit ids. Each field has a plain getter and setter, and the class enforces no
 * relation between fields, so callers fill or update a ChatModel one field at a time.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ChatModel implements Serializable {
    /**
     * notification_id is a long while chat_notification_id is an int; they are separate fields, so
     * setting one leaves the other unchanged.
     */
    private long notification_id;
    private int app_id;
    /**
     * module_type_id is the only public field, so code can change it directly as well as through
     * setModule_type_id, and both routes write the same storage.
     */
    public int module_type_id;
    private int channel_id;
    private String module_type;
    private String module_title;
    /**
     * is_read is a String, not a boolean, and it reads null until set, so a check of read state
     * must handle null as well as whatever text is stored.
     */
    private String is_read;
    private String module_description;
    private String chat_reference;
    private String from_number;
    private String to_number;
    /**
     * firebase_token is stored exactly as given; the class neither checks it nor clears it.
     */
    private String firebase_token;
    private String flag;
    private String role;
    private String day_type;
    private String transaction_id;
    private String to_username;
    /**
     * notification_date is a String, so sorting or comparing entries by date depends on the format
     * callers store.
     */
    private String notification_date;
    private String chat_image;
    /**
     * service_id, child_id and chat_notification_id are ints that read 0 when never set, while
     * doctor_id, patient_id and post_visit_id are strings that read null, so tests for absence
     * must match the field's type.
     */
    private int service_id;
    private int child_id;
    private int chat_notification_id;
    private String doctor_id;
    private String patient_id;
    private String post_visit_id;
    private String notification_for;
    /**
     * silent is a String flag whose values come entirely from callers; nothing here interprets it.
     */
    private String silent;

    public long getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(long notification_id) {
        this.notification_id = notification_id;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public int getModule_type_id() {
        return module_type_id;
    }

    /**
     * This setter writes the same public field that callers can also assign directly, so the last
     * write from either route wins.
     */
    public void setModule_type_id(int module_type_id) {
        this.module_type_id = module_type_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getModule_type() {
        return module_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public String getModule_title() {
        return module_title;
    }

    public void setModule_title(String module_title) {
        this.module_title = module_title;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getModule_description() {
        return module_description;
    }

    public void setModule_description(String module_description) {
        this.module_description = module_description;
    }

    public String getChat_reference() {
        return chat_reference;
    }

    public void setChat_reference(String chat_reference) {
        this.chat_reference = chat_reference;
    }

    public String getFrom_number() {
        return from_number;
    }

    public void setFrom_number(String from_number) {
        this.from_number = from_number;
    }

    public String getTo_number() {
        return to_number;
    }

    public void setTo_number(String to_number) {
        this.to_number = to_number;
    }

    public String getFirebase_token() {
        return firebase_token;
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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getDay_type() {
        return day_type;
    }

    public void setDay_type(String day_type) {
        this.day_type = day_type;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getTo_username() {
        return to_username;
    }

    public void setTo_username(String to_username) {
        this.to_username = to_username;
    }

    public String getNotification_date() {
        return notification_date;
    }

    public void setNotification_date(String notification_date) {
        this.notification_date = notification_date;
    }

    public String getChat_image() {
        return chat_image;
    }

    public void setChat_image(String chat_image) {
        this.chat_image = chat_image;
    }

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public int getChild_id() {
        return child_id;
    }

    public void setChild_id(int child_id) {
        this.child_id = child_id;
    }

    public int getChat_notification_id() {
        return chat_notification_id;
    }

    public void setChat_notification_id(int chat_notification_id) {
        this.chat_notification_id = chat_notification_id;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPost_visit_id() {
        return post_visit_id;
    }

    public void setPost_visit_id(String post_visit_id) {
        this.post_visit_id = post_visit_id;
    }

    public String getNotification_for() {
        return notification_for;
    }

    public void setNotification_for(String notification_for) {
        this.notification_for = notification_for;
    }

    public String getSilent() {
        return silent;
    }

    public void setSilent(String silent) {
        this.silent = silent;
    }
}
