/*
 * Command whose getCmd gives the "get_country_list" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_GET_COUNTRY_LIST extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_country_list";
	}
}
