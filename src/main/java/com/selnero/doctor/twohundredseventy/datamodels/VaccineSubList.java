/*
 * A serializable record for one vaccine entry, with string fields, an int id and a selection flag.
 * It has no logic: each getter returns what the matching setter last stored. Unset strings read
 * null, the id reads 0 and the flag reads false.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class VaccineSubList implements Serializable{

	/**
	 * Held as text rather than a boolean, so the class does not check what values it may take.
	 */
	private String allow_edit;
	private String message;
	private String label_given_date;
	private String label_vac_date;
	/**
	 * Unlike the string fields, this is a primitive, so it reads false until setSelected is
	 * called. It is not transient, so it is serialized with the rest of the object.
	 */
	private boolean isSelected;

	public String getAllow_edit() {
		return allow_edit;
	}

	public void setAllow_edit(String allow_edit) {
		this.allow_edit = allow_edit;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getLabel_given_date() {
		return label_given_date;
	}

	public void setLabel_given_date(String label_given_date) {
		this.label_given_date = label_given_date;
	}

	public String getLabel_vac_date() {
		return label_vac_date;
	}

	public void setLabel_vac_date(String label_vac_date) {
		this.label_vac_date = label_vac_date;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	private String vac_type;

	private String label;

	/**
	 * As an int, an id that was never set reads 0, and that cannot be told apart from a real id of
	 * 0.
	 */
	private int id;


	private String dose_name;


	private String due_date;

	private String status;

	public String getVac_type() {
		return vac_type;
	}

	public void setVac_type(String vac_type) {
		this.vac_type = vac_type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDose_name() {
		return dose_name;
	}

	public void setDose_name(String dose_name) {
		this.dose_name = dose_name;
	}

	public String getDue_date() {
		return due_date;
	}

	public void setDue_date(String due_date) {
		this.due_date = due_date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
