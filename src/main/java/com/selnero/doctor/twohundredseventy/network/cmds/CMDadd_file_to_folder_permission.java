/*
 * Names the server command "add_file_to_folder_permission"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDadd_file_to_folder_permission extends AbstractCmd {

	@Override
	public String getCmd() {
		return "add_file_to_folder_permission";
	}

}
