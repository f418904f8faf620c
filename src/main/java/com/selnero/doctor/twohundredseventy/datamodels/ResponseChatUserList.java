/*
 * Holds the ChatUserListModel user list, returned as stored and null when never filled.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ResponseChatUserList implements Serializable {
    private java.util.ArrayList<ChatUserListModel> user_list;

    public java.util.ArrayList<ChatUserListModel> getUser_list() {
        return user_list;
    }
}
