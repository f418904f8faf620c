/*
 * Names the appointment_add_customer command; addData only forwards to the base map.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDAddAppointmentAddCustomer extends AbstractCmd {

	@Override
	public String getCmd() {
		return "appointment_add_customer";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
