/*
 * Names the server command "patient_illness_tag_list"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_patient_illness_tag_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "patient_illness_tag_list";
	}

}
