/*
 * Supplies "add_medicine_reminder" as the command name; addData hands each key and value to
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDadd_medicine_reminder extends AbstractCmd {

	@Override
	public String getCmd() {
		return "add_medicine_reminder";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
