/*
 * Names the command "ivr_response" in getCmd; addData passes each pair to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDivr_response extends AbstractCmd {

	@Override
	public String getCmd() {
		return "ivr_response";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
