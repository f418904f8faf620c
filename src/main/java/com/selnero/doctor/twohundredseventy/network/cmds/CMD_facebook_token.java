/*
 * Names the server command "facebook_token"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_facebook_token extends AbstractCmd {

	@Override
	public String getCmd() {
		return "facebook_token";
	}
}
