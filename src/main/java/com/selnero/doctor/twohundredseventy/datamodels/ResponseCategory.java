/*
 * Wraps service_list, whose element type is ServiceCategoryListLodel; both accessors pass the same
 * list reference through.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseCategory implements Serializable {
    private ArrayList<ServiceCategoryListLodel> service_list;

    public ArrayList<ServiceCategoryListLodel> getService_list() {
        return service_list;
    }

    public void setService_list(ArrayList<ServiceCategoryListLodel> service_list) {
        this.service_list = service_list;
    }
}
