/*
 * Command whose getCmd gives the "share_poll" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_Share_Poll extends AbstractCmd {

	@Override
	public String getCmd() {
		return "share_poll";
	}
}
