/*
 * Command naming the "get_admin_subscriber_list" endpoint; fields come through addData.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDGetAdminSubscriberList extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_admin_subscriber_list";
	}

}
