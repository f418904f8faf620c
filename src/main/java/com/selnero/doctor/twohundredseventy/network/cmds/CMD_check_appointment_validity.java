/*
 * Command for the "check_appointment_validity" endpoint; its addData passes each pair straight to
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_check_appointment_validity extends AbstractCmd {

	@Override
	public String getCmd() {
		return "check_appointment_validity";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
