/*
 * Names the server command "logout_from_device"; addData just forwards each key and value to
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_logout_from_device extends AbstractCmd {

	@Override
	public String getCmd() {
		return "logout_from_device";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
