/*
 * Names the server command "edit_appointment_address"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_edit_appointment_address_and_palace extends AbstractCmd {

	@Override
	public String getCmd() {
		return "edit_appointment_address";
	}
}
