/*
 * Names the server command "get_doctor_time_slot"; addData just forwards each key and value to
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_get_doctor_time_slot extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_doctor_time_slot";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
