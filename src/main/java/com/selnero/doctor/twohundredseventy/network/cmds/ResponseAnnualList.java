/*
 * Holds transaction_list, a list of AnnualPayModel entries; the getter returns the stored list
 * itself rather than a copy, and it is null until set.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.AnnualPayModel;

import java.util.ArrayList;

public class ResponseAnnualList {
    ArrayList<AnnualPayModel> transaction_list;

    public ArrayList<AnnualPayModel> getTransaction_list() {
        return transaction_list;
    }

    public void setTransaction_list(ArrayList<AnnualPayModel> transaction_list) {
        this.transaction_list = transaction_list;
    }
}
