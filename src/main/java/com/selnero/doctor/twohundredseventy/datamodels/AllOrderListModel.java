/*
 * Read-only view of one order: its id and unique_id, a title, an image path, a mobile, the total
 * amount, the quantity, a creation time, and the redeem and transaction statuses. Nothing in the
 * class assigns these fields, so each reads null until filled from outside, for example by
 * serialization.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class AllOrderListModel implements Serializable {
    private String id;
    private String image_path;
    private String title;
    private String mobile;
    private String unique_id;
    /**
     * Amounts and quantities are kept as Strings, so callers must parse them and handle null
     * before doing arithmetic.
     */
    private String total_amount;
    private String created;
    private String redeem_status;
    private String transaction_status;
    private String quantity;

    public String getId() {
        return id;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getTitle() {
        return title;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getCreated() {
        return created;
    }

    public String getRedeem_status() {
        return redeem_status;
    }

    public String getTransaction_status() {
        return transaction_status;
    }

    public String getQuantity() {
        return quantity;
    }
}
