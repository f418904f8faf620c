/*
 * Names the server command "appointment_edit_staff_hours"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDappointment_edit_staff_hours extends AbstractCmd {

	@Override
	public String getCmd() {
		return "appointment_edit_staff_hours";
	}
}
