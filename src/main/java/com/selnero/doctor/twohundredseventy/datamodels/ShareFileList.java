/*
 * Describes one shared file: its ids, download key, name, size, type, path, caption, sharer and
 * timing, all read-only. Two string flags, showcheck and is_selected, are the only fields with
 * setters, so callers can record per-entry marking state without touching the rest of the data.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ShareFileList implements Serializable {
    /**
     * Both int ids default to 0 when not filled, so 0 cannot be told apart from a missing value.
     */
    private int id;
    private int drive_share_id;
    private String download_key;
    private String file_name;
    /**
     * Size is kept as text; any arithmetic on it needs parsing by the caller.
     */
    private String file_size;
    private String caption;
    private String file_type;
    private String file_path;
    private String created;
    private String username;
    private String share_from_mobile;
    private String share_time;
    /**
     * Both flags are Strings, not booleans, and start null; readers must treat null as distinct
     * from any set value.
     */
    private String showcheck;
    private String is_selected;

    public int getId() {
        return id;
    }

    public int getDrive_share_id() {
        return drive_share_id;
    }

    public String getDownload_key() {
        return download_key;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getCaption() {
        return caption;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getCreated() {
        return created;
    }

    public String getUsername() {
        return username;
    }

    public String getShare_from_mobile() {
        return share_from_mobile;
    }

    public String getShare_time() {
        return share_time;
    }

    public String getShowcheck() {
        return showcheck;
    }

    public void setShowcheck(String showcheck) {
        this.showcheck = showcheck;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }
}
