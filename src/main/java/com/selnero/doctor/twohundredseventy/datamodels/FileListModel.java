/*
 * Holds one file path; LabPrescriptionModel keeps a list of these.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class FileListModel implements Serializable {
    private String file_path;

    public String getFile_path() {
        return file_path;
    }
}
