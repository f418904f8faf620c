/*
 * Names the check_app_version command in getCmd; addData defers unchanged to AbstractCmd's own
 * addData.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CheckAppVersion extends AbstractCmd {
    @Override
    public String getCmd() {
        return "check_app_version";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
