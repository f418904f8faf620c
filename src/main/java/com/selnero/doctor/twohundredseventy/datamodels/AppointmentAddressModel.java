/*
 * Holds one address entry. Country, state and city are each kept as a name plus an id string, and
 * each has setters. A separate_address string, a combined address, a place, a numeric id and
 * latitude and longitude are read-only here. Every value is stored as given, with no checks.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class AppointmentAddressModel implements Serializable {
    private String country;
    private String country_id;
    private String state;
    private String state_id;
    private String city;
    private String city_id;
    private String separate_address;
    /**
     * id, latitude and longitude are primitives, so an entry that was never filled reports id 0
     * and coordinates (0.0, 0.0) rather than null.
     */
    private int id;
    private double latitude;
    private double longitude;
    private String address;
    private String place;

    public String getCountry() {
        return country;
    }

    /**
     * Setting a name does not touch its id: setCountry and setCountry_id are independent, and the
     * same holds for state and city, so callers must keep each pair consistent themselves.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getSeparate_address() {
        return separate_address;
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getPlace() {
        return place;
    }
}
