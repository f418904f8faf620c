/*
 * Holds appointment-booking values as a plain mutable bean: 28 String fields and five list fields,
 * each with a getter and setter that do no validation, defaulting or conversion. The five lists
 * hold instances of this same class, so one type serves as both a container and its entries, and
 * nesting goes as deep as the caller builds it. Every field stays null until its setter runs, so
 * readers must check for null. Each list is shared by reference between this object and whoever
 * set or fetched it.
 */
package com.selnero.doctor.twohundredseventy.Appointment;

import java.util.ArrayList;

public class NewQuickAppointmentModel {
    private String address;
    private String date;
    /**
     * Kept as text rather than a boolean, so deciding whether a date is blocked means comparing
     * strings. Null here means the value was never set, not false.
     */
    private String is_date_blocked;
    private String selected_date;
    private String slot;
    /**
     * The queue position is text, so sorting or arithmetic needs parsing first. Any string is
     * accepted, including one that is not a number.
     */
    private String queue_number;
    private String status;
    /**
     * Despite the set prefix this is an ordinary field, with accessors getSet_selected_slot and
     * setSet_selected_slot. It is stored apart from slot and selected_date, and nothing keeps them
     * in step.
     */
    private String set_selected_slot;
    private String customer_profile;
    private String customer_name;
    private String customer_address;
    private String customer_id;
    private String customer_mobile;
    private String customer_gender;
    private String user_type;
    private String filter_tag_name;
    private String day;
    /**
     * The from_time and to_time values are free text, and nothing checks that one comes before the
     * other or that either is a valid time.
     */
    private String from_time;
    private String to_time;
    private String service_id;
    private String address_id;
    /**
     * Holds nested instances of this class. The setter keeps the caller's own list and the getter
     * returns that same object, so an edit through either side changes what this model holds.
     */
    private ArrayList<NewQuickAppointmentModel> service_array_list;
    private ArrayList<NewQuickAppointmentModel> address_array_list;
    private String setting_type;
    private String selected_day;
    private String day_id;
    /**
     * The day, date and time lists are separate fields with no link between them. Filling one
     * leaves the others null until they are set too.
     */
    private ArrayList<NewQuickAppointmentModel> day_array_list;
    private ArrayList<NewQuickAppointmentModel> date_array_list;
    private ArrayList<NewQuickAppointmentModel> time_array_list;
    /**
     * The amount is held as text, so exact decimal handling is left to whoever parses it. Nothing
     * here rejects empty or non-numeric input.
     */
    private String service_amount;
    /**
     * A count stored as a string. Callers must parse it before comparing it with numbers, for
     * example before treating "0" as no filters.
     */
    private String filter_count;
    private String tag_name;
    /**
     * A selection flag held as text, like is_date_blocked. Callers compare its value rather than
     * test a boolean.
     */
    private String tag_selected;

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getTag_selected() {
        return tag_selected;
    }

    public void setTag_selected(String tag_selected) {
        this.tag_selected = tag_selected;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIs_date_blocked() {
        return is_date_blocked;
    }

    public void setIs_date_blocked(String is_date_blocked) {
        this.is_date_blocked = is_date_blocked;
    }

    public String getSelected_date() {
        return selected_date;
    }

    public void setSelected_date(String selected_date) {
        this.selected_date = selected_date;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public void setQueue_number(String queue_number) {
        this.queue_number = queue_number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSet_selected_slot() {
        return set_selected_slot;
    }

    public void setSet_selected_slot(String set_selected_slot) {
        this.set_selected_slot = set_selected_slot;
    }

    public String getCustomer_profile() {
        return customer_profile;
    }

    public void setCustomer_profile(String customer_profile) {
        this.customer_profile = customer_profile;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getCustomer_gender() {
        return customer_gender;
    }

    public void setCustomer_gender(String customer_gender) {
        this.customer_gender = customer_gender;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getFilter_tag_name() {
        return filter_tag_name;
    }

    public void setFilter_tag_name(String filter_tag_name) {
        this.filter_tag_name = filter_tag_name;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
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

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    /**
     * Returns the live list, not a copy, and it is null until setService_array_list runs. Check
     * for null before iterating.
     */
    public ArrayList<NewQuickAppointmentModel> getService_array_list() {
        return service_array_list;
    }

    /**
     * Stores the reference as given; a null argument clears the list and a later change to the
     * caller's list shows through here.
     */
    public void setService_array_list(ArrayList<NewQuickAppointmentModel> service_array_list) {
        this.service_array_list = service_array_list;
    }

    public ArrayList<NewQuickAppointmentModel> getAddress_array_list() {
        return address_array_list;
    }

    public void setAddress_array_list(ArrayList<NewQuickAppointmentModel> address_array_list) {
        this.address_array_list = address_array_list;
    }

    public String getSetting_type() {
        return setting_type;
    }

    public void setSetting_type(String setting_type) {
        this.setting_type = setting_type;
    }

    public String getSelected_day() {
        return selected_day;
    }

    public void setSelected_day(String selected_day) {
        this.selected_day = selected_day;
    }

    public String getDay_id() {
        return day_id;
    }

    public void setDay_id(String day_id) {
        this.day_id = day_id;
    }

    /**
     * Same sharing rule as the other list getters. Adding to the returned list adds to this
     * model's day entries directly.
     */
    public ArrayList<NewQuickAppointmentModel> getDay_array_list() {
        return day_array_list;
    }

    public void setDay_array_list(ArrayList<NewQuickAppointmentModel> day_array_list) {
        this.day_array_list = day_array_list;
    }

    public ArrayList<NewQuickAppointmentModel> getDate_array_list() {
        return date_array_list;
    }

    public void setDate_array_list(ArrayList<NewQuickAppointmentModel> date_array_list) {
        this.date_array_list = date_array_list;
    }

    public ArrayList<NewQuickAppointmentModel> getTime_array_list() {
        return time_array_list;
    }

    public void setTime_array_list(ArrayList<NewQuickAppointmentModel> time_array_list) {
        this.time_array_list = time_array_list;
    }

    public String getService_amount() {
        return service_amount;
    }

    public void setService_amount(String service_amount) {
        this.service_amount = service_amount;
    }

    public String getFilter_count() {
        return filter_count;
    }

    public void setFilter_count(String filter_count) {
        this.filter_count = filter_count;
    }
}
