/*
 * Wraps a single EventDetailModel in the event_list field; despite that name, it holds one object,
 * not a list.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

public class EventDetailResponse {
    private EventDetailModel event_list;

    public EventDetailModel getEvent_list() {
        return event_list;
    }

    public void setEvent_list(EventDetailModel event_list) {
        this.event_list = event_list;
    }
}
