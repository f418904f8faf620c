/*
 * Names the server command "get_subscriber_list_for_dropdown"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_get_subscriber_list_for_dropdown extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_subscriber_list_for_dropdown";
	}

}
