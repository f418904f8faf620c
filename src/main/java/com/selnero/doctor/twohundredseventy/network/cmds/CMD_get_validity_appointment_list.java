/*
 * Names the server command "get_validity_appointment_list"; addData just forwards each key and
 * value to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_get_validity_appointment_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_validity_appointment_list";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
