/*
 * Supplies "send_vaccination_alert" as the command name; addData hands each key and value to
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDsend_vaccination_alert extends AbstractCmd {

	@Override
	public String getCmd() {
		return "send_vaccination_alert";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
