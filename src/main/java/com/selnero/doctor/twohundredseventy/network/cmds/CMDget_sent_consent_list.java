/*
 * Names the server command "get_sent_consent_list"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDget_sent_consent_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_sent_consent_list";
	}
}
