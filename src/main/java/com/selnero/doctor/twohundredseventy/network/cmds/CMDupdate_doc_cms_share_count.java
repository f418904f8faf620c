/*
 * Names the update_doc_cms_share_count command in getCmd and passes addData unchanged to the
 * inherited AbstractCmd implementation.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDupdate_doc_cms_share_count extends AbstractCmd {
    @Override
    public String getCmd() {
        return "update_doc_cms_share_count";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
