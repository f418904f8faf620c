/*
 * Names the server command "get_state_list"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_get_state_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_state_list";
	}
}
