/*
 * Read-only payment record of price, date, time, status, remark and sender fields, all kept as
 * strings.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class PayDoctorModel implements Serializable {
    /**
     * A String, not a number, so any arithmetic needs parsing first; with no setter it stays null
     * unless filled from outside.
     */
    private String total_price;
    private String date;
    private String time;
    private String transaction_status;
    private String remark;
    private String sender_name;
    private String payment_sender;

    public String getTotal_price() {
        return total_price;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getTransaction_status() {
        return transaction_status;
    }

    public String getRemark() {
        return remark;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getPayment_sender() {
        return payment_sender;
    }
}
