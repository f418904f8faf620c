/*
 * Names the server command "send_chat_link_sms"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDsend_chat_link_sms extends AbstractCmd {

	@Override
	public String getCmd() {
		return "send_chat_link_sms";
	}

}
