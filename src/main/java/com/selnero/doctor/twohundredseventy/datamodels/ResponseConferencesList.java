/*
 * Wraps conference_list of TextConferenceModel items; the getter returns the stored list, which
 * may be null.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ResponseConferencesList implements Serializable {
    private java.util.ArrayList<TextConferenceModel> conference_list;

    public java.util.ArrayList<TextConferenceModel> getConference_list() {
        return conference_list;
    }
}
