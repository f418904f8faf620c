/*
 * Wraps a list of EventGetlistModel entries; the getter returns the stored list itself, null until
 * set.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.util.ArrayList;

public class EventGetListResponse {
    private ArrayList<EventGetlistModel> event_list;

    public ArrayList<EventGetlistModel> getEvent_list() {
        return event_list;
    }

    public void setEvent_list(ArrayList<EventGetlistModel> event_list) {
        this.event_list = event_list;
    }
}
