/*
 * Holds a list of Subscriber; getSubscribers returns that list itself, not a copy, or null when
 * unset.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class SubscriberListParser implements Serializable {
    private java.util.ArrayList<Subscriber> subscribers;

    public java.util.ArrayList<Subscriber> getSubscribers() {
        return subscribers;
    }
}
