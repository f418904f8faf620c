/*
 * Folder list holder; not Serializable, unlike the list wrappers that implement it.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.util.ArrayList;

public class ResponseNewFolderList {
    private ArrayList<NewFolderModel> folder_list;

    public ArrayList<NewFolderModel> getFolder_list() {
        return folder_list;
    }
}
