/*
 * Command for "blocked_appointment_slot"; its addData passes each pair straight to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_blocked_appointment_slot extends AbstractCmd {

	@Override
	public String getCmd() {
		return "blocked_appointment_slot";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
