/*
 * Read-only record of one recharge transaction: what was recharged, SMS and cloud storage totals,
 * status, date, time, price and who made the recharge.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class TransactionHistoryModal implements Serializable {
    private String recharge_for;
    /**
     * Totals and price are Strings, so a caller summing them must parse each one, and a null total
     * stays null rather than reading as 0.
     */
    private String total_sms;
    private String total_cloud_storage;
    private String transaction_status;
    private String date;
    private String time;
    private String total_price;
    private String recharge_by;

    public String getRecharge_for() {
        return recharge_for;
    }

    public String getTotal_sms() {
        return total_sms;
    }

    public String getTotal_cloud_storage() {
        return total_cloud_storage;
    }

    public String getTransaction_status() {
        return transaction_status;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getRecharge_by() {
        return recharge_by;
    }
}
