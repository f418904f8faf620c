/*
 * Read-only username and mobile pair; both stay null unless filled, as no member assigns them.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class SubscriberModelDropdown implements Serializable {

    private String username;
    private String mobile;

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

}
