/*
 * Names the add_child_adolescent_vaccination command; addData only forwards to the base map.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDAddNextSchedule extends AbstractCmd{
	@Override
	public String getCmd() {
		return "add_child_adolescent_vaccination";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}
}
