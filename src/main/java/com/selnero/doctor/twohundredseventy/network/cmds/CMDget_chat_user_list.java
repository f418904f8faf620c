/*
 * Names the server command "get_chat_user_list"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDget_chat_user_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_chat_user_list";
	}

}
