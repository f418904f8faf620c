/*
 * Command whose getCmd gives the "get_channel_list" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDGetChannelList extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_channel_list";
	}

}
