/*
 * Names the change_order_redeem_status command in getCmd and passes addData unchanged to the
 * inherited AbstractCmd implementation.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class ChangeOrderRedeemStatus extends AbstractCmd {
    @Override
    public String getCmd() {
        return "change_order_redeem_status";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
