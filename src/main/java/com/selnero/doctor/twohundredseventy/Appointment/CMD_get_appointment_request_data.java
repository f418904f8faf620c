/*
 * Names the get_appointment_request_data command through getCmd; addData only forwards each key
 * and value to AbstractCmd unchanged.
 */
package com.selnero.doctor.twohundredseventy.Appointment;

import com.selnero.doctor.twohundredseventy.network.cmds.AbstractCmd;

public class CMD_get_appointment_request_data extends AbstractCmd {
    @Override
    public String getCmd() {
        return "get_appointment_request_data";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
