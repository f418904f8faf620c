/*
 * Holds one dashboard entry: its id, text, image fields, media type, liked flag and two counters,
 * each behind a plain getter and setter with no logic between them. It implements Serializable, so
 * an instance can be written through Java serialization, since its only state is String and int
 * fields. No constructor is declared, so the strings start null and the ints start 0 until a
 * setter runs.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class DashboardPages implements Serializable {
    private int id;
    private String title;
    private String description;
    private String sub_category_name;
    private String image;
    private String image_name;
    private String media_type;
    /**
     * The liked flag is kept as a String rather than a boolean, so callers compare its text and
     * must allow for null.
     */
    private String is_liked;
    /**
     * Both counters are plain ints, and their setters store any value given, negatives included.
     */
    private int view_count;
    private int total_share_count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getSub_category_name() {
        return sub_category_name;
    }

    public void setSub_category_name(String sub_category_name) {
        this.sub_category_name = sub_category_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(String is_liked) {
        this.is_liked = is_liked;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getTotal_share_count() {
        return total_share_count;
    }

    public void setTotal_share_count(int total_share_count) {
        this.total_share_count = total_share_count;
    }
}
