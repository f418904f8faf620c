/*
 * Names the get_random_child_timline_image command in getCmd and passes addData unchanged to the
 * inherited AbstractCmd implementation.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class Cmd_get_random_child_timeline_image extends AbstractCmd {
    @Override
    public String getCmd() {
        return "get_random_child_timline_image";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
