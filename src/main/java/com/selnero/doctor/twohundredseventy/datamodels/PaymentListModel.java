/*
 * Read-only payment item: title, amounts, flags, type fields, a last date and an image path, all
 * strings with getters only.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class PaymentListModel implements Serializable {
    private String last_date;
    private String title;
    /**
     * Flags such as this, home_delivery and show_last_date are strings, not booleans, so callers
     * compare text values.
     */
    private String discount_enable;
    /**
     * Amounts are strings as well; they need parsing before arithmetic, and stay null when absent.
     */
    private String amount;
    private String total_amount;
    private String home_delivery;
    private String show_last_date;
    private String payment_type;
    private String amount_type;
    private String image_path;

    public String getLast_date() {
        return last_date;
    }

    public String getTitle() {
        return title;
    }

    public String getDiscount_enable() {
        return discount_enable;
    }

    public String getAmount() {
        return amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getHome_delivery() {
        return home_delivery;
    }

    public String getShow_last_date() {
        return show_last_date;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getAmount_type() {
        return amount_type;
    }

    public String getImage_path() {
        return image_path;
    }
}
