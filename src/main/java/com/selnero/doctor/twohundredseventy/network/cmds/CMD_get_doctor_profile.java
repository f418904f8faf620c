/*
 * Names the server command "get_doctor_profile"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_get_doctor_profile extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_doctor_profile";
	}
}
