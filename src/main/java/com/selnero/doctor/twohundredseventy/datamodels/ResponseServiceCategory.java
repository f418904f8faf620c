/*
 * Wraps category_list of ServiceCategoryListModel, a different element type from the list in
 * ResponseCategory; both accessors share one list reference.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseServiceCategory implements Serializable {
    private ArrayList<ServiceCategoryListModel> category_list;

    public ArrayList<ServiceCategoryListModel> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(ArrayList<ServiceCategoryListModel> category_list) {
        this.category_list = category_list;
    }
}
