/*
 * Names the delete_message_revised command, distinct from delete_message; addData only forwards.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDDelete_Message  extends AbstractCmd{
	@Override
	public String getCmd() {
		return "delete_message_revised";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}
}
