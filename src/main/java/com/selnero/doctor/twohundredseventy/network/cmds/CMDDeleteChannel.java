/*
 * Names the channel_delete command; addData simply forwards to the base map.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDDeleteChannel extends AbstractCmd {

	@Override
	public String getCmd() {
		return "channel_delete";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
