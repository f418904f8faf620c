/*
 * Holds one DocumentModel, not a list; ResposneMyFolderList inherits it.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

public class ResponseDocumentMyFolderList {
    private DocumentModel data_list;

    public DocumentModel getData_list() {
        return data_list;
    }
}
