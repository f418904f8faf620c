/*
 * Command whose getCmd gives the "get_channel_messages_list" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDGetChannelMessages extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_channel_messages_list";
	}

}
