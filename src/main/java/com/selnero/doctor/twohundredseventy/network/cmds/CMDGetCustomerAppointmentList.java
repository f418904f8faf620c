/*
 * Command for the "get_customer_appointment_list" endpoint; its addData only forwards each key and
 * value to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDGetCustomerAppointmentList extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_customer_appointment_list";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
