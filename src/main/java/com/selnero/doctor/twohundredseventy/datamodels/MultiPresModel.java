/*
 * Describes a template choice with id, preview, top and name fields, all read-only Strings, plus a
 * selected marker.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class MultiPresModel implements Serializable {
    private String id;
    private String preview;
    private String top;
    private String template_name;
    /**
     * selected is the only settable field and is text, not a boolean, so callers mark choices by
     * comparing its value.
     */
    private String selected;

    public String getId() {
        return id;
    }

    public String getPreview() {
        return preview;
    }

    public String getTop() {
        return top;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
