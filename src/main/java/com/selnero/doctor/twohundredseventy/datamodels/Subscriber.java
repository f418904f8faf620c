/*
 * Subscriber with a name, a mobile and long ids; name, mobile and subscriber_id have setters,
 * while channel_id is read-only.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class Subscriber implements Serializable {
    private String name;
    private String mobile;
    private long subscriber_id;
    /**
     * Both ids are long and default to 0; channel_id has no setter, so it stays 0 unless filled by
     * means such as deserialization.
     */
    private long channel_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getSubscriber_id() {
        return subscriber_id;
    }

    public void setSubscriber_id(long subscriber_id) {
        this.subscriber_id = subscriber_id;
    }

    public long getChannel_id() {
        return channel_id;
    }
}
