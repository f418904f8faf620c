/*
 * Holds folder_list, a list of ClipboardPatientModel entries; the getter returns the stored list
 * itself rather than a copy, and it is null until set.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.ClipboardPatientModel;

import java.util.ArrayList;

public class ResponseClipboardPatient {
    ArrayList<ClipboardPatientModel> folder_list;

    public ArrayList<ClipboardPatientModel> getFolder_list() {
        return folder_list;
    }

    public void setFolder_list(ArrayList<ClipboardPatientModel> folder_list) {
        this.folder_list = folder_list;
    }
}
