/*
 * Hosts four appointment-settings tabs in a ViewPager and loads each tab's list whenever that tab
 * is selected. The fragments start as field instances, but after recreation the instances the
 * fragment manager restored replace them before the adapter is built. Tab positions come from the
 * order of addFrag and must match the cases in load(). The first tab gets no page-change event, so
 * it is loaded through a posted call.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.fragments.Appointment_address_fragment;
import com.selnero.doctor.twohundredseventy.fragments.Appointment_department_fragment;
import com.selnero.doctor.twohundredseventy.fragments.Appointment_doctor_fragment;
import com.selnero.doctor.twohundredseventy.fragments.Appointment_service_fragment;

/**
 * The appointment settings: staff, services, categories and addresses, one tab each. A tab's list
 * is loaded when the tab is shown.
 */
public class Appointment_setting_activity extends BaseActivity {

    ViewPager viewPager;
    Appointment_doctor_fragment doctor_fragment = new Appointment_doctor_fragment();
    Appointment_service_fragment service_fragment = new Appointment_service_fragment();
    Appointment_department_fragment department_fragment = new Appointment_department_fragment();
    Appointment_address_fragment address_fragment = new Appointment_address_fragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, points the fields at the fragments the manager restored, matched by
        // class, so load() calls those instances. Any class not found keeps its new field
        // instance.
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof Appointment_doctor_fragment) doctor_fragment = (Appointment_doctor_fragment) f;
                else if (f instanceof Appointment_service_fragment) service_fragment = (Appointment_service_fragment) f;
                else if (f instanceof Appointment_department_fragment) department_fragment = (Appointment_department_fragment) f;
                else if (f instanceof Appointment_address_fragment) address_fragment = (Appointment_address_fragment) f;
            }
        }
        setContentView(R.layout.appointment_setting_activity);
        setTitle(getString(R.string.appointment_setting));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 3 with four pages keeps every page alive once created, so a tab switch never
        // destroys a fragment whose list load() is about to fetch.
        viewPager.setOffscreenPageLimit(3);
        // The addFrag order fixes positions 0 to 3, which load() switches on. Reordering the pages
        // here needs the same change in load().
        NewDocumentMain.ViewPagerAdapter pages = new NewDocumentMain.ViewPagerAdapter(getSupportFragmentManager());
        pages.addFrag(doctor_fragment, getString(R.string.appointment_staff));
        pages.addFrag(service_fragment, getString(R.string.appointment_service));
        pages.addFrag(department_fragment, getString(R.string.appointment_category));
        pages.addFrag(address_fragment, getString(R.string.appointment_address));
        viewPager.setAdapter(pages);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Each selection refetches that tab's list from offset 0, so returning to a tab reloads
        // it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                load(position);
            }
        });
        // onPageSelected does not fire for the initial page, so tab 0 is loaded explicitly.
        // Posting it lets the pager set up its pages first.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                load(0);
            }
        });
    }

    /**
     * Asks the fragment at the given tab position to fetch its list from offset 0. A position
     * outside 0 to 3 does nothing.
     */
    private void load(int position) {
        switch (position) {
            case 0:
                doctor_fragment.appointment_get_staff_list(0);
                break;
            case 1:
                service_fragment.get_appointment_service_list(0);
                break;
            case 2:
                department_fragment.get_appointment_category_list(0);
                break;
            case 3:
                address_fragment.get_appointment_address_list(0);
                break;
        }
    }
}
