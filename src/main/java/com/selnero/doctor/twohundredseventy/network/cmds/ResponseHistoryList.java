package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.TransactionHistoryModal;

import java.util.ArrayList;

/**
 * recharge_list stays null until set; the getter returns the stored list itself, not a copy.
 */
public class ResponseHistoryList {
    ArrayList<TransactionHistoryModal> recharge_list;

    public ArrayList<TransactionHistoryModal> getRecharge_list() {
        return recharge_list;
    }

    public void setRecharge_list(ArrayList<TransactionHistoryModal> recharge_list) {
        this.recharge_list = recharge_list;
    }
}
