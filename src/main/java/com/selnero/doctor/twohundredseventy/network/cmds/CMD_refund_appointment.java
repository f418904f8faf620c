/*
 * Names the server command "refund_appointment"; addData just forwards each key and value to
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_refund_appointment extends AbstractCmd {

	@Override
	public String getCmd() {
		return "refund_appointment";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
