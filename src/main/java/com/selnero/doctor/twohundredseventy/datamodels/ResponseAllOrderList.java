/*
 * Wraps order_list of AllOrderListModel; no setter, so it stays null unless filled from outside
 * the accessors.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseAllOrderList implements Serializable {
    private ArrayList<AllOrderListModel> order_list;

    public ArrayList<AllOrderListModel> getOrder_list() {
        return order_list;
    }
}
