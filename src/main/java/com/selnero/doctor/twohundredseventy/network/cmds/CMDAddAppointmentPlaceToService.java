/*
 * Names the add_appointment_place_to_service command; addData only forwards to the base map.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDAddAppointmentPlaceToService extends AbstractCmd {

	@Override
	public String getCmd() {
		return "add_appointment_place_to_service";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
