/*
 * Holds a Subscriber list; null when absent, and serializing it requires each element to be
 * Serializable.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ReponseSubscriber implements Serializable {
    private java.util.ArrayList<Subscriber> subscriber_list;

    public java.util.ArrayList<Subscriber> getSubscriber_list() {
        return subscriber_list;
    }
}
