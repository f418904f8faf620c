/*
 * Holds a local file's two paths, a date, a playing marker and a selection flag that starts false.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class LocalPrescriptionModel implements Serializable {
    private String path;
    private String file_path;
    /**
     * date and is_playing start as empty strings rather than null, so they read as non-null unless
     * is_playing is later set to null through its setter.
     */
    private String date = "";
    private String is_playing = "";
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getDate() {
        return date;
    }

    public String getIs_playing() {
        return is_playing;
    }

    public void setIs_playing(String is_playing) {
        this.is_playing = is_playing;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
