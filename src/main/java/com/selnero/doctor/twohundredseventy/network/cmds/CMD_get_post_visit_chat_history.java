/*
 * Names the server command "get_post_visit_chat_history"; addData just forwards each key and value
 * to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_get_post_visit_chat_history extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_post_visit_chat_history";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
