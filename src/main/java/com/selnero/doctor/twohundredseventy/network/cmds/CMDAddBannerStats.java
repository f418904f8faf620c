/*
 * Command whose getCmd names the "add_banner_stats" endpoint for requests.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDAddBannerStats extends AbstractCmd {

	@Override
	public String getCmd() {
		return "add_banner_stats";
	}

}
