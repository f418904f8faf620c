/*
 * Names the get_appointment_staff_profile command in getCmd and passes addData unchanged to the
 * inherited AbstractCmd implementation.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class get_appointment_staff_profile extends AbstractCmd {
    @Override
    public String getCmd() {
        return "get_appointment_staff_profile";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
