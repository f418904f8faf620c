/*
 * Names the new_get_doctor_appointment_list command through getCmd; addData only forwards each key
 * and value to AbstractCmd unchanged.
 */
package com.selnero.doctor.twohundredseventy.Appointment;

import com.selnero.doctor.twohundredseventy.network.cmds.AbstractCmd;

public class CMD_new_get_doctor_appointment_list extends AbstractCmd {
    @Override
    public String getCmd() {
        return "new_get_doctor_appointment_list";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
