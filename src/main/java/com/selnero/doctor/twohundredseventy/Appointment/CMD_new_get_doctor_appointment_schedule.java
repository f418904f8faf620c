/*
 * Names the new_get_doctor_appointment_schedule command through getCmd; addData passes each key
 * and value straight through to AbstractCmd unchanged.
 */
package com.selnero.doctor.twohundredseventy.Appointment;

import com.selnero.doctor.twohundredseventy.network.cmds.AbstractCmd;

public class CMD_new_get_doctor_appointment_schedule extends AbstractCmd {
    @Override
    public String getCmd() {
        return "new_get_doctor_appointment_schedule";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
