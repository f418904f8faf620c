/*
 * Command whose getCmd names the "edit_channel" endpoint for requests.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDEditChannel extends AbstractCmd {

	@Override
	public String getCmd() {
		return "edit_channel";
	}

}
