/*
 * Command named "submit_poll_response"; its addData only forwards each key-value pair to
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network;

import com.selnero.doctor.twohundredseventy.network.cmds.AbstractCmd;

public class CMD_submit_poll_response extends AbstractCmd {

    @Override
    public String getCmd() {
        return "submit_poll_response";
    }

    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
