/*
 * Names the add_doctor_refferals command in getCmd; addData defers unchanged to AbstractCmd's own
 * addData.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class Cmd_add_doctor_refferals extends AbstractCmd {
    @Override
    public String getCmd() {
        return "add_doctor_refferals";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
