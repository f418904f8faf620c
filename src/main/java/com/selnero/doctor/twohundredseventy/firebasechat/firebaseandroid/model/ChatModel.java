/*
 * One chat message as mapped to and from the realtime database, with sender details in UserModel,
 * optional FileModel and MapModel attachments, and delivery state kept as strings. MainActivity
 * sends with isOpen "NO", msgToStatus "NO", msg_from_status "FALSE" or "TRUE" and message_status
 * "LOCAL" or "SERVER", and marks read messages with isOpen "READ" and msgToStatus "YES".
 */
package com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model;

import com.google.firebase.database.Exclude;

import java.io.Serializable;

/**
 * One chat message as stored under its chat reference in the realtime database.
 */
public class ChatModel implements Serializable {
    /** Row selection in the conversation list; neither stored nor sent. */
    private transient boolean is_selected;
    /**
     * MainActivity does not treat a record without a user as a message.
     */
    private UserModel userModel;
    private String message;
    /**
     * Milliseconds as text; MainActivity sorts by it numerically and treats unreadable values as
     * 0.
     */
    private String timeStamp;
    private FileModel file;
    private MapModel mapModel;
    private String msgToStatus;
    private String msg_from_status;
    private String message_status;
    /**
     * Compared ignoring case with "READ" to decide whether an incoming message still needs
     * marking.
     */
    private String isOpen;
    /**
     * MainActivity sets this to the same value as timeStamp and uses it to match server messages
     * with pending local copies.
     */
    private String unique_msg_id;
    private String doctor_id;
    /**
     * MainActivity sends an empty string here.
     */
    private String patient_id;

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public FileModel getFile() {
        return file;
    }

    public void setFile(FileModel file) {
        this.file = file;
    }

    public MapModel getMapModel() {
        return mapModel;
    }

    public void setMapModel(MapModel mapModel) {
        this.mapModel = mapModel;
    }

    public String getMsgToStatus() {
        return msgToStatus;
    }

    public void setMsgToStatus(String msgToStatus) {
        this.msgToStatus = msgToStatus;
    }

    public String getMsg_from_status() {
        return msg_from_status;
    }

    public void setMsg_from_status(String msg_from_status) {
        this.msg_from_status = msg_from_status;
    }

    public String getMessage_status() {
        return message_status;
    }

    public void setMessage_status(String message_status) {
        this.message_status = message_status;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getUnique_msg_id() {
        return unique_msg_id;
    }

    public void setUnique_msg_id(String unique_msg_id) {
        this.unique_msg_id = unique_msg_id;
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

    /**
     * Marked Exclude so the database mapping does not read this getter as a stored field.
     */
    @Exclude
    public boolean is_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
