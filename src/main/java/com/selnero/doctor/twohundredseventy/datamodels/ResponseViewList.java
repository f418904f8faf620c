/*
 * Holds a single ViewListMainModel in main_list, not a collection.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ResponseViewList implements Serializable {
    private ViewListMainModel main_list;

    public ViewListMainModel getMain_list() {
        return main_list;
    }
}
