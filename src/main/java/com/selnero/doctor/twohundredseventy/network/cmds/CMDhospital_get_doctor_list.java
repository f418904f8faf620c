/*
 * Names the server command "hospital_get_doctor_list"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDhospital_get_doctor_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "hospital_get_doctor_list";
	}
}
