/*
 * Supplies "get_upcoming_vaccination_list" as the command name; addData hands each key and value
 * on to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDget_upcoming_vaccination_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_upcoming_vaccination_list";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
