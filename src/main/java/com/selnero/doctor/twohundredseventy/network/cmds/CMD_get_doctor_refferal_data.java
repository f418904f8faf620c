/*
 * Supplies "get_doctor_refferal_data" as the command name; addData hands each key and value to
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_get_doctor_refferal_data extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_doctor_refferal_data";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
