/*
 * Gives getCmd the name "get_payment_history"; addData passes every key and value to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_get_payment_history extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_payment_history";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
