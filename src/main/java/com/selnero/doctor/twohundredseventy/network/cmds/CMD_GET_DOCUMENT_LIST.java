/*
 * Command whose getCmd gives the "get_my_drive_data" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_GET_DOCUMENT_LIST extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_my_drive_data";
	}

}
