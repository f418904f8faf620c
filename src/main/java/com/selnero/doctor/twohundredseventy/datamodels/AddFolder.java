/*
 * Mutable holder for one folder entry: a folder name, a number, a file type and a file path, each
 * with its own getter and setter and no validation.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class AddFolder implements Serializable {
    private String folder_name;
    /**
     * number starts as an empty string rather than null, so getNumber returns non-null until
     * setNumber is called with null.
     */
    private String number = "";
    private String file_type;
    private String file_path;

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
