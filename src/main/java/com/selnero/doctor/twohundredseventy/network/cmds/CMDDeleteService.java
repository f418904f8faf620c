/*
 * Names the delete_appointment_service command; addData only forwards to the base map.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDDeleteService extends AbstractCmd{

	@Override
	public String getCmd() {
		return "delete_appointment_service";
	}
	
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

	

}
