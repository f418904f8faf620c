/*
 * Command whose getCmd gives the "get_dashboard" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDGetDashboard extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_dashboard";
	}

}
