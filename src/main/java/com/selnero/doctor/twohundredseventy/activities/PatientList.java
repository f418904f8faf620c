/*
 * Hosts two tabbed lists in one container: the chat patients list (SubscriberListForChat) at
 * position 0 and TopDownloadFragment at position 1. onCreate adds the first list once and builds
 * the tabs. Selecting a tab swaps the container's fragment and shows only the count view that
 * belongs to that tab. Each swap also sets the shared AppGlobals.Patient_list_tab flag to 1.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.fragments.TopDownloadFragment;

/**
 * The practice's patients to chat with (SubscriberListForChat, count shows how many there are) and,
 * on the second tab, every subscriber of the app (TopDownloadFragment, counted in tabcount).
 */
public class PatientList extends BaseActivity {

    /**
     * Public; the code here only switches its visibility.
     */
    public TextView count;
    public TextView tabcount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_list);
        count = (TextView) findViewById(R.id.count);
        tabcount = (TextView) findViewById(R.id.tabcount);
        ((TextView) findViewById(R.id.appname)).setText(AppGlobals.change_to_hindi(R.string.patintlist, this));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list loads on its first resume.
        AppGlobals.Patient_list_tab = 1;
        // After a recreation the fragment manager restores the earlier fragment itself, so adding
        // again would put a second list on top of it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new SubscriberListForChat()).commit();
        }
        // Tabs are added in this order so that positions 0 and 1 match showTab. The listener is
        // attached after they are added, so selecting the first tab here does not call showTab;
        // the count views keep their layout visibility until a tab is picked.
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(AppGlobals.change_to_hindi(R.string.patintlist, this)));
        tabs.addTab(tabs.newTab().setText(AppGlobals.change_to_hindi(R.string.subscribers, this)));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /** Each tab's list and count; the patients' list loads on resume only when asked to. */
    private void showTab(int position) {
        // Tab 0 shows count and tab 1 shows tabcount; the other one is hidden.
        count.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        tabcount.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        // A new fragment every time, so switching back to a tab starts its list from scratch.
        Fragment list = position == 0 ? new SubscriberListForChat() : new TopDownloadFragment();
        AppGlobals.Patient_list_tab = 1;
        // No back stack entry is added, so Back leaves the activity instead of returning to the
        // previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, list).commit();
    }
}
