/*
 * Command whose getCmd gives the "get_poll_list" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDGetpollFactoryList extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_poll_list";
	}
}
