/*
 * Names the cms_pages command; addData simply forwards to the base map.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDAddDrawerMenu extends AbstractCmd{
	@Override
	public String getCmd() {
		return "cms_pages";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}
}
