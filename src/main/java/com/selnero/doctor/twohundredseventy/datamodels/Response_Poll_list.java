/*
 * Wraps poll_list, a list of Poll_List entries with id, name and image.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class Response_Poll_list implements Serializable {
    private java.util.ArrayList<Poll_List> poll_list;

    public java.util.ArrayList<Poll_List> getPoll_list() {
        return poll_list;
    }
}
