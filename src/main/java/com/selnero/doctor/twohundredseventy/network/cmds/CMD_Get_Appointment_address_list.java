/*
 * Command whose getCmd gives the "get_appointment_address_list" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_Get_Appointment_address_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_appointment_address_list";
	}
}
