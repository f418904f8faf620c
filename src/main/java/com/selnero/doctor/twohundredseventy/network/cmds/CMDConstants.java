/*
 * Holds a shared constant naming the signup command.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDConstants
{
	public static final String CMD_SIGNUP="signup";

}
