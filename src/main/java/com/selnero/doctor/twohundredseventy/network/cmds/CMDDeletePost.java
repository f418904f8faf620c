/*
 * Names the delete_message command; addData simply forwards to the base map.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDDeletePost extends AbstractCmd{
	@Override
	public String getCmd() {
		return "delete_message";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}
}
