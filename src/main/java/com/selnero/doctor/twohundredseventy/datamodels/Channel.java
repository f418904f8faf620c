/*
 * Mutable record of one channel: identity numbers, name, description and images, subscription
 * details, unread and subscriber counts, and a set of flags. Each field has its own accessor pair,
 * so callers build and update a Channel one field at a time, and the class neither validates nor
 * links the values. The flags mix types: most are strings, while pending_status and is_subscribe
 * are ints.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class Channel implements Serializable {
    /**
     * channel_id and user_id are ints, whereas record_id, subscriber_id and the counts are longs,
     * so ids beyond the int range fit only in the long fields.
     */
    private int channel_id;
    private long record_id;
    private int user_id;
    private String channel_name;
    private String channel_desc;
    private String channel_image;
    private String channel_status;
    private String image_path;
    private String added_on;
    private String modified;
    /**
     * subscriber_str and subscriber_count are independent fields, so updating one leaves the other
     * as it was.
     */
    private String subscriber_str;
    private String topic_name;
    /**
     * is_owner, is_searchable, is_publish_mbroadcast and is_favourite hold flags as strings, so
     * callers compare them as text and must allow for null, since no boolean conversion happens
     * here.
     */
    private String is_owner;
    private String is_searchable;
    private String is_publish_mbroadcast;
    private String is_favourite;
    private long subscriber_id;
    /**
     * unread_count starts at 0 and changes only through setUnread_count. There is no increment
     * method, so callers read the value, add to it and write it back.
     */
    private long unread_count;
    private long subscriber_count;
    /**
     * pending_status and is_subscribe read 0 when they were never set, while the string flags read
     * null, so a test for "unset" differs between the two kinds.
     */
    private int pending_status;
    private int is_subscribe;
    private String is_allow_sms;
    private String is_mute;
    private String is_on;

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(long record_id) {
        this.record_id = record_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_desc() {
        return channel_desc;
    }

    public void setChannel_desc(String channel_desc) {
        this.channel_desc = channel_desc;
    }

    public String getChannel_image() {
        return channel_image;
    }

    public void setChannel_image(String channel_image) {
        this.channel_image = channel_image;
    }

    public String getChannel_status() {
        return channel_status;
    }

    public void setChannel_status(String channel_status) {
        this.channel_status = channel_status;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getAdded_on() {
        return added_on;
    }

    public void setAdded_on(String added_on) {
        this.added_on = added_on;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getSubscriber_str() {
        return subscriber_str;
    }

    public void setSubscriber_str(String subscriber_str) {
        this.subscriber_str = subscriber_str;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    public String getIs_searchable() {
        return is_searchable;
    }

    public void setIs_searchable(String is_searchable) {
        this.is_searchable = is_searchable;
    }

    public String getIs_publish_mbroadcast() {
        return is_publish_mbroadcast;
    }

    public void setIs_publish_mbroadcast(String is_publish_mbroadcast) {
        this.is_publish_mbroadcast = is_publish_mbroadcast;
    }

    public String getIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(String is_favourite) {
        this.is_favourite = is_favourite;
    }

    public long getSubscriber_id() {
        return subscriber_id;
    }

    public void setSubscriber_id(long subscriber_id) {
        this.subscriber_id = subscriber_id;
    }

    public long getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(long unread_count) {
        this.unread_count = unread_count;
    }

    public long getSubscriber_count() {
        return subscriber_count;
    }

    public void setSubscriber_count(long subscriber_count) {
        this.subscriber_count = subscriber_count;
    }

    public int getPending_status() {
        return pending_status;
    }

    public void setPending_status(int pending_status) {
        this.pending_status = pending_status;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    /**
     * is_allow_sms, is_mute and is_on use the field name for both accessors: the form with no
     * argument reads the value and the String form writes it, unlike the get/set names used by the
     * other fields.
     */
    public String is_allow_sms() {
        return is_allow_sms;
    }

    /**
     * Calling is_allow_sms with a value replaces the stored flag; it does not test or return it.
     */
    public void is_allow_sms(String is_allow_sms) {
        this.is_allow_sms = is_allow_sms;
    }

    public String is_mute() {
        return is_mute;
    }

    public void is_mute(String is_mute) {
        this.is_mute = is_mute;
    }

    public String is_on() {
        return is_on;
    }

    public void is_on(String is_on) {
        this.is_on = is_on;
    }
}
