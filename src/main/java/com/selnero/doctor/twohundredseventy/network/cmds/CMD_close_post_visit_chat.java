/*
 * Command for "close_post_visit_chat"; its addData passes each pair straight to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_close_post_visit_chat extends AbstractCmd {

	@Override
	public String getCmd() {
		return "close_post_visit_chat";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
