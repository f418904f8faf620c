/*
 * Command for "resend_otp"; FragVerifyCode fills mobile, username and type.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDResendOtp extends AbstractCmd {

	@Override
	public String getCmd() {
		return "resend_otp";
	}

}
