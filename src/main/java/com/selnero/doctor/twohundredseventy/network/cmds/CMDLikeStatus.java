/*
 * Command whose getCmd gives the "add_message_action" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDLikeStatus extends AbstractCmd {

	@Override
	public String getCmd() {
		return "add_message_action";
	}

}
