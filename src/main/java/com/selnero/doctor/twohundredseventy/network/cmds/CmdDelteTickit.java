/*
 * Names the delete_ticket command in getCmd; addData defers unchanged to AbstractCmd's own
 * addData.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CmdDelteTickit extends AbstractCmd {
    @Override
    public String getCmd() {
        return "delete_ticket";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
