/*
 * Command for "verify_otp"; FragVerifyCode fills mobile and the trimmed otp.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDVerifyOtp extends AbstractCmd {

	@Override
	public String getCmd() {
		return "verify_otp";
	}

}
