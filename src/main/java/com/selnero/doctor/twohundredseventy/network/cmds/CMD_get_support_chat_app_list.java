/*
 * Names the server command "get_support_chat_app_list"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_get_support_chat_app_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_support_chat_app_list";
	}
}
