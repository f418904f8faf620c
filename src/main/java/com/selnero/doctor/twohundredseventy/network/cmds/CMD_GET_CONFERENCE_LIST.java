/*
 * Command for "get_conference_list"; its addData passes each pair straight to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_GET_CONFERENCE_LIST extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_conference_list";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
