/*
 * Names the server command "add_hospital_manage_department"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDadd_hospital_manage_department extends AbstractCmd {

	@Override
	public String getCmd() {
		return "add_hospital_manage_department";
	}
}
