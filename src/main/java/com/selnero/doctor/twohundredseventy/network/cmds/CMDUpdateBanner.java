/*
 * Command whose getCmd gives the "update_banner" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDUpdateBanner extends AbstractCmd {

	@Override
	public String getCmd() {
		return "update_banner";
	}

}
