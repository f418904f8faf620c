/*
 * A serializable holder for three lists of CmsListModel. Each setter stores the list reference it
 * is given and each getter returns that same reference, so a change made through either side is
 * seen by the other. Any list reads null until set.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ViewListMainModel implements Serializable {

	private ArrayList<CmsListModel> like_list;

	private ArrayList<CmsListModel> share_list;

	private ArrayList<CmsListModel> view_list;

	public ArrayList<CmsListModel> getLike_list() {
		return like_list;
	}

	public void setLike_list(ArrayList<CmsListModel> like_list) {
		this.like_list = like_list;
	}

	public ArrayList<CmsListModel> getShare_list() {
		return share_list;
	}

	public void setShare_list(ArrayList<CmsListModel> share_list) {
		this.share_list = share_list;
	}

	public ArrayList<CmsListModel> getView_list() {
		return view_list;
	}

	public void setView_list(ArrayList<CmsListModel> view_list) {
		this.view_list = view_list;
	}
}
