/*
 * Base for server commands: each subclass supplies only a command name, while this class builds an
 * insertion-ordered map of common request fields and serialises it to JSON. Callers add
 * per-request fields with addData, then send getCmd() as the endpoint name and getJsonData() as
 * the body, as AddUserlogHandler does.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import android.content.Context;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public abstract class AbstractCmd implements Cmd {

	public AbstractCmd() {

		// The constructor body runs after the field initializer, so this replaces the map created
		// at declaration. The common values are read from preferences and AppGlobals when the
		// command is built, not when it is sent.
		data = new LinkedHashMap<String, Object>();
		data.put("user_id", AppPreferences.getInstance(AppGlobals.appContext).getUserId());
		data.put("app_key", "MBROADCAST");
		data.put("device_type", "ANDROID");
		data.put("thin_app_id", 260);
		data.put("mobile", AppPreferences.getInstance(AppGlobals.appContext).getMobileNo());
		data.put("role_id", AppPreferences.getInstance(AppGlobals.appContext).getRoleId());
		data.put("app_version_name", AppGlobals.getVersionName());
		if (AppGlobals.App_category != null && !AppGlobals.App_category.equalsIgnoreCase("")) {
			data.put("main_app_category", AppGlobals.App_category);
		}
		if (AppGlobals.App_category != null && AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {

			// For the HOSPITAL category a branch_id is always sent; an empty stored value is sent
			// as "0".
			String default_branch_id = AppGlobals.appContext.getSharedPreferences("hospital_branch_id", Context.MODE_PRIVATE).getString("branch_id", "");
			if (default_branch_id.equalsIgnoreCase("")) {
				data.put("branch_id", "0");
			} else {
				data.put("branch_id", default_branch_id);
			}
		}

		data.put("doctor_id", AppGlobals.doctor_id);

	}

	protected LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();

	@Override
	public LinkedHashMap<String, Object> getData() {
		return data;
	}

	/**
	 * Replaces the whole map, which drops the common fields unless the caller's map includes them.
	 */
	public void setData(LinkedHashMap<String, Object> data) {
		this.data = data;
	}

	@Override
	public void addData(String key, Object value) {
		// A duplicate key overwrites the earlier value but keeps that key's original position in
		// the JSON order.
		data.put(key, value);

	}

	@Override
	public String getJsonData() {
		return getJsonData(data);
	}

	public static String getJsonData(LinkedHashMap<String, Object> data) {
		JSONObject jsonObject = new JSONObject(data);
		return jsonObject.toString();
	}

	@Override
	public abstract String getCmd();

}
