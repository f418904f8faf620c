/*
 * Command naming the "get_appointment_service_list" endpoint; fields come through addData.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDGetAppointmentServiceList extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_appointment_service_list";
	}
}
