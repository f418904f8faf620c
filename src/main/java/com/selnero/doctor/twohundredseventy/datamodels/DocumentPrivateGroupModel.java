/*
 * Wraps a single channel name behind a getter, with no setter or constructor.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class DocumentPrivateGroupModel implements Serializable {
    private String channel_name;

    public String getChannel_name() {
        return channel_name;
    }
}
