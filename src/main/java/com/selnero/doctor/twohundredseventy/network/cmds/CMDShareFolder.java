/*
 * Command whose getCmd gives the "add_share" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDShareFolder extends AbstractCmd {

	@Override
	public String getCmd() {
		return "add_share";
	}

}
