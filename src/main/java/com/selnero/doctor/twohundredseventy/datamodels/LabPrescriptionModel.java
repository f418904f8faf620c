/*
 * Read-only record of a lab prescription: lab, patient, doctor, date, time and status text, an int
 * queue number, a single file path and a list of FileListModel entries.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class LabPrescriptionModel implements Serializable {
    private String lab_name;
    private String patient_mobile;
    private String patient_name;
    private String date;
    private String time;
    private String doctor_name;
    private String status;
    /**
     * file_path and file_list are separate fields, so an instance may carry one path, a list, both
     * or neither.
     */
    private String file_path;
    private int queue_number;
    private ArrayList<FileListModel> file_list;

    public String getLab_name() {
        return lab_name;
    }

    public String getPatient_mobile() {
        return patient_mobile;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getStatus() {
        return status;
    }

    public String getFile_path() {
        return file_path;
    }

    public int getQueue_number() {
        return queue_number;
    }

    /**
     * Returns the held list itself, so edits to it alter this record.
     */
    public ArrayList<FileListModel> getFile_list() {
        return file_list;
    }
}
