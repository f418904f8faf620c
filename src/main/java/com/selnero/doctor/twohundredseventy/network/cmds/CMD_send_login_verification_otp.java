/*
 * Names the server command "send_login_verification_otp"; addData just forwards each key and value
 * to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_send_login_verification_otp extends AbstractCmd {

	@Override
	public String getCmd() {
		return "send_login_verification_otp";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
