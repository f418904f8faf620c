/*
 * Loads and edits the practice settings in three lists. On create it requests
 * get_app_permission_list and get_prescription_layout_list; the permission reply is split by key
 * suffix into SMS settings and "_PERMISSION" entries, each shown by its own adapter. Save merges
 * the changed entries both adapters report into one permission_list JSON and posts
 * update_app_permission. A layout action posts update_prescription_layout, and its reply triggers
 * a reload of the layouts. Every reply arrives in onWSResultEvent and is routed by its action
 * name.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.MultiPrescriptionAdapter;
import com.selnero.doctor.twohundredseventy.adapters.SmsSettingAdapter;
import com.selnero.doctor.twohundredseventy.adapters.UserPermissionAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.AppPermissionModel;
import com.selnero.doctor.twohundredseventy.datamodels.MultiPresModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseAppPermissionList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetAppPermissionList;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetPrescriptionLayoutList;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDUpdateAppPermission;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDUpdatePrescriptionLayout;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.network.cmds.ResponseMultiPres;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * The practice's SMS setting switches and its app permissions (the "*_PERMISSION" keys). A
 * flipped switch shows the save icon, which sends both changed lists. Below them, the practice's
 * prescription layouts: tap one to choose it, or delete it.
 */
public class AppSetting extends BaseActivity implements WSEventListener {

    /**
     * list holds the SMS settings, permissionList the permission entries, layoutList the
     * prescription layouts.
     */
    RecyclerView list, permissionList, layoutList;
    ImageView save;
    /**
     * Filled from the permission reply: entries whose key ends in "_PERMISSION" go to permissions,
     * the rest to settings.
     */
    ArrayList<AppPermissionModel> settings = new ArrayList<>();
    ArrayList<AppPermissionModel> permissions = new ArrayList<>();
    ArrayList<MultiPresModel> layouts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting);
        list = (RecyclerView) findViewById(R.id.history);
        list.setLayoutManager(new LinearLayoutManager(this));
        permissionList = (RecyclerView) findViewById(R.id.permission_list);
        permissionList.setLayoutManager(new LinearLayoutManager(this));
        layoutList = (RecyclerView) findViewById(R.id.prescription_layouts);
        // Three layouts per row.
        layoutList.setLayoutManager(new GridLayoutManager(this, 3));
        save = (ImageView) findViewById(R.id.apply);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showProDialog(AppSetting.this);
                Cmd cmd = new CMDUpdateAppPermission();
                // Copies the SMS adapter's changed entries first, then appends the permission
                // adapter's, so one request carries both; one flipped switch in each list sends
                // two entries.
                ArrayList<AppPermissionModel> changed = new ArrayList<>(SmsSettingAdapter.getChangedList());
                changed.addAll(UserPermissionAdapter.getChangedList());
                // The list goes out as a JSON string inside the command's data.
                cmd.addData("permission_list", new Gson().toJson(changed));
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, AppSetting.this).execute();
            }
        });
        // Only the permission request opens the dialog; the layout request sent next has none, and
        // whichever reply arrives first dismisses it.
        Util.showProDialog(this);
        Cmd cmd = new CMDGetAppPermissionList();
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppPermissionList.class, this).execute();
        loadPrescriptionLayouts();
    }

    void loadPrescriptionLayouts() {
        Cmd cmd = new CMDGetPrescriptionLayoutList();
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseMultiPres.class, this).execute();
    }

    /** A layout tapped in the list: "EDIT" makes it the practice's chosen layout. */
    public void setPrescription(MultiPresModel model, String action) {
        // The model's ID is a string parsed to int here; a non-numeric ID throws
        // NumberFormatException.
        update_prescription_layout(action, Integer.parseInt(model.getId()));
    }

    /** "EDIT" chooses the layout, "DELETE" removes it; the list is reloaded after. */
    public void update_prescription_layout(String action, int id) {
        Util.showProDialog(this);
        Cmd cmd = new CMDUpdatePrescriptionLayout();
        cmd.addData("action_type", action);
        cmd.addData("layout_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /** 1 shows the save icon (something changed), anything else hides it. */
    public void showSaveIcon(int show) {
        save.setVisibility(show == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Dismisses on every reply, including the layout list reply that opened no dialog of its
        // own.
        Util.dimissProDialog();
        // A failed permission load matches no branch and leaves the lists as they were.
        if (nResponse.action.equals("get_app_permission_list") && nResponse.isSuccess()) {
            settings.clear();
            permissions.clear();
            for (AppPermissionModel model : ((ResponseAppPermissionList) nResponse.data).getList()) {
                (model.getKey().endsWith("_PERMISSION") ? permissions : settings).add(model);
            }
            // New adapters on each load, so the lists show only this reply's entries.
            list.setAdapter(new SmsSettingAdapter(this, settings));
            permissionList.setAdapter(new UserPermissionAdapter(this, permissions));
            // A fresh load has no changes yet, so save is hidden.
            showSaveIcon(0);
        } else if (nResponse.action.equals("update_app_permission")) {
            if (nResponse.isSuccess()) {
                // Hidden only on success, so after a failed save the icon stays and the save can
                // be retried.
                showSaveIcon(0);
            }
            // "" + turns a null message into the text "null" rather than throwing.
            Toast.makeText(this, "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (nResponse.action.equals("get_prescription_layout_list")) {
            layouts.clear();
            // A failed reply or a null list leaves the grid empty instead of keeping the old
            // layouts.
            if (nResponse.isSuccess() && ((ResponseMultiPres) nResponse.data).getList() != null) {
                layouts.addAll(((ResponseMultiPres) nResponse.data).getList());
            }
            layoutList.setAdapter(new MultiPrescriptionAdapter(this, layouts, "SETTING"));
        } else if (nResponse.action.equals("update_prescription_layout")) {
            Toast.makeText(this, "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            // Reloads whether or not the update succeeded, so the grid shows the server's current
            // layouts.
            loadPrescriptionLayouts();
        }
    }
}
