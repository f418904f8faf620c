/*
 * Supplies "wallet_get_amount" as the command name; addData hands each key and value to
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_wallet_get_amount extends AbstractCmd {

	@Override
	public String getCmd() {
		return "wallet_get_amount";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
