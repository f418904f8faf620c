/*
 * Holds a category list plus a folder name; it does not implement Serializable, so Java
 * serialization of it fails.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.util.ArrayList;

public class ResponseDocumentCategoryList {
    private ArrayList<DocumentFileCategoryModel> cat_list;
    private String folder_name;

    public ArrayList<DocumentFileCategoryModel> getCat_list() {
        return cat_list;
    }

    public String getFolder_name() {
        return folder_name;
    }
}
