/*
 * Names the add_app_payment_transaction command; addData adds no behaviour beyond the base class.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDAddAppPaymentTransaction extends AbstractCmd {

    @Override
    public String getCmd() {
        return "add_app_payment_transaction";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

}
