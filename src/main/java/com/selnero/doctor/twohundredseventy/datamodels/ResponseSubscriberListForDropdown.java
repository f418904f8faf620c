/*
 * Holds SubscriberModelDropdown entries; unlike ReponseSubscriber it is not Serializable.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.util.ArrayList;

public class ResponseSubscriberListForDropdown {
    private ArrayList<SubscriberModelDropdown> subscriber_list;

    public ArrayList<SubscriberModelDropdown> getSubscriber_list() {
        return subscriber_list;
    }
}
