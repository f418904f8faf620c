/*
 * Read-only folder entry with an int id, a name, a description and an instruction-bucket flag. The
 * flag is held as a String, so callers compare its text and must allow for null.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class MyFolderList implements Serializable {
    private int id;
    private String folder_name;
    private String description;
    private String is_instruction_bucket;

    public int getId() {
        return id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public String getDescription() {
        return description;
    }

    public String getIs_instruction_bucket() {
        return is_instruction_bucket;
    }
}
