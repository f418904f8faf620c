/*
 * Command whose getCmd names the "tab_get_children_list" action; addData passes every key and
 * value straight to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import com.selnero.doctor.twohundredseventy.network.cmds.AbstractCmd;

public class CMD_tab_get_children_list extends AbstractCmd {
    @Override
    public String getCmd() {
        return "tab_get_children_list";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
