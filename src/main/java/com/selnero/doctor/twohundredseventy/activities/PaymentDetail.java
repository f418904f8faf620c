package com.selnero.doctor.twohundredseventy.activities;

import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetPaymentItemDetail;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;

/**
 * The payment item a "payment via file" notification names (extra "ID"), shown as in the catalogue.
 */
public class PaymentDetail extends PaymentFactoryActivity {

    @Override
    protected Cmd request() {
        Cmd cmd = new CMDGetPaymentItemDetail();
        cmd.addData("payment_item_id", getIntent().getIntExtra("ID", 0));
        return cmd;
    }
}
