/*
 * Command naming the "get_appointment_staff_hours" endpoint; fields come through addData.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDGetAppointmentStaffHours extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_appointment_staff_hours";
	}
}
