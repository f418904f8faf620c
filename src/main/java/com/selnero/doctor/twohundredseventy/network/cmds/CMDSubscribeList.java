/*
 * Command whose getCmd gives the "get_channel_subscribers" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDSubscribeList extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_channel_subscribers";
	}

}
