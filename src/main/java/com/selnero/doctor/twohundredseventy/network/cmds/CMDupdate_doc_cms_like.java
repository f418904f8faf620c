/*
 * Names the update_doc_cms_like command in getCmd; addData defers unchanged to AbstractCmd's own
 * addData.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDupdate_doc_cms_like extends AbstractCmd {
    @Override
    public String getCmd() {
        return "update_doc_cms_like";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
