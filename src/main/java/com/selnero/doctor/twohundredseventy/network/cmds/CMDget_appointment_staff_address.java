/*
 * Names the server command "get_appointment_staff_address"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDget_appointment_staff_address extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_appointment_staff_address";
	}
}
