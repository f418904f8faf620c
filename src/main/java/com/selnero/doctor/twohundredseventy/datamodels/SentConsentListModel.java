/*
 * Read-only consent record: an int id, title, message, receiver mobile, username, action type,
 * view status, sent, action and view dates and times, and a signature image. It has getters only,
 * so values arrive by means other than setters.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class SentConsentListModel implements Serializable {
    /**
     * Primitive int, so a missing id reads 0.
     */
    private int consent_id;
    private String consent_title;
    private String consent_message;
    private String receiver_mobile;
    private String username;
    private String action_type;
    /**
     * A string, not a boolean; view_date and view_time are separate fields, and nothing here keeps
     * them in step with it.
     */
    private String receiver_view_status;
    /**
     * Each date and time is split into two strings, so combining them is up to the caller.
     */
    private String sent_date;
    private String sent_time;
    private String action_date;
    private String action_time;
    private String view_date;
    private String view_time;
    private String signature_image;

    public int getConsent_id() {
        return consent_id;
    }

    public String getConsent_title() {
        return consent_title;
    }

    public String getConsent_message() {
        return consent_message;
    }

    public String getReceiver_mobile() {
        return receiver_mobile;
    }

    public String getUsername() {
        return username;
    }

    public String getAction_type() {
        return action_type;
    }

    public String getReceiver_view_status() {
        return receiver_view_status;
    }

    public String getSent_date() {
        return sent_date;
    }

    public String getSent_time() {
        return sent_time;
    }

    public String getAction_date() {
        return action_date;
    }

    public String getAction_time() {
        return action_time;
    }

    public String getView_date() {
        return view_date;
    }

    public String getView_time() {
        return view_time;
    }

    public String getSignature_image() {
        return signature_image;
    }
}
