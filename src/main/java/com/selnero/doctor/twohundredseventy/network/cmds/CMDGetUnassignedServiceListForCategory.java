/*
 * Command naming the "get_unassigned_service_list_for_category" endpoint for requests.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDGetUnassignedServiceListForCategory extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_unassigned_service_list_for_category";
	}
}
