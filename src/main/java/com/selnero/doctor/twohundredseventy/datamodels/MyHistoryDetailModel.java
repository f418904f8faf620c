/*
 * Read-only history entry with item, pricing, status, id, reason and payment fields, exposed
 * through getters only.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class MyHistoryDetailModel implements Serializable {
    private String image_path;
    private String title;
    private String created;
    private String quantity;
    /**
     * Quantity, discount value and type, discounted price and amount are all Strings, so deriving
     * a price from them needs parsing first.
     */
    private String discount_value;
    private String discount_type;
    private String discounted_price;
    private String amount;
    /**
     * total_amount alone is a float, so it can be used in arithmetic directly but carries float
     * rounding: for example, 0.1f + 0.2f is not exactly 0.3.
     */
    private float total_amount;
    private String transaction_status;
    private String unique_id;
    private String reson;
    private String payment_type;

    public String getImage_path() {
        return image_path;
    }

    public String getTitle() {
        return title;
    }

    public String getCreated() {
        return created;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getDiscount_value() {
        return discount_value;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public String getAmount() {
        return amount;
    }

    public float getTotal_amount() {
        return total_amount;
    }

    public String getTransaction_status() {
        return transaction_status;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getReson() {
        return reson;
    }

    public String getPayment_type() {
        return payment_type;
    }
}
