/*
 * Wraps a list of CmsListModel under the field name user_list; null when unfilled.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ResposneCmsViewList implements Serializable {
    private java.util.ArrayList<CmsListModel> user_list;

    public java.util.ArrayList<CmsListModel> getUser_list() {
        return user_list;
    }
}
