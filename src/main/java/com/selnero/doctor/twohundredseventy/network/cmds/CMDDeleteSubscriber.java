/*
 * Names the delete_subscriber command; addData only forwards to the base map.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDDeleteSubscriber extends AbstractCmd {

	@Override
	public String getCmd() {
		return "delete_subscriber";
	}

	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
