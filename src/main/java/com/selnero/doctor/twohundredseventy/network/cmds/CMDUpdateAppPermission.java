/*
 * Supplies "update_app_permission" as the command name; addData hands each key and value to
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDUpdateAppPermission extends AbstractCmd {

	@Override
	public String getCmd() {
		return "update_app_permission";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
