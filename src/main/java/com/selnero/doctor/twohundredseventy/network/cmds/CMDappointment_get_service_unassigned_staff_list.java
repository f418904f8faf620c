/*
 * Names the server command "appointment_get_service_unassigned_staff_list"; request data handling
 * comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDappointment_get_service_unassigned_staff_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "appointment_get_service_unassigned_staff_list";
	}
}
