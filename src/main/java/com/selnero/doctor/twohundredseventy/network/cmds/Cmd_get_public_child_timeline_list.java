/*
 * Names the get_public_child_timeline_list command in getCmd and passes addData unchanged to the
 * inherited AbstractCmd implementation.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class Cmd_get_public_child_timeline_list extends AbstractCmd {
    @Override
    public String getCmd() {
        return "get_public_child_timeline_list";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
