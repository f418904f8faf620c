/*
 * Names the update_uninstall_status command in getCmd and passes addData unchanged to the
 * inherited AbstractCmd implementation.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDupdate_uninstall_status extends AbstractCmd {
    @Override
    public String getCmd() {
        return "update_uninstall_status";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
