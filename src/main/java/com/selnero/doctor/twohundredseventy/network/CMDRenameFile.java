/*
 * Command named "rename_file"; its addData simply forwards each key-value pair to AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network;

import com.selnero.doctor.twohundredseventy.network.cmds.AbstractCmd;

public class CMDRenameFile extends AbstractCmd {

    @Override
    public String getCmd() {
        return "rename_file";
    }

    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
