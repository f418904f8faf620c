/*
 * Mutable record of one chat message: its text, a few status strings, a unique id, a key, the
 * sender and receiver ids, a numeric time and a chat reference. Every field has a matching getter
 * and setter that store or return it as is, with no checks, so null and empty strings are kept.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class OfflineMessageModel implements Serializable {
    /**
     * Primitive int, so it reads 0 before setId is called, not null.
     */
    private int id;
    private String message_string;
    private String message_status;
    private String unique_msg_id;
    private String firebase_key;
    /**
     * A String rather than a boolean, so any text, or null, is stored and returned unchanged;
     * callers must agree on the values.
     */
    private String isOpen;
    private String msg_from_status;
    private String msgToStatus;
    private String doctor_id;
    private String patient_id;
    /**
     * Kept as a long so it can be compared or sorted numerically; it reads 0 until setDate_time is
     * called.
     */
    private long date_time;
    private String chat_reference;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage_string() {
        return message_string;
    }

    public void setMessage_string(String message_string) {
        this.message_string = message_string;
    }

    public String getMessage_status() {
        return message_status;
    }

    public void setMessage_status(String message_status) {
        this.message_status = message_status;
    }

    public String getUnique_msg_id() {
        return unique_msg_id;
    }

    public void setUnique_msg_id(String unique_msg_id) {
        this.unique_msg_id = unique_msg_id;
    }

    public String getFirebase_key() {
        return firebase_key;
    }

    public void setFirebase_key(String firebase_key) {
        this.firebase_key = firebase_key;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getMsg_from_status() {
        return msg_from_status;
    }

    public void setMsg_from_status(String msg_from_status) {
        this.msg_from_status = msg_from_status;
    }

    public String getMsgToStatus() {
        return msgToStatus;
    }

    public void setMsgToStatus(String msgToStatus) {
        this.msgToStatus = msgToStatus;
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

    public long getDate_time() {
        return date_time;
    }

    /**
     * Stores the value without range checks; negative numbers are kept.
     */
    public void setDate_time(long date_time) {
        this.date_time = date_time;
    }

    public String getChat_reference() {
        return chat_reference;
    }

    public void setChat_reference(String chat_reference) {
        this.chat_reference = chat_reference;
    }
}
