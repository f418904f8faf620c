/*
 * Names the server command "get_file_categories"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_get_file_categories extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_file_categories";
	}

}
