/*
 * Names the server command "get_poll_type_list"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_get_poll_type_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_poll_type_list";
	}
}
