/*
 * Wraps service_list of EditCategoryServiceListModel items; the setter swaps in a new list
 * reference and the getter returns it.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseEditCategoryList implements Serializable {
    private ArrayList<EditCategoryServiceListModel> service_list;

    public ArrayList<EditCategoryServiceListModel> getService_list() {
        return service_list;
    }

    public void setService_list(ArrayList<EditCategoryServiceListModel> service_list) {
        this.service_list = service_list;
    }
}
