/*
 * Names the add_lose_found_comment command; addData only forwards to the base map.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDAddLostFoundComment extends AbstractCmd{
	@Override
	public String getCmd() {
		return "add_lose_found_comment";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}
}
