/*
 * Command whose getCmd gives the "get_prescription_layout_list" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDGetPrescriptionLayoutList extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_prescription_layout_list";
	}

}
