/*
 * Carries two lists of the same DoclistModel type, doctor_list and recent_list; nothing here
 * relates them, and either may be null.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ResposneDoclist implements Serializable {
    private java.util.ArrayList<DoclistModel> doctor_list;
    private java.util.ArrayList<DoclistModel> recent_list;

    public java.util.ArrayList<DoclistModel> getDoctor_list() {
        return doctor_list;
    }

    public java.util.ArrayList<DoclistModel> getRecent_list() {
        return recent_list;
    }
}
