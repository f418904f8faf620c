/*
 * Gives getCmd the name "update_child_vaccination"; addData passes every key and value to
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDupdate_child_vaccination extends AbstractCmd {

	@Override
	public String getCmd() {
		return "update_child_vaccination";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
