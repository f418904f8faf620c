/*
 * Command whose getCmd gives the "add_appointment_address" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_Add_Appointment_Address extends AbstractCmd {

	@Override
	public String getCmd() {
		return "add_appointment_address";
	}
}
