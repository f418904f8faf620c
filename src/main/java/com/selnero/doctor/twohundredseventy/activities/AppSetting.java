package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.SmsSettingAdapter;
import com.selnero.doctor.twohundredseventy.adapters.UserPermissionAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.AppPermissionModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseAppPermissionList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetAppPermissionList;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDUpdateAppPermission;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * The practice's SMS setting switches and its app permissions (the "*_PERMISSION" keys). A
 * flipped switch shows the save icon, which sends both changed lists.
 */
public class AppSetting extends BaseActivity implements WSEventListener {

    RecyclerView list, permissionList;
    ImageView save;
    ArrayList<AppPermissionModel> settings = new ArrayList<>();
    ArrayList<AppPermissionModel> permissions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting);
        list = (RecyclerView) findViewById(R.id.history);
        list.setLayoutManager(new LinearLayoutManager(this));
        permissionList = (RecyclerView) findViewById(R.id.permission_list);
        permissionList.setLayoutManager(new LinearLayoutManager(this));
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
                ArrayList<AppPermissionModel> changed = new ArrayList<>(SmsSettingAdapter.getChangedList());
                changed.addAll(UserPermissionAdapter.getChangedList());
                cmd.addData("permission_list", new Gson().toJson(changed));
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, AppSetting.this).execute();
            }
        });
        Util.showProDialog(this);
        Cmd cmd = new CMDGetAppPermissionList();
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppPermissionList.class, this).execute();
    }

    /** 1 shows the save icon (something changed), anything else hides it. */
    public void showSaveIcon(int show) {
        save.setVisibility(show == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.action.equals("get_app_permission_list") && nResponse.isSuccess()) {
            settings.clear();
            permissions.clear();
            for (AppPermissionModel model : ((ResponseAppPermissionList) nResponse.data).getList()) {
                (model.getKey().endsWith("_PERMISSION") ? permissions : settings).add(model);
            }
            list.setAdapter(new SmsSettingAdapter(this, settings));
            permissionList.setAdapter(new UserPermissionAdapter(this, permissions));
            showSaveIcon(0);
        } else if (nResponse.action.equals("update_app_permission")) {
            if (nResponse.isSuccess()) {
                showSaveIcon(0);
            }
            Toast.makeText(this, "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
