/*
 * Names the server command "update_consent_action"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDupdate_consent_action extends AbstractCmd {

	@Override
	public String getCmd() {
		return "update_consent_action";
	}
}
