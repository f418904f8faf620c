package com.selnero.doctor.twohundredseventy.network.cmds;

/** The pen clipboard page's folders, children and today's appointments, in one folder_list. */
public class CMDGetClipboardList extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_clipboard_list";
	}

}
