/*
 * Builds the tabbed vaccination screen for one child and publishes that child through shared
 * statics. onCreate copies the extras into static fields and AppGlobals: child_id, a folder_id
 * reset to 0, the activity itself and fragment_from. It then builds only the tab fragments whose
 * classes can be loaded and sets the pager. Last, it asks the server for the child's growth graph.
 * onWSResultEvent takes folder_id and FOLDER_NAME from that reply's folder_data, so folder_id
 * stays 0 until the reply arrives. onDestroy clears AppGlobals.vaccinationActivity only while it
 * still points at this instance.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_child_graph;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Vaccination screen of one child: extras ID (child id; 0 is the user's own child), NAME,
 * SUBTITLE and FOLDER_NAME. Its tabs are the vaccine-wise schedule, the date-wise schedule, the
 * file categories of the child's folder and the growth form; each tab is built by its class name and
 * shows once that class is in the app. The folder (AppGlobals.folder_id, FOLDER_NAME) is the one the
 * server names for the child in the growth graph's folder_data.
 */
public class VaccinationActivity extends BaseActivity implements WSEventListener {

    /**
     * These are static, so opening a second VaccinationActivity replaces the values the first one
     * set.
     */
    public static int child_id;
    public static String name, subtitle, FOLDER_NAME;

    /**
     * Each TAB_CLASSES entry is appended to this prefix to form the full class name that gets
     * loaded.
     */
    private static final String FRAGMENTS = "com.selnero.doctor.twohundredseventy.fragments.";
    /**
     * The order matches tabTitles index for index, and the loop relies on that pairing.
     */
    private static final String[] TAB_CLASSES = {"VaccinewiseScheduleFragment", "DatewiseScheduleFragment", "DocumentCategoryFragment", "AddGrowthFragment"};

    private final ArrayList<Fragment> tabs = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vaccination_activity);
        child_id = getIntent().getIntExtra("ID", 0);
        name = getIntent().getStringExtra("NAME");
        subtitle = getIntent().getStringExtra("SUBTITLE");
        FOLDER_NAME = getIntent().getStringExtra("FOLDER_NAME");
        AppGlobals.child_id = child_id;
        // Resetting the folder id to 0 stops a previous child's folder id from being used before
        // this child's graph reply arrives.
        AppGlobals.folder_id = 0;
        AppGlobals.vaccinationActivity = this;
        AppGlobals.fragment_from = "VaccinationActivity";

        ((TextView) findViewById(R.id.header)).setText(name != null ? name : getString(R.string.vaccination));
        ((TextView) findViewById(R.id.subtitle)).setText(subtitle != null ? subtitle : "");
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String[] tabTitles = {getString(R.string.vaccine_wise), getString(R.string.date_wise), getString(R.string.medical_records),
                "" + AppGlobals.change_to_hindi(R.string.addgrowthvac, this)};
        // A class that cannot be found skips both its fragment and its title, so tabs and titles
        // stay the same length and in step. Example: without DatewiseScheduleFragment there are
        // three tabs, vaccine-wise, medical records and growth.
        for (int i = 0; i < TAB_CLASSES.length; i++) {
            try {
                Class.forName(FRAGMENTS + TAB_CLASSES[i]);
            } catch (ClassNotFoundException e) {
                continue;
            }
            // Fragment.instantiate creates the fragment through its no-argument constructor.
            tabs.add(Fragment.instantiate(this, FRAGMENTS + TAB_CLASSES[i]));
            titles.add(tabTitles[i]);
        }

        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);

        Cmd cmd = new CMDget_child_graph();
        cmd.addData("child_id", child_id);
        // The request goes out after the pager is set up, so the tabs show before folder_id is
        // known.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // A failed reply or a different action changes nothing, and folder_id keeps the 0 set in
        // onCreate.
        if (nResponse.isSuccess() && nResponse.action.equals("get_child_graph")) {
            try {
                // The expected shape is data.folder_data with folder_id and folder_name. A missing
                // key throws and is only logged. Example: if folder_id is present but folder_name
                // is missing, folder_id is updated while FOLDER_NAME keeps the value from the
                // intent extra.
                JSONObject folder = new JSONObject(nResponse.respStr).getJSONObject("data").getJSONObject("folder_data");
                AppGlobals.folder_id = folder.getInt("folder_id");
                FOLDER_NAME = folder.getString("folder_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The check keeps a newer instance that has already registered itself in AppGlobals from
        // being cleared by an older one's destruction.
        if (AppGlobals.vaccinationActivity == this) {
            AppGlobals.vaccinationActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Hands the pager the fragment instances prebuilt in onCreate instead of creating new ones.
     */
    private class TabAdapter extends FragmentPagerAdapter {

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position runs from 0 to tabs.size() - 1, which matches titles because both lists are
            // filled together.
            return tabs.get(position);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
