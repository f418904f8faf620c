/*
 * Names the update_doctor_appointment_setting command through getCmd; addData passes each key and
 * value straight through to AbstractCmd unchanged.
 */
package com.selnero.doctor.twohundredseventy.Appointment;

import com.selnero.doctor.twohundredseventy.network.cmds.AbstractCmd;

public class CMD_update_doctor_appointment_setting extends AbstractCmd {
    @Override
    public String getCmd() {
        return "update_doctor_appointment_setting";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
