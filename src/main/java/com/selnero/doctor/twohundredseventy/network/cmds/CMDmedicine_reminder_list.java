/*
 * Supplies "medicine_reminder_list" as the command name; addData hands each key and value to
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDmedicine_reminder_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "medicine_reminder_list";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
