/*
 * A record of an id, a title and four weight values, all as strings. Unlike the other records here
 * it does not implement Serializable. Its fields are package-private, so code in the same package
 * can bypass the accessors.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

public class WeightListModel {
	String id;
	String title;
	String top_weight;
	String bottom_weight;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTop_weight() {
		return top_weight;
	}

	public void setTop_weight(String top_weight) {
		this.top_weight = top_weight;
	}

	public String getBottom_weight() {
		return bottom_weight;
	}

	public void setBottom_weight(String bottom_weight) {
		this.bottom_weight = bottom_weight;
	}

	public String getLeft_weight() {
		return left_weight;
	}

	public void setLeft_weight(String left_weight) {
		this.left_weight = left_weight;
	}

	public String getMiddle_weight() {
		return middle_weight;
	}

	public void setMiddle_weight(String middle_weight) {
		this.middle_weight = middle_weight;
	}

	/**
	 * Declared after their accessors, these two fields belong with the four declared at the top.
	 */
	String left_weight;
	String middle_weight;

}
