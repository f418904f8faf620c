/*
 * Shows a two-tab appointment screen whose tabs and overflow menu depend on the app category and
 * the user's appointment role. onCreate reads role and feature flags from the "MyPrefs"
 * preferences and the launching intent, then builds the pager and the tab headers. setupViewPager
 * fixes which fragment sits at each position, and setupTabIcons must label those positions in the
 * same order. The tab listener refreshes the fragment that becomes visible, and the popup menu
 * re-checks item visibility on every tap. Several AppGlobals fields are written here and shared
 * with the screens this one starts.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.fragments.Doctor_quick_appointment;
import com.selnero.doctor.twohundredseventy.fragments.Staff_appointment_list;
import com.selnero.doctor.twohundredseventy.fragments.User_appointment_list;

import java.util.ArrayList;
import java.util.List;

/**
 * Hospital branches test AppGlobals.appointment_user_role, while the other branches test the role
 * read from preferences in onCreate, so the two sources can place the same user differently.
 */
public class Appointment_activity extends BaseActivity {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ImageView back;
    RelativeLayout menu_icon;
    /**
     * Replaced in onCreate by the intent's "appointment_id" extra, which is null when the extra is
     * absent.
     */
    String appointment_id = "0";
    /**
     * All of these are filled in onCreate, and each preference is read with a null default. The
     * menu and tab code call equalsIgnoreCase on them, so the preferences and the
     * "update_notification" extra must be present before this screen opens.
     */
    String update_notification, vaccination, show_user_to_vaccination, document_managment, show_user_to_document, appointment_user_role;

    /**
     * Order matters here: the pager must have its adapter before tabLayout.setupWithViewPager
     * creates tabs, and the tabs must exist before setupTabIcons and the initial tab selection
     * touch them by index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_setting_layout);
        SharedPreferences sharedPref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        appointment_user_role = sharedPref.getString("appointment_user_role", null);
        show_user_to_vaccination = sharedPref.getString("SHOW_USER_TO_VACCINATION", null);

        vaccination = sharedPref.getString("VACCINATION", null);
        document_managment = sharedPref.getString("DOCUMENT_MANAGEMENT", null);
        show_user_to_document = sharedPref.getString("SHOW_DOCUMENT_TO_USER", null);
        // Read again further down with the same result; the value is kept in a field but is not
        // used elsewhere in this activity.
        appointment_id = getIntent().getStringExtra("appointment_id");

        // Without a "hospital" extra the shared doctor id is reset to an empty string, so a value
        // left by an earlier screen does not carry over.
        if (getIntent().hasExtra("hospital")) {
            AppGlobals.hospital_doctor_id = getIntent().getStringExtra("hospital");
        } else {
            AppGlobals.hospital_doctor_id = "";
        }

        // Written to a shared global that other screens can read to tell how the settings flow was
        // entered.
        AppGlobals.appointment_setting_for = "OLD";
        appointment_id = getIntent().getStringExtra("appointment_id");
        update_notification = getIntent().getStringExtra("update_notification");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        back = (ImageView) findViewById(R.id.back);
        menu_icon = (RelativeLayout) findViewById(R.id.menu_icon);
        // The back arrow runs the same path as the system back key, so both routes return to the
        // dashboard in the same way.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Must run before setupWithViewPager, because TabLayout builds one tab per adapter page
        // and setupTabIcons indexes those tabs.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        tabLayout.setupWithViewPager(viewPager);

        // Replaces the plain adapter titles with inflated custom_tab views, each carrying an icon
        // above its text.
        setupTabIcons();
        // Hospital users with the USER role get no overflow menu at all.
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL") && AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
            menu_icon.setVisibility(View.GONE);
        }
        // When the screen is not opened from the dashboard, plain users start on tab 1. For a
        // non-hospital USER the pager order is quick appointment then user list, so index 1 is
        // their own appointment list.
        if (!update_notification.equalsIgnoreCase("Dashboard")) {
            if (!appointment_user_role.equalsIgnoreCase("ADMIN") && !appointment_user_role.equalsIgnoreCase("STAFF")) {

                // A hospital user with appoint_hide_tab == 1 has only one page, so getTabAt(1)
                // would return null. This guard skips the selection in that case.
                if (tabLayout.getTabCount() > 1) {
                    tabLayout.getTabAt(1).select();
                }
                AppGlobals.stafftabCount4 = 1;
            }
        }

        // Visibility is recomputed on every tap from the fields read in onCreate, so the menu
        // always matches the stored flags without rebuilding the activity.
        menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(Appointment_activity.this, menu_icon);
                //Inflating the Popup using xml file
                MenuInflater menuInflater = popup.getMenuInflater();
                menuInflater.inflate(R.menu.menu_appointment, popup.getMenu());
                Menu menu = popup.getMenu();
                MenuItem action_fullDetails = menu.findItem(R.id.action_patient);
                MenuItem action_discard = menu.findItem(R.id.action_medical_report);
                MenuItem appointment_reminder = menu.findItem(R.id.appointment_reminder);
                MenuItem appointment_setting = menu.findItem(R.id.appointment_setting);
                MenuItem reffer_earn = menu.findItem(R.id.reffer_earn);
                // The referral item is hidden for every role, and its click case below only
                // consumes the event.
                reffer_earn.setVisible(false);

                // ADMIN sees reminders and settings, and the vaccination and document items follow
                // the VACCINATION and DOCUMENT_MANAGEMENT flags.
                if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                    appointment_reminder.setVisible(true);
                    appointment_setting.setVisible(true);
                    if (vaccination.equalsIgnoreCase("YES")) {

                        action_fullDetails.setVisible(true);
                    } else {

                        action_fullDetails.setVisible(false);
                    }
                    if (document_managment.equalsIgnoreCase("YES")) {

                        action_discard.setVisible(true);
                    } else {
                        action_discard.setVisible(false);
                    }

                } else if (appointment_user_role.equalsIgnoreCase("STAFF")) {

                    // STAFF gets reminders but no settings, except in the hospital category, where
                    // the next check turns settings back on.
                    appointment_reminder.setVisible(true);
                    appointment_setting.setVisible(false);
                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL"))
                    {
                        appointment_setting.setVisible(true);
                    }
                    if (vaccination.equalsIgnoreCase("YES")) {

                        action_fullDetails.setVisible(true);
                    } else {

                        action_fullDetails.setVisible(false);
                    }
                    if (document_managment.equalsIgnoreCase("YES")) {

                        action_discard.setVisible(true);
                    } else {
                        action_discard.setVisible(false);
                    }
                } else {

                    // Other roles see neither reminders nor settings. Their vaccination and
                    // document items follow the separate SHOW_USER_TO_* flags instead of the admin
                    // flags.
                    appointment_reminder.setVisible(false);
                    appointment_setting.setVisible(false);
                    if (show_user_to_vaccination.equalsIgnoreCase("YES")) {

                        action_fullDetails.setVisible(true);
                    } else {

                        action_fullDetails.setVisible(false);
                    }
                    if (show_user_to_document.equalsIgnoreCase("YES")) {

                        action_discard.setVisible(true);
                    } else {
                        action_discard.setVisible(false);
                    }
                    // When both user-facing flags are "NO" the popup would have no visible items,
                    // so the menu icon itself is hidden. This popup still opens because show()
                    // runs afterwards.
                    if (show_user_to_document.equalsIgnoreCase("NO") && show_user_to_vaccination.equalsIgnoreCase("NO")) {
                        menu_icon.setVisibility(View.GONE);
                    }

                }

                // Applied after the role branches, so in the hospital category it overrides any
                // visibility set above and hides both items for every role.
                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                    action_fullDetails.setVisible(false);
                    action_discard.setVisible(false);
                }

                // Every handled case returns true to consume the click. Unknown ids are passed to
                // the activity's onOptionsItemSelected.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_patient:
                                Intent intent = new Intent(getApplicationContext(), VaccineChildrenList.class);
                                intent.putExtra("MOBILE", "");
                                startActivity(intent);
                                return true;
                            case R.id.action_medical_report:
                                Intent intent2 = new Intent(getApplicationContext(), NewDocumentMain.class);
                                intent2.putExtra("MOBILE", "");
                                startActivity(intent2);
                                return true;
                            case R.id.reffer_earn:
                                return true;

                            case R.id.appointment_reminder:
                                Intent intent3 = new Intent(getApplicationContext(), Appointment_reminder_activity.class);

                                startActivity(intent3);
                                return true;

                            case R.id.appointment_setting:
                                // Hospital STAFF open the staff screen for the current doctor, and
                                // everyone else opens appointment settings with both stafftab
                                // counters set to 1 beforehand.
                                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                                    if (AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                                        Intent intent4 = new Intent(Appointment_activity.this, AppointmentAddStaff.class);
                                        // AppGlobals.doctor_id must hold a decimal integer string.
                                        // parseInt throws NumberFormatException otherwise, for
                                        // example on an empty string.
                                        intent4.putExtra("ID", Integer.parseInt(AppGlobals.doctor_id));
                                        startActivity(intent4);
                                    } else {
                                        AppGlobals.stafftabCount3 = 1;
                                        AppGlobals.stafftabCount4 = 1;
                                        Intent intent4 = new Intent(getApplicationContext(), Appointment_setting_activity.class);
                                        startActivity(intent4);
                                    }
                                } else {
                                    AppGlobals.stafftabCount3 = 1;
                                    AppGlobals.stafftabCount4 = 1;
                                    Intent intent4 = new Intent(getApplicationContext(), Appointment_setting_activity.class);
                                    startActivity(intent4);
                                }


                                return true;

                            // Mirrors onBackPressed: from the dashboard the screen just closes,
                            // otherwise DrawerActivity is started and this screen finishes.
                            case android.R.id.home:
                                if (update_notification.equalsIgnoreCase("Dashboard")) {

                                    finish();
                                } else {
                                    Intent intent4 = new Intent(getApplicationContext(), DrawerActivity.class);
                                    startActivity(intent4);
                                    finish();
                                }
                                return true;

                            default:
                                return Appointment_activity.this.onOptionsItemSelected(item);
                        }
                    }

                });

                popup.show(); //showing popup menu
            }
        });

    }

    /**
     * Decorates the tabs that setupWithViewPager created. Each branch must label position 0 and
     * position 1 to match the fragment order chosen in setupViewPager for the same category and
     * role.
     */
    private void setupTabIcons() {
        // Hospital STAFF and ADMIN have Staff_appointment_list first, so the "my appointment"
        // label goes on tab 0 and the quick-appointment label on tab 1.
        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF") || AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {

                TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                // Only ADMIN reaches this check with one of these roles and gets the
                // hospital-specific wording; STAFF falls to the plain "my appointment" text.
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTION") || AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                    tabTwo.setText(getResources().getString(R.string.doctor_myappointmenthospital));
                } else {
                    tabTwo.setText(getResources().getString(R.string.doctor_myappointment));
                }

                tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_appointment_dashboard1, 0, 0);
                tabLayout.getTabAt(0).setCustomView(tabTwo);
                AppGlobals.stafftabCount4 = 1;
                // The listener is attached before tab 1 is styled; setting a custom view does not
                // select the tab, so no refresh fires here.
                tabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));
                TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                tabOne.setText(getResources().getString(R.string.other_quick_appointment));
                tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_appointment_dashboard2, 0, 0);
                tabLayout.getTabAt(1).setCustomView(tabOne);
            } else {
                TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                tabOne.setText(getResources().getString(R.string.other_quick_appointment));
                tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_appointment_dashboard2, 0, 0);
                tabLayout.getTabAt(0).setCustomView(tabOne);

                TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);

                tabTwo.setText(getResources().getString(R.string.doctor_myappointment));

                tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_appointment_dashboard1, 0, 0);
                // Targets the last tab rather than index 1. With appoint_hide_tab == 1 there is
                // one tab, so getTabCount() - 1 = 0 and this label overwrites the
                // quick-appointment label just placed on tab 0, matching the single
                // User_appointment_list page. With two pages it is index 1.
                tabLayout.getTabAt(tabLayout.getTabCount() - 1).setCustomView(tabTwo);
                AppGlobals.stafftabCount3 = 1;
                tabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));
            }
        } else {
            // Outside the hospital category the role comes from preferences. ADMIN and STAFF see
            // their list first, and others see quick appointment first, matching setupViewPager.
            if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF")) {

                TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                tabTwo.setText(getResources().getString(R.string.doctor_myappointment));
                tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_appointment_dashboard1, 0, 0);
                tabLayout.getTabAt(0).setCustomView(tabTwo);
                AppGlobals.stafftabCount4 = 1;
                tabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));
                TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                tabOne.setText(getResources().getString(R.string.other_quick_appointment));
                tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_appointment_dashboard2, 0, 0);
                tabLayout.getTabAt(1).setCustomView(tabOne);
            } else {
                TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                tabOne.setText(getResources().getString(R.string.other_quick_appointment));
                tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_appointment_dashboard2, 0, 0);
                tabLayout.getTabAt(0).setCustomView(tabOne);

                TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);

                tabTwo.setText(getResources().getString(R.string.doctor_myappointment));

                tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_appointment_dashboard1, 0, 0);
                tabLayout.getTabAt(1).setCustomView(tabTwo);
                AppGlobals.stafftabCount3 = 1;
                tabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));
            }
        }

    }

    /**
     * Builds a listener that moves the pager to the chosen tab and then asks the now-visible
     * fragment to reload its data.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener(final ViewPager viewPager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // FragmentPagerAdapter registers each page under the tag "android:switcher:" +
                // pager id + ":" + position. The lookup returns null for a page not yet added, and
                // then no instanceof test matches, so nothing is refreshed.
                Fragment regFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem());

                // The role checks mirror setupViewPager, but each branch tests the fragment's
                // class rather than its position, so a refresh reaches the right method whichever
                // order the pages are in.
                if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                    if (AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF") || AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                        if (regFragment instanceof Staff_appointment_list) {
                            Staff_appointment_list staffAppointmentList = (Staff_appointment_list) regFragment;
                            staffAppointmentList.get_doctor_list();
                        } else if (regFragment instanceof Doctor_quick_appointment) {
                            Doctor_quick_appointment doctor_quick_appointment = (Doctor_quick_appointment) regFragment;
                            doctor_quick_appointment.get_doctor_list("0");
                        }

                    } else if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                        if (regFragment instanceof Doctor_quick_appointment) {
                            Doctor_quick_appointment doctor_quick_appointment = (Doctor_quick_appointment) regFragment;
                            doctor_quick_appointment.get_doctor_list("0");
                        } else if (regFragment instanceof Staff_appointment_list) {
                            Staff_appointment_list staffAppointmentList = (Staff_appointment_list) regFragment;
                            staffAppointmentList.get_doctor_list();
                        }
                    } else {
                        // Hospital users other than STAFF, ADMIN and RECEPTIONIST reload either
                        // the quick-appointment doctor list or their own appointment list, both
                        // starting from 0.
                        if (regFragment instanceof Doctor_quick_appointment) {
                            Doctor_quick_appointment doctor_quick_appointment = (Doctor_quick_appointment) regFragment;
                            doctor_quick_appointment.get_doctor_list("0");
                        } else if (regFragment instanceof User_appointment_list) {
                            User_appointment_list user_appointment_list = (User_appointment_list) regFragment;
                            user_appointment_list.get_appointment_customer_list(0);
                        }
                    }
                } else {

                    // Non-hospital branches use the role from preferences and call the same
                    // refresh methods as the hospital branches.
                    if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF")) {
                        if (regFragment instanceof Staff_appointment_list) {
                            Staff_appointment_list staffAppointmentList = (Staff_appointment_list) regFragment;
                            staffAppointmentList.get_doctor_list();
                        } else if (regFragment instanceof Doctor_quick_appointment) {
                            Doctor_quick_appointment doctor_quick_appointment = (Doctor_quick_appointment) regFragment;
                            doctor_quick_appointment.get_doctor_list("0");
                        }

                    } else {
                        if (regFragment instanceof Doctor_quick_appointment) {
                            Doctor_quick_appointment doctor_quick_appointment = (Doctor_quick_appointment) regFragment;
                            doctor_quick_appointment.get_doctor_list("0");
                        } else if (regFragment instanceof User_appointment_list) {
                            User_appointment_list user_appointment_list = (User_appointment_list) regFragment;
                            user_appointment_list.get_appointment_customer_list(0);
                        }
                    }
                }
            }

            // Leaving a tab needs no cleanup, and re-tapping the current tab does not trigger a
            // reload.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }


    /**
     * Creates the fragments in the order that tab positions, tab labels and the initial selection
     * in onCreate all depend on. Changing an order here requires the matching branch in
     * setupTabIcons to change too.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());


        // Hospital RECEPTIONIST is the only role given the quick-appointment page before the staff
        // list.
        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                adapter.addFrag(new Staff_appointment_list(), getResources().getString(R.string.doctor_myappointment));
                adapter.addFrag(new Doctor_quick_appointment(), getResources().getString(R.string.other_quick_appointment));
            } else if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                adapter.addFrag(new Doctor_quick_appointment(), getResources().getString(R.string.other_quick_appointment));
                adapter.addFrag(new Staff_appointment_list(), getResources().getString(R.string.doctor_myappointment));
            } else {
                // A hide flag of 1 leaves a single page, which is why onCreate checks the tab
                // count and setupTabIcons labels the last tab.
                if (AppGlobals.appoint_hide_tab == 1) {
                    adapter.addFrag(new User_appointment_list(), getResources().getString(R.string.doctor_myappointment));
                } else {
                    adapter.addFrag(new Doctor_quick_appointment(), getResources().getString(R.string.other_quick_appointment));
                    adapter.addFrag(new User_appointment_list(), getResources().getString(R.string.doctor_myappointment));
                }
            }

        } else {
            if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF")) {
                adapter.addFrag(new Staff_appointment_list(), getResources().getString(R.string.doctor_myappointment));
                adapter.addFrag(new Doctor_quick_appointment(), getResources().getString(R.string.other_quick_appointment));
            } else {
                adapter.addFrag(new Doctor_quick_appointment(), getResources().getString(R.string.other_quick_appointment));
                adapter.addFrag(new User_appointment_list(), getResources().getString(R.string.doctor_myappointment));
            }
        }
        // Setting the adapter before setupWithViewPager runs is what gives TabLayout its tab
        // count.
        viewPager.setAdapter(adapter);
        // Keeps the tab indicator in step when the user swipes pages rather than tapping tabs.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The returned listener is not attached here; the one that receives tab events is
        // installed in setupTabIcons.
        onTabSelectedListener(viewPager);

    }

    /**
     * Calls super first, which already finishes this activity; the branch then decides whether
     * DrawerActivity is opened in its place.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // An "update_notification" of "Dashboard" means the screen came from the dashboard, so
        // back simply closes it. Any other value returns the user to the drawer screen.
        if (update_notification.equalsIgnoreCase("Dashboard")) {

            finish();
        } else {
            Intent intent4 = new Intent(getApplicationContext(), DrawerActivity.class);
            startActivity(intent4);

        }
    }

    /**
     * Holds the pages and titles in two parallel lists. Index i in one list always pairs with
     * index i in the other because addFrag is the only method that appends to them.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments are created up front in setupViewPager. FragmentPagerAdapter calls getItem
         * only for positions it has not already attached under its tag.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Positions come from the pager and stay within 0 to getCount() - 1, so the list lookup
         * does not go out of range.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Calls must happen before setAdapter; adding pages later would change getCount without
         * notifying the pager.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * TabLayout uses these titles for its tabs, and setupTabIcons then covers them with custom
         * views.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
