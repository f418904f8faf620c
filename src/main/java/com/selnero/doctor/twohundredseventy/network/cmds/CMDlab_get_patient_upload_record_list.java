/*
 * Names the server command "lab_get_patient_upload_record_list"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDlab_get_patient_upload_record_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "lab_get_patient_upload_record_list";
	}

}
