/*
 * Read-only entry for an upcoming vaccination: child name, vaccine name, dose and date, image,
 * status, file permission flag, category, due date, folder name and mobile, plus int ids for
 * folder, vaccine and child.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class VaccinationUpcpmmingListModel implements Serializable {
    private String child_name;
    private String vac_name;
    private String vac_dose;
    /**
     * vac_date and due_date are separate Strings; nothing here relates them, so comparing them
     * needs parsing by the caller.
     */
    private String vac_date;
    private String image;
    private String status;
    private String allow_add_file;
    private String category_type;
    private String due_date;
    private String folder_name;
    private String mobile;
    /**
     * The three int ids default to 0 when unset, so 0 cannot be told apart from a missing id.
     */
    private int folder_id;
    private int vac_id;
    private int child_id;

    public String getChild_name() {
        return child_name;
    }

    public String getVac_name() {
        return vac_name;
    }

    public String getVac_dose() {
        return vac_dose;
    }

    public String getVac_date() {
        return vac_date;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public String getAllow_add_file() {
        return allow_add_file;
    }

    public String getCategory_type() {
        return category_type;
    }

    public String getDue_date() {
        return due_date;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public String getMobile() {
        return mobile;
    }

    public int getFolder_id() {
        return folder_id;
    }

    public int getVac_id() {
        return vac_id;
    }

    public int getChild_id() {
        return child_id;
    }
}
