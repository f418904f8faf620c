/*
 * Describes one shared folder: its ids, name, path, file and memo counts and sharer details, all
 * read-only. Two string flags, showcheck and is_selected, can be changed to mark the entry.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ShareFolderList implements Serializable {
    private int id;
    private int drive_share_id;
    private String folder_name;
    private String folder_path;
    /**
     * Counts are Strings, so callers must parse them before comparing or summing, and they are
     * null when never set.
     */
    private String total_file_count;
    private String total_memo_count;
    private String username;
    private String share_from_mobile;
    private String share_time;
    /**
     * Same flag pair as the shared-file record, and both start null.
     */
    private String showcheck;
    private String is_selected;

    public int getId() {
        return id;
    }

    public int getDrive_share_id() {
        return drive_share_id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public String getFolder_path() {
        return folder_path;
    }

    public String getTotal_file_count() {
        return total_file_count;
    }

    public String getTotal_memo_count() {
        return total_memo_count;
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
