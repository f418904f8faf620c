/*
 * Describes one consent item (id, title, message and date) plus an expanded flag and an editable
 * flag; every accessor passes its value through unchanged.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ConsentListModel implements Serializable {
    private String consent_date;
    /**
     * Primitive int, so an unset id reads as 0.
     */
    private int consent_id;
    private String consent_title;
    private String consent_message;
    /**
     * Both flags default to false and are read through is_expand() and is_editable(), names that
     * mirror the fields rather than using isX.
     */
    private boolean is_expand;
    private boolean is_editable;

    public boolean is_editable() {
        return is_editable;
    }

    public void setIs_editable(boolean is_editable) {
        this.is_editable = is_editable;
    }

    public boolean is_expand() {
        return is_expand;
    }

    public void setIs_expand(boolean is_expand) {
        this.is_expand = is_expand;
    }

    public int getConsent_id() {
        return consent_id;
    }

    public void setConsent_id(int consent_id) {
        this.consent_id = consent_id;
    }

    public String getConsent_title() {
        return consent_title;
    }

    public void setConsent_title(String consent_title) {
        this.consent_title = consent_title;
    }

    public String getConsent_message() {
        return consent_message;
    }

    public void setConsent_message(String consent_message) {
        this.consent_message = consent_message;
    }

    public String getConsent_date() {
        return consent_date;
    }

    public void setConsent_date(String consent_date) {
        this.consent_date = consent_date;
    }
}
