/*
 * Mutable triple of an int message id, the message text and a chat reference, with getters and
 * setters that store values unchanged.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class UnsendMessageModel implements Serializable {
    /**
     * message_id starts at 0 until set, so 0 reads the same as unset.
     */
    private int message_id;
    private String message;
    private String chat_reference;

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getChat_reference() {
        return chat_reference;
    }

    public void setChat_reference(String chat_reference) {
        this.chat_reference = chat_reference;
    }
}
