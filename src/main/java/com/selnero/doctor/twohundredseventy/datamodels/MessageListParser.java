/*
 * Wraps a list of ChannelMessage values; the getter returns that same list, or null if none was
 * ever set.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageListParser implements Serializable {
    private ArrayList<ChannelMessage> messages;

    public ArrayList<ChannelMessage> getMessages() {
        return messages;
    }
}
