/*
 * Command whose getCmd names the "tab_manage_prescription_type" action; addData passes every key
 * and value straight to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import com.selnero.doctor.twohundredseventy.network.cmds.AbstractCmd;

public class CMD_tab_manage_prescription_type extends AbstractCmd {
    @Override
    public String getCmd() {
        return "tab_manage_prescription_type";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
