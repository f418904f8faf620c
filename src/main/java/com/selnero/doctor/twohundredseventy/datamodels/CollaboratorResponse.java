/*
 * Wraps a list of CollaboratorList entries in a Serializable holder whose getter returns the
 * stored list itself, null until a list is set.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class CollaboratorResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    ArrayList<CollaboratorList> collaborator;

    public ArrayList<CollaboratorList> getCollaborator() {
        return collaborator;
    }

    public void setCollaborator(ArrayList<CollaboratorList> collaborator) {
        this.collaborator = collaborator;
    }
}
