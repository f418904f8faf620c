/*
 * Names the server command "manage_patient_illness_tag"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_manage_patient_illness_tag extends AbstractCmd {

	@Override
	public String getCmd() {
		return "manage_patient_illness_tag";
	}

}
