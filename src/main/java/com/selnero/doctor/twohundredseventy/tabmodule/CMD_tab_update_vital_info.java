/*
 * Command whose getCmd names the "tab_update_vital_info" action; addData passes every key and
 * value straight to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import com.selnero.doctor.twohundredseventy.network.cmds.AbstractCmd;

public class CMD_tab_update_vital_info extends AbstractCmd {
    @Override
    public String getCmd() {
        return "tab_update_vital_info";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
