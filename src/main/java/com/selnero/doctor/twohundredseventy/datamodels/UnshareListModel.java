/*
 * Read-only share-recipient entry: int id, name, the mobile shared with, an app-availability flag
 * held as a String, and a Firebase token, none of them assigned by this class.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class UnshareListModel implements Serializable {
    private int id;
    private String name;
    private String share_with_mobile;
    private String is_app_available;
    private String firebase_token;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShare_with_mobile() {
        return share_with_mobile;
    }

    public String getIs_app_available() {
        return is_app_available;
    }

    public String getFirebase_token() {
        return firebase_token;
    }
}
