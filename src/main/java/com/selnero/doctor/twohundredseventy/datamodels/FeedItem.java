/*
 * Carries one bookable slot together with the doctor, service and address details shown beside it,
 * all as Strings. The slot, status, date and selection fields have setters, so a list can change
 * an item in place, for instance recording which slot and date were chosen. Education, year, month
 * and service validity time have getters only. Nothing here checks or converts values, so times,
 * amounts and durations stay as the text they were given, and null until set.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class FeedItem implements Serializable {
    /**
     * The slot label and set_selected_slot are separate fields, so marking a selection does not
     * overwrite the slot text itself.
     */
    private String slot;
    private String status;
    /**
     * The queue number is a String, so ordering by it compares text: "10" sorts before "9" unless
     * it is parsed first.
     */
    private String queue_number;
    private String set_selected_slot;
    /**
     * date and selected_date are independent fields; setting one never changes the other.
     */
    private String date;
    private String selected_date;
    /**
     * The blocked flag is text, not a boolean, so callers compare its value and must allow for
     * null.
     */
    private String is_date_blocked;
    private String doctor_id;
    private String doctor_name;
    private String doctor_mobile;
    private String profile_photo;
    private String service_name;
    /**
     * The amount and both durations are Strings; a caller computing with them, for example a
     * duration of "30", must parse it and handle null or non-numeric text.
     */
    private String service_amount;
    private String service_duration;
    private String service_slot_duration;
    /**
     * show_fees is stored separately from service_amount, so setting one leaves the other as it
     * was.
     */
    private String show_fees;
    private String address_id;
    private String place;
    private String address;
    /**
     * from_time and to_time are unparsed text, and nothing here checks that the start comes before
     * the end.
     */
    private String from_time;
    private String to_time;
    private String education;
    /**
     * year, month and service_validity_time have getters but no setters, so in this class they
     * keep whatever value the instance was built or deserialized with.
     */
    private String year;
    private String month;
    private String service_validity_time;

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public void setQueue_number(String queue_number) {
        this.queue_number = queue_number;
    }

    public String getSet_selected_slot() {
        return set_selected_slot;
    }

    public void setSet_selected_slot(String set_selected_slot) {
        this.set_selected_slot = set_selected_slot;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSelected_date() {
        return selected_date;
    }

    public void setSelected_date(String selected_date) {
        this.selected_date = selected_date;
    }

    public String getIs_date_blocked() {
        return is_date_blocked;
    }

    public void setIs_date_blocked(String is_date_blocked) {
        this.is_date_blocked = is_date_blocked;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getDoctor_mobile() {
        return doctor_mobile;
    }

    public void setDoctor_mobile(String doctor_mobile) {
        this.doctor_mobile = doctor_mobile;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public void setProfile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_amount() {
        return service_amount;
    }

    public void setService_amount(String service_amount) {
        this.service_amount = service_amount;
    }

    public String getService_duration() {
        return service_duration;
    }

    public void setService_duration(String service_duration) {
        this.service_duration = service_duration;
    }

    public String getService_slot_duration() {
        return service_slot_duration;
    }

    public void setService_slot_duration(String service_slot_duration) {
        this.service_slot_duration = service_slot_duration;
    }

    public String getShow_fees() {
        return show_fees;
    }

    public void setShow_fees(String show_fees) {
        this.show_fees = show_fees;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFrom_time() {
        return from_time;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public void setTo_time(String to_time) {
        this.to_time = to_time;
    }

    public String getEducation() {
        return education;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getService_validity_time() {
        return service_validity_time;
    }
}
