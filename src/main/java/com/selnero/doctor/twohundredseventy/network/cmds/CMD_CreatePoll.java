/*
 * Command whose getCmd gives the "create_poll" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_CreatePoll extends AbstractCmd {

	@Override
	public String getCmd() {
		return "create_poll";
	}
}
