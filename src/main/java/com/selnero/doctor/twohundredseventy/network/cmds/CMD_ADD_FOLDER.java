/*
 * Command whose getCmd gives the "add_folder" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_ADD_FOLDER extends AbstractCmd {

	@Override
	public String getCmd() {
		return "add_folder";
	}

}
