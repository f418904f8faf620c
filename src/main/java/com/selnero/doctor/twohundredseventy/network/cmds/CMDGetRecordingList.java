package com.selnero.doctor.twohundredseventy.network.cmds;

/** folder_id: the recordings kept in that folder. */
public class CMDGetRecordingList extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_recording_list";
	}

}
