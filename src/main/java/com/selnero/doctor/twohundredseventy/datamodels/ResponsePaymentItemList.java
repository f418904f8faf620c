/*
 * Wraps a list of PaymentListModel, whose fields are all read-only strings.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponsePaymentItemList implements Serializable {
    private ArrayList<PaymentListModel> list;

    public ArrayList<PaymentListModel> getList() {
        return list;
    }
}
