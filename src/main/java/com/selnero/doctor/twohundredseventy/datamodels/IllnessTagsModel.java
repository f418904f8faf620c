/*
 * Describes an illness tag with its message and its cycle and course times. All values are
 * Strings, and only is_selected can be changed after creation.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class IllnessTagsModel implements Serializable {
    private String id;
    private String tag_name;
    private String message;
    /**
     * Cycle and course times are unparsed text, so any scheduling based on them needs parsing and
     * null handling.
     */
    private String cycle_time;
    private String course_time;
    private String is_selected;

    public String getId() {
        return id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getMessage() {
        return message;
    }

    public String getCycle_time() {
        return cycle_time;
    }

    public String getCourse_time() {
        return course_time;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }
}
