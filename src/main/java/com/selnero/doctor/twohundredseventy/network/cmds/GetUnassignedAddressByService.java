/*
 * Names the get_unassigned_address_list_by_service command in getCmd and passes addData unchanged
 * to the inherited AbstractCmd implementation.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class GetUnassignedAddressByService extends AbstractCmd {
    @Override
    public String getCmd() {
        return "get_unassigned_address_list_by_service";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
