/*
 * Command for "add_appointment_reminder"; its addData passes each pair straight to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_add_appointment_reminder extends AbstractCmd {

	@Override
	public String getCmd() {
		return "add_appointment_reminder";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
