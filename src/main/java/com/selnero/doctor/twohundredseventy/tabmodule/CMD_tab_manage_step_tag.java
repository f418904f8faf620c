/*
 * Command whose getCmd names the "tab_manage_step_tag" action; addData passes every key and value
 * straight to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import com.selnero.doctor.twohundredseventy.network.cmds.AbstractCmd;

public class CMD_tab_manage_step_tag extends AbstractCmd {
    @Override
    public String getCmd() {
        return "tab_manage_step_tag";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
