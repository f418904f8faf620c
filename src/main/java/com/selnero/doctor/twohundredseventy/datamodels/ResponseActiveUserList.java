/*
 * Holds the ActiveUser list; the getter hands back the same list, so edits to it change this
 * object.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ResponseActiveUserList implements Serializable {
    private java.util.ArrayList<ActiveUser> user_list;

    public java.util.ArrayList<ActiveUser> getUser_list() {
        return user_list;
    }
}
