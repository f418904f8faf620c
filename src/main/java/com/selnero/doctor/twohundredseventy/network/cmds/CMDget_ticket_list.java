/*
 * Names the server command "get_ticket_list"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDget_ticket_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_ticket_list";
	}
}
