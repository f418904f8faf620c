/*
 * Names the server command "cms_doc_dashboard"; request data handling comes from AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDcms_doc_dashboard extends AbstractCmd {

	@Override
	public String getCmd() {
		return "cms_doc_dashboard";
	}

}
