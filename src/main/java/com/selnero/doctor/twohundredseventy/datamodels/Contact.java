/*
 * Mutable entry for one contact: a name, a contact string, an is_show_chat flag kept as text, a
 * firebase_token, and a boolean selected flag. None of the setters checks its input.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class Contact implements Serializable {
    private String name;
    private String contact;
    private String is_show_chat;
    private String firebase_token;
    /**
     * selected starts false and exists only in this object. Callers change it with setSelected,
     * and it is separate from is_show_chat, so setting one never affects the other.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getIs_show_chat() {
        return is_show_chat;
    }

    public void setIs_show_chat(String is_show_chat) {
        this.is_show_chat = is_show_chat;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
