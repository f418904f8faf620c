/*
 * Names the contact_us command; addData simply forwards to the base map.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDContactusSetting extends AbstractCmd {

	@Override
	public String getCmd() {
		return "contact_us";
	}

	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
