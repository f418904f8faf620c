package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class OfflineMessageModel implements Serializable {
    private String message_string;
    private String chat_reference;

    public String getMessage_string() {
        return message_string;
    }

    public String getChat_reference() {
        return chat_reference;
    }
}
