package com.selnero.doctor.twohundredseventy.tabmodule;

import com.selnero.doctor.twohundredseventy.network.cmds.AbstractCmd;

/**
 * Sends "appointment_skip": marks the tablet's appointment as skipped in the queue.
 */
public class CMD_appointment_skip extends AbstractCmd {
    @Override
    public String getCmd() {
        return "appointment_skip";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
