package com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model;

import java.io.Serializable;

public class ChatModel implements Serializable {

    private String unique_msg_id;
    private String msg_from_status;
    private String message_status;
    private String isOpen;
    private String doctor_id;
    private String patient_id;

    public String getUnique_msg_id() {
        return unique_msg_id;
    }

    public String getMsg_from_status() {
        return msg_from_status;
    }

    public String getMessage_status() {
        return message_status;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getPatient_id() {
        return patient_id;
    }

}
