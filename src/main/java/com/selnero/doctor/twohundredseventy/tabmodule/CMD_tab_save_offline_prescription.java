/*
 * Command whose getCmd names the "tab_save_offline_prescription" action; addData passes every key
 * and value straight to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import com.selnero.doctor.twohundredseventy.network.cmds.AbstractCmd;

public class CMD_tab_save_offline_prescription extends AbstractCmd {
    @Override
    public String getCmd() {
        return "tab_save_offline_prescription";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
