/*
 * Names the get_all_order_list command in getCmd; addData defers unchanged to AbstractCmd's own
 * addData.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class GetAllOrderList extends AbstractCmd {
    @Override
    public String getCmd() {
        return "get_all_order_list";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
