/*
 * Names the server command "rollback_vaccination_action"; addData just forwards each key and value
 * to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDrollback_vaccination_action extends AbstractCmd {

	@Override
	public String getCmd() {
		return "rollback_vaccination_action";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
