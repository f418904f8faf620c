/*
 * Carries two unrelated lists, pages and health tip subcategories; either can be null on its own,
 * as neither has a default.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ResponseDashboardPages implements Serializable {
    private java.util.ArrayList<DashboardPages> pages;
    private java.util.ArrayList<HealthTipSubCategoryModel> subcategory_list;

    public java.util.ArrayList<DashboardPages> getPages() {
        return pages;
    }

    public java.util.ArrayList<HealthTipSubCategoryModel> getSubcategory_list() {
        return subcategory_list;
    }
}
