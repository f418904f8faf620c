/*
 * Wraps a list of VoucherHistoryModel entries; null until filled from outside the getter.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseWalletHistory implements Serializable {
    private ArrayList<VoucherHistoryModel> list;

    public ArrayList<VoucherHistoryModel> getList() {
        return list;
    }
}
