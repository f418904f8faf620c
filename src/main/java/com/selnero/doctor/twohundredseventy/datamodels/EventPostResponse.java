/*
 * Wraps a list of EventPostModel entries; the getter hands back the same list object, null until a
 * setter runs.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.util.ArrayList;

public class EventPostResponse {
    ArrayList<EventPostModel>event_post_list;

    public ArrayList<EventPostModel> getEvent_post_list() {
        return event_post_list;
    }

    public void setEvent_post_list(ArrayList<EventPostModel> event_post_list) {
        this.event_post_list = event_post_list;
    }
}
