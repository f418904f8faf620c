/*
 * Supplies "get_payment_item_list" as the command name; addData hands each key and value to
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDGetPaymentItemList extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_payment_item_list";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
