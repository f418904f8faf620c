/*
 * Holds one voucher history entry's amount, type, resulting wallet amount and creation time as
 * strings, exposed through getters only; nothing in the class assigns them.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class VoucherHistoryModel implements Serializable {
    private String amount;
    private String type;
    private String new_wallet_amount;
    private String created;

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getNew_wallet_amount() {
        return new_wallet_amount;
    }

    public String getCreated() {
        return created;
    }
}
