/*
 * Names the server command "new_get_my_folder_list"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_new_get_my_folder_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "new_get_my_folder_list";
	}

}
