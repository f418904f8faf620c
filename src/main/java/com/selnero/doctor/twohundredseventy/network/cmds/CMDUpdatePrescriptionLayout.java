package com.selnero.doctor.twohundredseventy.network.cmds;

/** action_type EDIT (choose the layout) or DELETE, layout_id. */
public class CMDUpdatePrescriptionLayout extends AbstractCmd {

	@Override
	public String getCmd() {
		return "update_prescription_layout";
	}

}
