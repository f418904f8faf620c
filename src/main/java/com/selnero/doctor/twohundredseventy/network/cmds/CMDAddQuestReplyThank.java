/*
 * Names the add_quest_reply_thank command; addData only forwards to the base map.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDAddQuestReplyThank extends AbstractCmd {

    @Override
    public String getCmd() {
        return "add_quest_reply_thank";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

}
