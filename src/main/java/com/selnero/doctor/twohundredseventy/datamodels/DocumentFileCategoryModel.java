/*
 * Read-only view of a document category: an int id, its name, and file and memo totals.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class DocumentFileCategoryModel implements Serializable {
    private int id;
    private String category_name;
    /**
     * The totals are Strings, so they must be parsed before counting.
     */
    private String total_files;
    private String total_memos;

    public int getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getTotal_files() {
        return total_files;
    }

    public String getTotal_memos() {
        return total_memos;
    }
}
