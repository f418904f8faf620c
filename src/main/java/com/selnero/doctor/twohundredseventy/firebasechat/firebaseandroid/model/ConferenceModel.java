/*
 * Groups a conference's message, minutes and user models into one object. The no-argument
 * constructor leaves all three null, and the three-argument constructor sets them together.
 * Getters return the stored references as given.
 */
package com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model;

public class ConferenceModel {


    ConfMessageModel confMessageModel;

    ConfMinutesModel confMinutesModel;

    ConfUserModel confUserModel;

    /**
     * All three parts read null until set through the setters.
     */
    public ConferenceModel() {
    }


    /**
     * The references are stored as passed, with no null check.
     */
    public ConferenceModel(ConfMessageModel confMessageModel, ConfMinutesModel confMinutesModel, ConfUserModel confUserModel) {
        this.confMessageModel = confMessageModel;
        this.confMinutesModel = confMinutesModel;
        this.confUserModel = confUserModel;
    }

    public ConfMessageModel getConfMessageModel() {
        return confMessageModel;
    }

    public void setConfMessageModel(ConfMessageModel confMessageModel) {
        this.confMessageModel = confMessageModel;
    }

    public ConfMinutesModel getConfMinutesModel() {
        return confMinutesModel;
    }

    public void setConfMinutesModel(ConfMinutesModel confMinutesModel) {
        this.confMinutesModel = confMinutesModel;
    }

    public ConfUserModel getConfUserModel() {
        return confUserModel;
    }

    public void setConfUserModel(ConfUserModel confUserModel) {
        this.confUserModel = confUserModel;
    }
}
