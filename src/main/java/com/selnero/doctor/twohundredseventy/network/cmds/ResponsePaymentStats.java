/*
 * Holds one list of PaymentStatsModel entries; the getter returns the stored list itself rather
 * than a copy, and it is null until set.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.PaymentStatsModel;

import java.util.ArrayList;

public class ResponsePaymentStats {
    ArrayList<PaymentStatsModel> list;

    public ArrayList<PaymentStatsModel> getList() {
        return list;
    }

    public void setList(ArrayList<PaymentStatsModel> list) {
        this.list = list;
    }
}
