/*
 * Command contract: getCmd names it, and addData fills the insertion-ordered map that getData
 * returns.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import java.util.LinkedHashMap;

public interface Cmd {

	public LinkedHashMap<String, Object> getData();

	public String getCmd();

	public String getJsonData();

	public void addData(String key, Object value);

}
