package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.fragments.Dashboard;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.utilities.Util;

/**
 * The home: a drawer of entries beside the dashboard.
 */
public class DrawerActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static DrawerActivity instance;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    /**
     * Takes the replies that ChannelService posts from its worker thread; a failed one is shown.
     */
    public Handler viewUpdateHandler = new Handler() {
        public void handleMessage(Message msg) {
            NetworkResponse nResponse = (NetworkResponse) msg.getData().getSerializable("Serializable");
            if (nResponse != null && !nResponse.isSuccess()) {
                Toast.makeText(DrawerActivity.this, nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };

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
        if (savedInstanceState == null) {
            Util.loadFragment2(this, R.id.container, new Dashboard(), false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * "YES" shows the chat support entry in the drawer, anything else hides it.
     */
    public static void showChatSupport(String show) {
        if (instance != null) {
            instance.navigationView.getMenu().findItem(R.id.nav_chat_support).setVisible("YES".equalsIgnoreCase(show));
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        drawerLayout.closeDrawers();
        return true;
    }
}
