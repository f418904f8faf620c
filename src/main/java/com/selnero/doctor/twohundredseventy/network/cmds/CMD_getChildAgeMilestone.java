/*
 * Gives getCmd the name "getChildAgeMilestone"; addData passes every key and value to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_getChildAgeMilestone extends AbstractCmd {

	@Override
	public String getCmd() {
		return "getChildAgeMilestone";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
