/*
 * Names the server command "get_circle_doc_list"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDget_circle_doc_list extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_circle_doc_list";
	}
}
