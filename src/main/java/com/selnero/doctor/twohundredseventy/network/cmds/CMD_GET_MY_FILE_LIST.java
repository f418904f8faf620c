/*
 * Command whose getCmd gives the "get_my_file_list" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_GET_MY_FILE_LIST extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_my_file_list";
	}

}
