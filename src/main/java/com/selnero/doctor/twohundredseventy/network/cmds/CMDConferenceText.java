/*
 * Names the add_conference_minutes command; addData only forwards to the base map.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDConferenceText extends AbstractCmd{
	@Override
	public String getCmd() {
		return "add_conference_minutes";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}
}
