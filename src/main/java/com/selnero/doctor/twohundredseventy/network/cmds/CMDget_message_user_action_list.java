/*
 * Names the server command "get_message_user_action_list"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDget_message_user_action_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_message_user_action_list";
	}

}
