/*
 * Command whose endpoint name is the CMDConstants.CMD_SIGNUP constant, not a literal.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDSignUp extends AbstractCmd {

	@Override
	public String getCmd() {
		return CMDConstants.CMD_SIGNUP;
	}

}
