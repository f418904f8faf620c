/*
 * Read-only record of one sent SMS: recipient name and mobile, status, date, time, module type and
 * message text.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class SmsStatModel implements Serializable {
    private String name;
    private String status;
    /**
     * Date and time are separate strings, so sorting or comparing entries needs both combined and
     * parsed by the caller.
     */
    private String date;
    private String time;
    private String mobile;
    private String module_type;
    private String message_text;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getMobile() {
        return mobile;
    }

    public String getModule_type() {
        return module_type;
    }

    public String getMessage_text() {
        return message_text;
    }
}
