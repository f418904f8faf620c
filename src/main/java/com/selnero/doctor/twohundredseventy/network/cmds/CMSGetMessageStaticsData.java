/*
 * Names the get_messages_static_data command in getCmd and passes addData unchanged to the
 * inherited AbstractCmd implementation.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMSGetMessageStaticsData extends AbstractCmd {
    @Override
    public String getCmd() {
        return "get_messages_static_data";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
