/*
 * Command whose getCmd gives the "get_ticket_process_count" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDGetTickitProcessCount extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_ticket_process_count";
	}
}
