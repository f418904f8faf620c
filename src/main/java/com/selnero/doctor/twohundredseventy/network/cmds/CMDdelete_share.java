/*
 * Names the server command "delete_share"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDdelete_share extends AbstractCmd {

	@Override
	public String getCmd() {
		return "delete_share";
	}

}
