/*
 * Command whose getCmd gives the "rename_folder" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDRenameFolder extends AbstractCmd {

	@Override
	public String getCmd() {
		return "rename_folder";
	}

}
