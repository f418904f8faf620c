/*
 * Command for "close_appointment"; its addData passes each pair straight to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_closed_book_appointment extends AbstractCmd {

	@Override
	public String getCmd() {
		return "close_appointment";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
