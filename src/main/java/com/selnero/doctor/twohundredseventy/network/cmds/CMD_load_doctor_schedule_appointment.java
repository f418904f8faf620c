/*
 * Names the server command "load_doctor_schedule_appointment"; addData just forwards each key and
 * value to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_load_doctor_schedule_appointment extends AbstractCmd {

	@Override
	public String getCmd() {
		return "load_doctor_schedule_appointment";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
