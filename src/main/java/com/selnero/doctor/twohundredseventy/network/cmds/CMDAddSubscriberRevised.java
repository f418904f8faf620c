/*
 * Names the add_subscriber_revised command, separate from add_subscriber; addData only forwards to
 * the base.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class  CMDAddSubscriberRevised extends AbstractCmd {

    @Override
    public String getCmd() {
        return "add_subscriber_revised";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

}
