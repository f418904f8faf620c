/*
 * Describes one shared folder with its ids, counts, name, path, description, creation time,
 * patient details and several flags, every value held as a String. All fields are read-only except
 * showcheck and is_selected. Those two have setters, so a list can change them on existing items
 * without rebuilding them.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class NewFolderModel implements Serializable {
    private String folder_id;
    private String drive_share_id;
    /**
     * The file and share counts are Strings, so compare or total them only after parsing, since
     * "10" sorts before "9" as text.
     */
    private String total_file_count;
    private String share_count;
    private String folder_name;
    private String folder_path;
    private String description;
    private String created;
    private String patient_name;
    private String patient_mobile;
    /**
     * share_folder, allow_add_file, is_instruction_bucket, is_owner and is_child are text flags,
     * not booleans, so callers compare their values and must allow for null.
     */
    private String share_folder;
    private String allow_add_file;
    private String is_instruction_bucket;
    private String is_owner;
    private String is_child;
    private String showcheck;
    private String is_selected;

    public String getFolder_id() {
        return folder_id;
    }

    public String getDrive_share_id() {
        return drive_share_id;
    }

    public String getTotal_file_count() {
        return total_file_count;
    }

    public String getShare_count() {
        return share_count;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public String getFolder_path() {
        return folder_path;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated() {
        return created;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public String getPatient_mobile() {
        return patient_mobile;
    }

    public String getShare_folder() {
        return share_folder;
    }

    public String getAllow_add_file() {
        return allow_add_file;
    }

    public String getIs_instruction_bucket() {
        return is_instruction_bucket;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public String getIs_child() {
        return is_child;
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
