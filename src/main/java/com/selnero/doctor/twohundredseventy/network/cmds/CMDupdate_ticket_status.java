/*
 * Names the update_ticket_status command in getCmd; addData defers unchanged to AbstractCmd's own
 * addData.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDupdate_ticket_status extends AbstractCmd {
    @Override
    public String getCmd() {
        return "update_ticket_status";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
