/*
 * Names the delete_quest_reply command; addData only forwards to the base map.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDDeleteComment extends AbstractCmd {

	@Override
	public String getCmd() {
		return "delete_quest_reply";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
