/*
 * Command naming the "edit_service_from_category" endpoint; fields come through addData.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDEditServiceFromCategory extends AbstractCmd {

	@Override
	public String getCmd() {
		return "edit_service_from_category";
	}
}
