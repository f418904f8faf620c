/*
 * Names the update_consent_template command in getCmd and passes addData unchanged to the
 * inherited AbstractCmd implementation.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDupdate_consent_template extends AbstractCmd {
    @Override
    public String getCmd() {
        return "update_consent_template";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
