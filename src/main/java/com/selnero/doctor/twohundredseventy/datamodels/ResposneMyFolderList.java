package com.selnero.doctor.twohundredseventy.datamodels;

/** Reply of get_my_file_list: the same shape as ResponseDocumentMyFolderList. */
public class ResposneMyFolderList extends ResponseDocumentMyFolderList {
}
