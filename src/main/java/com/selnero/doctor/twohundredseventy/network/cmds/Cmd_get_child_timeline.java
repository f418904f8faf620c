/*
 * Names the get_child_timeline command in getCmd; addData defers unchanged to AbstractCmd's own
 * addData.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class Cmd_get_child_timeline extends AbstractCmd {
    @Override
    public String getCmd() {
        return "get_child_timeline";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
