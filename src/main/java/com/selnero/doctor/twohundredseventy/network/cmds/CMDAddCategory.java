/*
 * Names the add_appointment_category command; addData only forwards to the base map.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDAddCategory extends AbstractCmd {

	@Override
	public String getCmd() {
		return "add_appointment_category";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
