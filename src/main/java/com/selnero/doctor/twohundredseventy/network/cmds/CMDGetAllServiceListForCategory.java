/*
 * Command naming the "get_all_service_list_for_category" endpoint for requests.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDGetAllServiceListForCategory extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_all_service_list_for_category";
	}
}
