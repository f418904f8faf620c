/*
 * Attachment details held by a ChatModel: a type, URL, name and size, all stored as strings with
 * plain accessors.
 */
package com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model;

import java.io.Serializable;

public class FileModel implements Serializable {
    /**
     * Type is free text; the class does not restrict it.
     */
    private String type;
    private String url_file;
    private String name_file;
    /**
     * Size is text, so any arithmetic on it needs parsing first; nothing here checks it.
     */
    private String size_file;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl_file() {
        return url_file;
    }

    public void setUrl_file(String url_file) {
        this.url_file = url_file;
    }

    public String getName_file() {
        return name_file;
    }

    public void setName_file(String name_file) {
        this.name_file = name_file;
    }

    public String getSize_file() {
        return size_file;
    }

    public void setSize_file(String size_file) {
        this.size_file = size_file;
    }
}
