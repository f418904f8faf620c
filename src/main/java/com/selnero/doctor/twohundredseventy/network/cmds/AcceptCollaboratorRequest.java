/*
 * Names the accept_collaborator_request command; addData only forwards to the base map.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class AcceptCollaboratorRequest extends AbstractCmd {

	@Override
	public String getCmd() {
		return "accept_collaborator_request";
	}
	@Override
	public void addData(String key, Object value) {
		super.addData(key, value);
	}

}
