/*
 * Names the command "transfer_coin" in getCmd; addData passes each pair to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_TRANSFER_COIN extends AbstractCmd {

	@Override
	public String getCmd() {
		return "transfer_coin";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
