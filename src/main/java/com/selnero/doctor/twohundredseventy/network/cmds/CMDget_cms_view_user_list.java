/*
 * Names the server command "get_cms_view_user_list"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDget_cms_view_user_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_cms_view_user_list";
	}

}
