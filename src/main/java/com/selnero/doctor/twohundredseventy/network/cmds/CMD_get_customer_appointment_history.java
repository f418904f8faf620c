/*
 * Names the server command "get_customer_appointment_history"; addData just forwards each key and
 * value to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_get_customer_appointment_history extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_customer_appointment_history";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
