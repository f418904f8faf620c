/*
 * Names the server command "get_city_list"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_get_city_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_city_list";
	}
}
