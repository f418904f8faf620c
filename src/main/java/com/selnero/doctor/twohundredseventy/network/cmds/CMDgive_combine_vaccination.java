/*
 * Names the server command "give_combine_vaccination"; addData just forwards each key and value to
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDgive_combine_vaccination extends AbstractCmd {

	@Override
	public String getCmd() {
		return "give_combine_vaccination";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
