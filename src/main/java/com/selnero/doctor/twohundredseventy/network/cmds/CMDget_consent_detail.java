/*
 * Names the server command "get_consent_detail"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDget_consent_detail extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_consent_detail";
	}
}
