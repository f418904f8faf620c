/*
 * Names the add_timeline_action command in getCmd; addData defers unchanged to AbstractCmd's own
 * addData.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class Cmd_add_timline_action extends AbstractCmd {
    @Override
    public String getCmd() {
        return "add_timeline_action";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
