/*
 * Names the server command "get_default_channel_subscriber_list"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDget_default_channel_subscriber_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_default_channel_subscriber_list";
	}

}
