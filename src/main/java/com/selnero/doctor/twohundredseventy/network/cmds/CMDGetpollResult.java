/*
 * Command whose getCmd gives the "get_poll_result" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDGetpollResult extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_poll_result";
	}
}
