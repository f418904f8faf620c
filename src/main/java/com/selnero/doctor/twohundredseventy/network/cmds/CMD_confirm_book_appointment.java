/*
 * Names the server command "add_new_appointment"; addData just forwards each key and value to
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_confirm_book_appointment extends AbstractCmd {

	@Override
	public String getCmd() {
		return "add_new_appointment";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
