/*
 * Holds one MyHistoryDetailModel in transaction; null until filled from outside.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ResponseMyHistoryDetail implements Serializable {
    private MyHistoryDetailModel transaction;

    public MyHistoryDetailModel getTransaction() {
        return transaction;
    }
}
