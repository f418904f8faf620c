/*
 * Mutable timeline post about a child. It holds ids, name, message and profile, the post date
 * split into day, month and year, viewer flags, engagement counts, media details and age data,
 * each with a getter and setter. Every field is a String, including ids, counts and flags. Setters
 * store values unchanged, so parsing and validation fall to the reader.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class TimeLine implements Serializable {
    /**
     * timeline_id and child_id are text ids; compare them with equals, not ==, since distinct
     * String objects can hold the same digits.
     */
    private String timeline_id;
    private String child_id;
    private String child_name;
    private String child_message;
    private String update_status;
    private String child_profile;
    /**
     * Day, month and year are kept apart; a full date needs all three, and a null in any one
     * leaves the date incomplete.
     */
    private String day;
    private String month;
    private String year;
    /**
     * These flags record ownership and whether the viewer liked, shared or viewed the post; each
     * is a String that starts null.
     */
    private String is_owner;
    private String is_like;
    private String is_share;
    private String is_view;
    /**
     * Counts are text, so incrementing needs a parse and format round trip: "9" is parsed, becomes
     * 10, and is stored back as "10". Compared as text, "10" would also sort before "9".
     */
    private String like_count;
    private String share_count;
    private String view_count;
    /**
     * Media id and total media count are text and unchecked.
     */
    private String timeline_media_id;
    private String total_media_count;
    /**
     * child_age_label holds display text, while total_month carries a month count as text. The two
     * are set separately, and nothing here keeps them consistent.
     */
    private String child_age_label;
    private String child_status;
    private String total_month;
    /**
     * child_date is independent of day, month and year; setting one does not update the others.
     */
    private String child_date;
    private String gender;

    public String getTimeline_id() {
        return timeline_id;
    }

    public void setTimeline_id(String timeline_id) {
        this.timeline_id = timeline_id;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getChild_message() {
        return child_message;
    }

    public void setChild_message(String child_message) {
        this.child_message = child_message;
    }

    public String getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(String update_status) {
        this.update_status = update_status;
    }

    public String getChild_profile() {
        return child_profile;
    }

    public void setChild_profile(String child_profile) {
        this.child_profile = child_profile;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_share() {
        return is_share;
    }

    public void setIs_share(String is_share) {
        this.is_share = is_share;
    }

    public String getIs_view() {
        return is_view;
    }

    public void setIs_view(String is_view) {
        this.is_view = is_view;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getTimeline_media_id() {
        return timeline_media_id;
    }

    public void setTimeline_media_id(String timeline_media_id) {
        this.timeline_media_id = timeline_media_id;
    }

    public String getTotal_media_count() {
        return total_media_count;
    }

    public void setTotal_media_count(String total_media_count) {
        this.total_media_count = total_media_count;
    }

    public String getChild_age_label() {
        return child_age_label;
    }

    public void setChild_age_label(String child_age_label) {
        this.child_age_label = child_age_label;
    }

    public String getChild_status() {
        return child_status;
    }

    public void setChild_status(String child_status) {
        this.child_status = child_status;
    }

    public String getTotal_month() {
        return total_month;
    }

    public void setTotal_month(String total_month) {
        this.total_month = total_month;
    }

    public String getChild_date() {
        return child_date;
    }

    public void setChild_date(String child_date) {
        this.child_date = child_date;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
