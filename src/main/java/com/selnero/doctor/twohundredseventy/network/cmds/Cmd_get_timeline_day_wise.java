/*
 * Names the get_timeline_list_day_wise command in getCmd and passes addData unchanged to the
 * inherited AbstractCmd implementation.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class Cmd_get_timeline_day_wise extends AbstractCmd {
    @Override
    public String getCmd() {
        return "get_timeline_list_day_wise";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
