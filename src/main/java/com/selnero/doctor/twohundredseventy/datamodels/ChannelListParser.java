/*
 * Holds a list of Channel objects. getChannels returns that same list, or null if it was never
 * assigned.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ChannelListParser implements Serializable {
    private java.util.ArrayList<Channel> channels;

    public java.util.ArrayList<Channel> getChannels() {
        return channels;
    }
}
