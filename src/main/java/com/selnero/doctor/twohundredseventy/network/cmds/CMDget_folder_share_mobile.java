/*
 * Names the server command "get_folder_share_mobile"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDget_folder_share_mobile extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_folder_share_mobile";
	}

}
