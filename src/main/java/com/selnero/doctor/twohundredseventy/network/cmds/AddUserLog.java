/*
 * Names the add_user_log command that AddUserlogHandler posts with a device_id.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class AddUserLog extends AbstractCmd {

	@Override
	public String getCmd() {
		return "add_user_log";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
