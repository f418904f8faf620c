/*
 * Command whose getCmd gives the "get_channel_dropdown_list" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDGetChannelDropDownList extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_channel_dropdown_list";
	}
}
