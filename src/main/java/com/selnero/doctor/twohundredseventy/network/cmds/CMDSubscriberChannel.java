/*
 * Command whose getCmd gives the "subscriber_channel" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDSubscriberChannel extends AbstractCmd {

	@Override
	public String getCmd() {
		return "subscriber_channel";
	}

}
