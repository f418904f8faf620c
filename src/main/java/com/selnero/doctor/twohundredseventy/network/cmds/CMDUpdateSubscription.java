/*
 * Command whose getCmd gives the "update_subscription" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDUpdateSubscription extends AbstractCmd {

	@Override
	public String getCmd() {
		return "update_subscription";
	}

}
