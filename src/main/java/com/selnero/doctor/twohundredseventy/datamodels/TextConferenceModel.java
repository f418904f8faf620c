/*
 * Mutable text conference record: int id, name, description, start and end dates and times,
 * invitation count and chat reference. Each field has a getter and setter that store values
 * unchanged.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class TextConferenceModel implements Serializable {
    /**
     * conference_id is the only numeric field and starts at 0, so 0 is indistinguishable from
     * unset.
     */
    private int conference_id;
    private String conference_name;
    private String description;
    /**
     * Dates and times are four separate Strings, and nothing checks that the end follows the
     * start. A caller comparing them must combine and parse each pair itself.
     */
    private String start_date;
    private String end_date;
    private String start_time;
    private String end_time;
    /**
     * total_invitation is text and must be parsed before counting: adding one to "4" as text gives
     * "41", not 5.
     */
    private String total_invitation;
    /**
     * The chat reference is stored as given, with no format check.
     */
    private String chat_reference;

    public int getConference_id() {
        return conference_id;
    }

    public void setConference_id(int conference_id) {
        this.conference_id = conference_id;
    }

    public String getConference_name() {
        return conference_name;
    }

    public void setConference_name(String conference_name) {
        this.conference_name = conference_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getTotal_invitation() {
        return total_invitation;
    }

    public void setTotal_invitation(String total_invitation) {
        this.total_invitation = total_invitation;
    }

    public String getChat_reference() {
        return chat_reference;
    }

    public void setChat_reference(String chat_reference) {
        this.chat_reference = chat_reference;
    }
}
