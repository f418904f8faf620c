/*
 * Gives getCmd the name "add_child_growth"; addData passes every key and value to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDadd_child_growth extends AbstractCmd {

	@Override
	public String getCmd() {
		return "add_child_growth";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
