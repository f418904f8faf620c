/*
 * Holds one channel message as a mutable bean: identifiers, text and media references, event
 * details, display state, and share and reaction counters. Each value is reached through a getter
 * and setter that pass it through with no checks and no derived values. It is Serializable with a
 * fixed version number, so a whole instance, attached file list included, can be written and read
 * back with Java serialization. There is no constructor beyond the implicit one, so fields hold
 * Java defaults until set.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelMessage implements Serializable {
    /**
     * Declared explicitly so the stream version stays 1 when members are added or removed;
     * changing it makes instances written earlier fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The identifier, the owner id and every share counter are boxed Long, so each stays null
     * until set instead of defaulting to 0 like the int fields below.
     */
    Long msg_id;
    /**
     * Primitive int, so an unset channel reads as 0, which cannot be told apart from a real
     * channel numbered 0.
     */
    int channel_id;
    Long owner_user_id;
    String thinapp_id;
    String message;
    String message_type;
    String db_message_type;
    String thumb_url;
    String created;
    String modified;
    /**
     * Getters for these Long counters can return null; unboxing such a result into a long, as in
     * long n = getTotal_likes(), throws NullPointerException, so callers doing arithmetic should
     * check for null first.
     */
    Long total_likes;
    Long total_fb_share;
    Long total_twitter_share;
    Long total_gplus_share;
    Long total_whatsapp_share;
    Long total_other_share;
    Long total_broadcast_share;
    String short_url;
    String message_status;
    String sent_via;
    /**
     * Ownership, collaborator and like flags here are strings rather than booleans; nothing in
     * this class restricts or converts their values, so comparisons depend on the exact text the
     * producer set.
     */
    private String is_owner;
    /**
     * Read through isDownloading() and written through setDownloading(boolean); like is_expand, it
     * defaults to false.
     */
    private boolean isDownloading;
    private String file_name;
    private String original_filename;
    private boolean is_expand;
    private int total_views;
    private String description;
    private String title;
    private String venue;
    private String event_date;
    private int text_color;
    private int background_color;
    /**
     * Kept independently of the per-platform Long share counters: nothing here sums them into this
     * value, so it stays whatever was last set, 0 by default.
     */
    private int total_share;
    private String list_message_type;
    private int message_type_id;
    private String is_collobrator;
    private String coll_role;
    private String like_type;
    String is_like;
    /**
     * These reaction counters are primitive ints, so unlike total_likes they read as 0, never
     * null, when unset.
     */
    int total_super_like;
    int total_excellent_like;
    int total_mindblowing_like;
    int total_wow_like;
    /**
     * Stored as a single String; the class does not split or parse it.
     */
    private String multiple_image;
    public String getMultiple_image() {
        return multiple_image;
    }

    public void setMultiple_image(String multiple_image) {
        this.multiple_image = multiple_image;
    }
    /**
     * Declared among the methods and package-private, so other classes in this package can also
     * read and write it directly, bypassing the accessor pair below.
     */
    String message_file_url;

    public String getMessage_file_url() {
        return message_file_url;
    }

    public void setMessage_file_url(String message_file_url) {
        this.message_file_url = message_file_url;
    }
    /**
     * Because this field is not transient, serializing a message also serializes this list, so
     * each element's class must be Serializable or writeObject fails with
     * NotSerializableException.
     */
    private ArrayList<BlogSliderModel> message_file_array;

    /**
     * Returns the stored list itself, not a copy, so a caller adding or removing elements changes
     * this message's list; the result is null until a list is set.
     */
    public ArrayList<BlogSliderModel> getMessage_file_array() {
        return message_file_array;
    }

    public void setMessage_file_array(ArrayList<BlogSliderModel> message_file_array) {
        this.message_file_array = message_file_array;
    }

    /**
     * Static helper that just returns the serialization version constant, 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * A boolean read whose name mirrors the field instead of using an isX form; setIs_expand is
     * its partner.
     */
    public boolean is_expand() {
        return is_expand;
    }

    public void setIs_expand(boolean is_expand) {
        this.is_expand = is_expand;
    }

    public int getTotal_views() {
        return total_views;
    }

    public void setTotal_views(int total_views) {
        this.total_views = total_views;
    }

    /**
     * Colour values are plain ints passed through unchanged; no conversion or range check happens
     * here.
     */
    public int getText_color() {
        return text_color;
    }

    public void setText_color(int text_color) {
        this.text_color = text_color;
    }

    public int getBackground_color() {
        return background_color;
    }

    public void setBackground_color(int background_color) {
        this.background_color = background_color;
    }

    public int getTotal_share() {
        return total_share;
    }

    public void setTotal_share(int total_share) {
        this.total_share = total_share;
    }

    public String getOriginal_filename() {
        return original_filename;
    }

    public void setOriginal_filename(String original_filename) {
        this.original_filename = original_filename;
    }

    public String getDb_message_type() {
        return db_message_type;
    }

    public void setDb_message_type(String db_message_type) {
        this.db_message_type = db_message_type;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getList_message_type() {
        return list_message_type;
    }

    public void setList_message_type(String list_message_type) {
        this.list_message_type = list_message_type;
    }

    /**
     * Numeric message type id, kept separately from the String fields message_type,
     * db_message_type and list_message_type; none of them is derived from another.
     */
    public int getMessage_type_id() {
        return message_type_id;
    }

    public void setMessage_type_id(int message_type_id) {
        this.message_type_id = message_type_id;
    }

    public String getIs_collobrator() {
        return is_collobrator;
    }

    public void setIs_collobrator(String is_collobrator) {
        this.is_collobrator = is_collobrator;
    }

    public String getColl_role() {
        return coll_role;
    }

    public void setColl_role(String coll_role) {
        this.coll_role = coll_role;
    }

    public String getLike_type() {
        return like_type;
    }

    public void setLike_type(String like_type) {
        this.like_type = like_type;
    }

    public int getTotal_super_like() {
        return total_super_like;
    }

    public void setTotal_super_like(int total_super_like) {
        this.total_super_like = total_super_like;
    }

    public int getTotal_excellent_like() {
        return total_excellent_like;
    }

    public void setTotal_excellent_like(int total_excellent_like) {
        this.total_excellent_like = total_excellent_like;
    }

    public int getTotal_mindblowing_like() {
        return total_mindblowing_like;
    }

    public void setTotal_mindblowing_like(int total_mindblowing_like) {
        this.total_mindblowing_like = total_mindblowing_like;
    }

    public int getTotal_wow_like() {
        return total_wow_like;
    }

    public void setTotal_wow_like(int total_wow_like) {
        this.total_wow_like = total_wow_like;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    /**
     * May return null, since msg_id is a boxed Long with no default.
     */
    public Long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(Long msg_id) {
        this.msg_id = msg_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public Long getOwner_user_id() {
        return owner_user_id;
    }

    public void setOwner_user_id(Long owner_user_id) {
        this.owner_user_id = owner_user_id;
    }

    public String getThinapp_id() {
        return thinapp_id;
    }

    public void setThinapp_id(String thinapp_id) {
        this.thinapp_id = thinapp_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getShort_url() {
        return short_url;
    }

    public void setShort_url(String short_url) {
        this.short_url = short_url;
    }

    public String getMessage_status() {
        return message_status;
    }

    public void setMessage_status(String message_status) {
        this.message_status = message_status;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getSent_via() {
        return sent_via;
    }

    public void setSent_via(String sent_via) {
        this.sent_via = sent_via;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public Long getTotal_likes() {
        return total_likes;
    }

    public void setTotal_likes(Long total_likes) {
        this.total_likes = total_likes;
    }

    public Long getTotal_fb_share() {
        return total_fb_share;
    }

    public void setTotal_fb_share(Long total_fb_share) {
        this.total_fb_share = total_fb_share;
    }

    public Long getTotal_twitter_share() {
        return total_twitter_share;
    }

    public void setTotal_twitter_share(Long total_twitter_share) {
        this.total_twitter_share = total_twitter_share;
    }

    public Long getTotal_gplus_share() {
        return total_gplus_share;
    }

    public void setTotal_gplus_share(Long total_gplus_share) {
        this.total_gplus_share = total_gplus_share;
    }

    public Long getTotal_whatsapp_share() {
        return total_whatsapp_share;
    }

    public void setTotal_whatsapp_share(Long total_whatsapp_share) {
        this.total_whatsapp_share = total_whatsapp_share;
    }

    public Long getTotal_other_share() {
        return total_other_share;
    }

    public void setTotal_other_share(Long total_other_share) {
        this.total_other_share = total_other_share;
    }

    public Long getTotal_broadcast_share() {
        return total_broadcast_share;
    }

    public void setTotal_broadcast_share(Long total_broadcast_share) {
        this.total_broadcast_share = total_broadcast_share;
    }
}
