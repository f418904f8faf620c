/*
 * Read-only record of a post's message, creation time and picture, all Strings; the time stays
 * unparsed text, so callers convert it themselves.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class FacebookPost implements Serializable {
    private String message;
    private String created_time;
    private String picture;

    public String getMessage() {
        return message;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getPicture() {
        return picture;
    }
}
