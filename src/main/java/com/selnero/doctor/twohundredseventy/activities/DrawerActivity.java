/*
 * Runs the home screen: drawer entries swap fragments into one container, which starts with the
 * dashboard or the poll factory. A static instance lets other code reach the live activity.
 * showChatSupport toggles a drawer entry through it, and viewUpdateHandler receives replies posted
 * from elsewhere. The branch picker dialog is built from a server list and closed through
 * close_location_dialog, which reloads the dashboard. AppGlobals.tabnumber is written here when
 * the coins and poll-factory entries open and read on first creation.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.HospitalSelectLocationAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.Channel;
import com.selnero.doctor.twohundredseventy.datamodels.HospitalBranchmodel;
import com.selnero.doctor.twohundredseventy.fragments.ConsentListFragment;
import com.selnero.doctor.twohundredseventy.fragments.Dashboard;
import com.selnero.doctor.twohundredseventy.fragments.GroupsTabFragment;
import com.selnero.doctor.twohundredseventy.fragments.Dashboard_Support_Fragment;
import com.selnero.doctor.twohundredseventy.fragments.PollFactoryFragment;
import com.selnero.doctor.twohundredseventy.fragments.Tab3;
import com.selnero.doctor.twohundredseventy.fragments.TickitFragment;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDhospital_get_branch_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.services.ReadSmsService;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * The home: a drawer of entries beside the dashboard.
 */
public class DrawerActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the most recently created activity. Set in onCreate and cleared in onDestroy only
     * while it still refers to that activity.
     */
    public static DrawerActivity instance;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private Dialog location_dialog;

    /**
     * Takes the replies that ChannelService posts from its worker thread; a failed one is shown.
     * A channel just created (its add_channel or add_subscriber reply carries it) opens in its
     * detail screen.
     */
    public Handler viewUpdateHandler = new Handler() {
        // The Handler has no explicit looper, so it runs on the thread that built this field, the
        // main thread. The reply is read from the bundle under "Serializable". A missing reply
        // does nothing, and a successful one whose data is not a Channel is ignored.
        public void handleMessage(Message msg) {
            NetworkResponse nResponse = (NetworkResponse) msg.getData().getSerializable("Serializable");
            if (nResponse != null && !nResponse.isSuccess()) {
                Toast.makeText(DrawerActivity.this, nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (nResponse != null && nResponse.data instanceof Channel) {
                startActivity(new Intent(DrawerActivity.this, ChannelDetailActivity.class)
                        .putExtra("Serializable", (Channel) nResponse.data));
            }
        }
    };

    /**
     * Null before any onCreate and after the current activity is destroyed, so callers must check
     * it.
     */
    public static DrawerActivity getinstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        instance = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Only on first creation. After recreation, the fragment manager restores whichever
        // fragment was showing.
        if (savedInstanceState == null) {
            // Tab 4 is the poll factory (PollActivity opens it after sharing a poll there).
            Util.loadFragment2(this, R.id.container, AppGlobals.tabnumber == 4 ? new PollFactoryFragment() : new Dashboard(), false);
        }
        // Books appointments from incoming "BOOK" SMS while the app runs.
        ReadSmsService.start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still refers to this activity, so destroying an older
        // instance does not wipe a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * "YES" shows the chat support entry in the drawer, anything else hides it.
     */
    public static void showChatSupport(String show) {
        // Does nothing when no DrawerActivity exists. The comparison ignores case, and a null
        // argument hides the entry.
        if (instance != null) {
            instance.navigationView.getMenu().findItem(R.id.nav_chat_support).setVisible("YES".equalsIgnoreCase(show));
        }
    }

    /**
     * A hospital app shows the data of one branch: the user picks it here, from the server's list.
     */
    public void show_location_dialog() {
        Cmd cmd = new CMDhospital_get_branch_list();
        // No response class is given, so the branches are read from the raw JSON under data.list.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, new WSEventListener() {
            @Override
            public void onWSResultEvent(NetworkResponse nResponse) {
                // The reply can arrive after the activity has started finishing; no dialog is
                // built then.
                if (isFinishing()) {
                    return;
                }
                if (!nResponse.isSuccess()) {
                    Toast.makeText(DrawerActivity.this, nResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Gson turns data.list into branch models for the selection adapter, which
                // receives this activity.
                ArrayList<HospitalBranchmodel> branches = new Gson().fromJson(nResponse.getJsonObject().optJSONObject("data")
                        .optJSONArray("list").toString(), new TypeToken<ArrayList<HospitalBranchmodel>>() {
                }.getType());
                location_dialog = new Dialog(DrawerActivity.this);
                location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                location_dialog.setContentView(R.layout.select_location_dialog);
                // Not cancelable, so back and outside taps do not close it. It is dismissed in
                // close_location_dialog.
                location_dialog.setCancelable(false);
                RecyclerView list = (RecyclerView) location_dialog.findViewById(R.id.location_list);
                list.setLayoutManager(new LinearLayoutManager(DrawerActivity.this));
                list.setAdapter(new HospitalSelectLocationAdapter(DrawerActivity.this, branches));
                location_dialog.show();
            }
        }).execute();
    }

    /**
     * A branch was picked: the home reloads with that branch's data.
     */
    public void close_location_dialog() {
        // Null when no dialog was built. The dashboard is reloaded either way, so it shows the
        // picked branch's data.
        if (location_dialog != null) {
            location_dialog.dismiss();
        }
        Util.loadFragment2(this, R.id.container, new Dashboard(), false);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes for every selection, including entries not handled below.
        drawerLayout.closeDrawers();
        if (item.getItemId() == R.id.nav_coins) {
            // Tab3 fetches the balance on resume only when it is the current tab (10).
            AppGlobals.tabnumber = 10;
            Util.loadFragment2(this, R.id.container, new Tab3(), true);
        } else if (item.getItemId() == R.id.nav_groups) {
            // Entries other than coins and poll factory leave AppGlobals.tabnumber unchanged.
            Util.loadFragment2(this, R.id.container, new GroupsTabFragment(), true);
        } else if (item.getItemId() == R.id.nav_chat_support) {
            Util.loadFragment2(this, R.id.container, new Dashboard_Support_Fragment(), true);
        } else if (item.getItemId() == R.id.nav_poll_factory) {
            // While this value holds, a fresh onCreate opens the poll factory instead of the
            // dashboard.
            AppGlobals.tabnumber = 4;
            Util.loadFragment2(this, R.id.container, new PollFactoryFragment(), true);
        } else if (item.getItemId() == R.id.nav_consents) {
            Util.loadFragment2(this, R.id.container, new ConsentListFragment(), true);
        } else if (item.getItemId() == R.id.nav_tickets) {
            Util.loadFragment2(this, R.id.container, new TickitFragment(), true);
        }
        // Returning true marks the item as handled, so the drawer shows it as selected.
        return true;
    }
}
