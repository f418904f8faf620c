/*
 * Names the new_quick_appointment command through getCmd; addData only forwards each key and value
 * to AbstractCmd unchanged.
 */
package com.selnero.doctor.twohundredseventy.Appointment;

import com.selnero.doctor.twohundredseventy.network.cmds.AbstractCmd;

public class CMD_new_quick_appointment extends AbstractCmd {
    @Override
    public String getCmd() {
        return "new_quick_appointment";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
