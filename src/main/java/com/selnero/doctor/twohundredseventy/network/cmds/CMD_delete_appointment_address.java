/*
 * Names the server command "delete_appointment_address"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_delete_appointment_address extends AbstractCmd {

	@Override
	public String getCmd() {
		return "delete_appointment_address";
	}
}
