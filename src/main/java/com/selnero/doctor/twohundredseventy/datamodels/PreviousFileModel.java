/*
 * Read-only file path and file id strings, null unless filled without a setter.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class PreviousFileModel implements Serializable {

    private String file_path;
    private String file_id;

    public String getFile_path() {
        return file_path;
    }

    public String getFile_id() {
        return file_id;
    }

}
