/*
 * Names the lab_get_user_detail command in getCmd; addData defers unchanged to AbstractCmd's own
 * addData.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMdlab_get_user_detail extends AbstractCmd {
    @Override
    public String getCmd() {
        return "lab_get_user_detail";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
