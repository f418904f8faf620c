/*
 * Names the server command "get_app_feature_list"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDget_app_feature_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_app_feature_list";
	}
}
