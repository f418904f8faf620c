/*
 * Command whose getCmd gives the "add_app_to_circle" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMD_add_app_to_circle extends AbstractCmd {

	@Override
	public String getCmd() {
		return "add_app_to_circle";
	}
}
