/*
 * Names the server command "update_post_visit_fees"; addData just forwards each key and value to
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_update_post_visit_fees extends AbstractCmd {

	@Override
	public String getCmd() {
		return "update_post_visit_fees";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
