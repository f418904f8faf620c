/*
 * Names the server command "add_appointment_service_to_category"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDadd_appointment_service_to_category extends AbstractCmd {

	@Override
	public String getCmd() {
		return "add_appointment_service_to_category";
	}
}
