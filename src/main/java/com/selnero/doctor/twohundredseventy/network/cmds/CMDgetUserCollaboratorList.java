/*
 * Names the server command "user_as_collaborator_list"; request data handling comes from
 * AbstractCmd.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDgetUserCollaboratorList extends AbstractCmd {

	@Override
	public String getCmd() {
		return "user_as_collaborator_list";
	}
}
