/*
 * A shared location held by ChatModel, with latitude and longitude kept as strings; Util.local
 * pastes them unchanged into a static map image URL.
 */
package com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model;

import java.io.Serializable;

public class MapModel implements Serializable {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
