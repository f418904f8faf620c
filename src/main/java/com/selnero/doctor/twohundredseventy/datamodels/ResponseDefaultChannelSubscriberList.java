/*
 * Wraps mobile_list, whose elements are DefaultChannelSubscriber objects, not plain strings; null
 * when never filled.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ResponseDefaultChannelSubscriberList implements Serializable {
    private java.util.ArrayList<DefaultChannelSubscriber> mobile_list;

    public java.util.ArrayList<DefaultChannelSubscriber> getMobile_list() {
        return mobile_list;
    }
}
