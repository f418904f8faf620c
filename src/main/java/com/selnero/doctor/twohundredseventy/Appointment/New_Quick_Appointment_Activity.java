/*
 * Hosts a two-page appointment screen whose page order, tab labels and icons depend on the app
 * category and the user's role, read from AppGlobals and from the "MyPrefs" shared preferences.
 * onCreate reads the role and feature flags, sets shared globals from the intent, and builds the
 * pager through setupViewPager. It then wires the header: the back arrow, a popup menu whose items
 * are shown or hidden per role, and two tab views that switch pages. A page-change listener finds
 * the visible fragment by its pager tag, recolors the header for it and calls its onResume. The
 * static counters stafftabCount8 and stafftabCount9 in AppGlobals are set to 1 or 0 as pages are
 * shown or menu screens are opened.
 */
package com.selnero.doctor.twohundredseventy.Appointment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.selnero.doctor.twohundredseventy.activities.AppointmentAddStaff;
import com.selnero.doctor.twohundredseventy.activities.Appointment_reminder_activity;
import com.selnero.doctor.twohundredseventy.activities.Appointment_setting_activity;
import com.selnero.doctor.twohundredseventy.activities.BaseActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.NewDocumentMain;
import com.selnero.doctor.twohundredseventy.activities.VaccineChildrenList;

import java.util.ArrayList;
import java.util.List;

/**
 * Its fields are filled once in onCreate and then read later by the click listeners, the page
 * listener and onBackPressed.
 */
public class New_Quick_Appointment_Activity extends BaseActivity {

    /**
     * These names follow the layout ids, not the page they show. For ADMIN and STAFF, the
     * book_appointment views belong to the tab that opens page 0, which holds New_My_Appointment.
     */
    ImageView my_appointment, book_appointment, back, menu_icon;
    RelativeLayout book_appointment_tab, my_appointment_tab;
    TextView book_appointment_txt, my_appointment_txt;
    /**
     * Role and feature flags loaded from preferences in onCreate. The popup menu and the initial
     * page choice call equalsIgnoreCase on them, so each branch taken needs its keys to be stored.
     */
    String appointment_user_role,show_user_to_vaccination,vaccination,show_user_to_document,document_managment;
    /**
     * Built once in setupViewPager, which fixes which fragment sits at page 0 and which at page 1.
     */
    ViewPagerAdapter adapter;
    String update_notification;
    private Handler mHandler=new Handler();
    /**
     * onCreate replaces the "0" default with the "appointment_id" extra, and getStringExtra
     * returns null when that extra is absent.
     */
    String appointment_id="0";
    boolean is_day_wise=true;
    /**
     * The order in onCreate matters: views are found and the role is read before setupViewPager,
     * which sets text and drawables on those views and reads the stored role. The page listener is
     * attached before the initial setCurrentItem.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPref = getSharedPreferences("MyPrefs", 0);
        setContentView(R.layout.new_quick_appointment_activity);
        my_appointment = (ImageView) findViewById(R.id.my_appointment);
        book_appointment = (ImageView) findViewById(R.id.book_appointment);
        book_appointment_tab = (RelativeLayout) findViewById(R.id.book_appointment_tab);
        my_appointment_tab = (RelativeLayout) findViewById(R.id.my_appointment_tab);
        book_appointment_txt = (TextView) findViewById(R.id.book_appointment_txt);
        my_appointment_txt = (TextView) findViewById(R.id.my_appointment_txt);
        back=(ImageView) findViewById(R.id.back);
        menu_icon=(ImageView) findViewById(R.id.menu_icon);
        appointment_user_role = sharedPref.getString("appointment_user_role", null);
        show_user_to_vaccination = sharedPref.getString("SHOW_USER_TO_VACCINATION", null);
        vaccination = sharedPref.getString("VACCINATION", null);
        document_managment = sharedPref.getString("DOCUMENT_MANAGEMENT", null);
        show_user_to_document  = sharedPref.getString("SHOW_DOCUMENT_TO_USER", null);
        appointment_id = getIntent().getStringExtra("appointment_id");
        // Without a "hospital" extra the shared global is set to an empty string, so a value left
        // from an earlier launch does not carry into this screen.
        if (getIntent().hasExtra("hospital")) {
            AppGlobals.hospital_doctor_id = getIntent().getStringExtra("hospital");
        } else {
            AppGlobals.hospital_doctor_id = "";
        }
        appointment_id = getIntent().getStringExtra("appointment_id");
        update_notification=getIntent().getStringExtra("update_notification");
        // This check reads the role from AppGlobals, not the preference field. In a hospital app a
        // USER gets no menu icon, so the popup listener below never runs for them.
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")&&AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
            menu_icon.setVisibility(View.GONE);
        }
        AppGlobals.appointment_setting_for="NEW";
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // update_notification comes only from the intent extra. onBackPressed, which the
                // back arrow and the home item call, and the initial tab choice both call
                // equalsIgnoreCase on it, so the extra must be present.
                onBackPressed();
            }
        });
        // The popup is inflated again on each tap, so item visibility is recomputed from the
        // current fields every time. The reminder item shows for ADMIN and STAFF. The setting item
        // shows for ADMIN, for STAFF only in the hospital category, and for no other role.
        menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(New_Quick_Appointment_Activity.this, menu_icon);
                //Inflating the Popup using xml file
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_appointment, popup.getMenu());
                Menu menu = popup.getMenu();
                MenuItem patient_child = menu.findItem(R.id.action_patient);
                MenuItem folder = menu.findItem(R.id.action_medical_report);
                MenuItem reminder = menu.findItem(R.id.appointment_reminder);
                MenuItem setting = menu.findItem(R.id.appointment_setting);
                MenuItem reffer_earn = menu.findItem(R.id.reffer_earn);
                // The refer-and-earn item is always hidden, and its click case below only consumes
                // the event.
                reffer_earn.setVisible(false);
                if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                    reminder.setVisible(true);
                    setting.setVisible(true);
                    if (vaccination.equalsIgnoreCase("YES")) {
                        patient_child.setVisible(true);
                    } else {
                        patient_child.setVisible(false);
                    }
                    if (document_managment.equalsIgnoreCase("YES")) {
                        folder.setVisible(true);
                    } else {
                        folder.setVisible(false);
                    }
                } else if (appointment_user_role.equalsIgnoreCase("STAFF")) {
                    reminder.setVisible(true);
                    setting.setVisible(false);
                    // In the hospital category, STAFF regains the setting item that the previous
                    // line hid.
                    if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                        setting.setVisible(true);
                    }
                    if (vaccination.equalsIgnoreCase("YES")) {
                        patient_child.setVisible(true);
                    } else {
                        patient_child.setVisible(false);
                    }
                    if (document_managment.equalsIgnoreCase("YES")) {
                        folder.setVisible(true);
                    } else {
                        folder.setVisible(false);
                    }
                } else {
                    // Any role other than ADMIN or STAFF is governed by the SHOW_* flags instead
                    // of the feature flags.
                    reminder.setVisible(false);
                    setting.setVisible(false);
                    if (show_user_to_vaccination.equalsIgnoreCase("YES")) {
                        patient_child.setVisible(true);
                    } else {
                        patient_child.setVisible(false);
                    }
                    if (show_user_to_document.equalsIgnoreCase("YES")) {
                        folder.setVisible(true);
                    } else {
                        folder.setVisible(false);
                    }
                    // When both flags are "NO", the icon is hidden for the rest of the activity's
                    // life. The popup built in this tap is still shown once by popup.show below.
                    if (show_user_to_document.equalsIgnoreCase("NO") && show_user_to_vaccination.equalsIgnoreCase("NO")) {
                        menu_icon.setVisibility(View.GONE);
                    }
                }
                // The hospital category overrides every role branch above: the vaccination and
                // document items are hidden for all roles.
                if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                    patient_child.setVisible(false);
                    folder.setVisible(false);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Takes the same route as the back arrow.
                            case android.R.id.home: {
                                onBackPressed();
                                return true;
                            }
                            case R.id.action_patient: {
                                Intent intent = new Intent(getApplicationContext(), VaccineChildrenList.class);
                                intent.putExtra("MOBILE", "");
                                startActivity(intent);
                                return true;
                            }
                            case R.id.action_medical_report: {
                                Intent intent2 = new Intent(getApplicationContext(), NewDocumentMain.class);
                                intent2.putExtra("MOBILE", "");
                                startActivity(intent2);
                                return true;
                            }
                            case R.id.appointment_reminder: {
                                Intent intent3 = new Intent(getApplicationContext(), Appointment_reminder_activity.class);
                                startActivity(intent3);
                                // Opening reminders resets both counters to 0. Opening settings
                                // sets both to 1, except on the hospital STAFF path, which leaves
                                // them unchanged.
                                AppGlobals.stafftabCount8 = 0;
                                AppGlobals.stafftabCount9 = 0;
                                return true;
                            }
                            case R.id.appointment_setting: {
                                if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                                    if(AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")){
                                        Intent intent=new Intent(New_Quick_Appointment_Activity.this,AppointmentAddStaff.class);
                                        // AppGlobals.doctor_id must hold a decimal integer string,
                                        // since Integer.parseInt throws NumberFormatException
                                        // otherwise. The value travels as an int extra named "ID".
                                        intent.putExtra("ID", Integer.parseInt(AppGlobals.doctor_id));
                                        startActivity(intent);
                                    }
                                    else {
                                        AppGlobals.stafftabCount8 = 1;
                                        AppGlobals.stafftabCount9 = 1;
                                        Intent intent4 = new Intent(getApplicationContext(), Appointment_setting_activity.class);
                                        startActivity(intent4);
                                    }
                                }else {
                                    AppGlobals.stafftabCount8 = 1;
                                    AppGlobals.stafftabCount9 = 1;
                                    Intent intent4 = new Intent(getApplicationContext(), Appointment_setting_activity.class);
                                    startActivity(intent4);
                                }
                                return true;
                            }
                            case R.id.reffer_earn: {
                                return true;
                            }
                            default:
                                // Items not handled above fall through to the activity's
                                // onOptionsItemSelected.
                                return onOptionsItemSelected(item);
                        }
                    }
                });
                popup.show();
            }
        });
        // setupViewPager must run before the page listener and the initial setCurrentItem, because
        // both rely on the adapter's two pages.
        final ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        setupViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // FragmentPagerAdapter tags each fragment it adds as "android:switcher:" + pager
                // view id + ":" + item id. getItemId is not overridden here, so the item id equals
                // the position. The lookup returns the fragment the FragmentManager holds, which
                // need not be the object stored in mFragmentList.
                android.support.v4.app.Fragment currentFragment=getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.viewPager + ":"
                                + pager.getCurrentItem());
                // Example: for ADMIN, page 1 is New_Quick_Book_Appointment, so selecting it turns
                // book_appointment_txt light blue and my_appointment_txt white, with backgrounds 3
                // and 4. For USER the same fragment is page 0 and gets white and light blue, with
                // backgrounds 1 and 2. When the AppGlobals role matches the stored role, the
                // styling therefore follows the position: page 0 always gets background and
                // background2, and page 1 gets background3 and background4.
                if (currentFragment instanceof New_Quick_Book_Appointment)
                {
                    if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                        book_appointment_txt.setTextColor(getResources().getColor(R.color.lightnluecolor));
                        my_appointment_txt.setTextColor(Color.WHITE);
                        back.setColorFilter(getResources().getColor(R.color.lightnluecolor));
                        menu_icon.setColorFilter(getResources().getColor(R.color.white));
                        my_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background3));
                        book_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background4));
                    }else{
                        book_appointment_txt.setTextColor(Color.WHITE);
                        my_appointment_txt.setTextColor(getResources().getColor(R.color.lightnluecolor));
                        back.setColorFilter(getResources().getColor(R.color.white));
                        menu_icon.setColorFilter(getResources().getColor(R.color.lightnluecolor));
                        book_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background));
                        my_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background2));
                    }
                    // Showing the booking page sets stafftabCount9 to 1. With only two pages, both
                    // fragments stay attached, so the fragment's onResume is called here by hand
                    // to refresh it on each selection.
                    AppGlobals.stafftabCount9 = 1;
                    ((New_Quick_Book_Appointment) currentFragment).onResume();
                }else if(currentFragment instanceof New_My_Appointment){
                    // Showing the my-appointments page sets stafftabCount8 to 1, then applies the
                    // same position-based styling as the branch above.
                    AppGlobals.stafftabCount8 = 1;
                    if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                        book_appointment_txt.setTextColor(Color.WHITE);
                        my_appointment_txt.setTextColor(getResources().getColor(R.color.lightnluecolor));
                        back.setColorFilter(getResources().getColor(R.color.white));
                        menu_icon.setColorFilter(getResources().getColor(R.color.lightnluecolor));
                        book_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background));
                        my_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background2));
                    }else{
                        book_appointment_txt.setTextColor(getResources().getColor(R.color.lightnluecolor));
                        my_appointment_txt.setTextColor(Color.WHITE);
                        back.setColorFilter(getResources().getColor(R.color.lightnluecolor));
                        menu_icon.setColorFilter(getResources().getColor(R.color.white));
                        my_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background3));
                        book_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background4));
                    }
                    ((New_My_Appointment) currentFragment).onResume();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Any role other than ADMIN or STAFF, when not opened from the Dashboard, starts on page
        // 1, which for those roles holds New_My_Appointment. The page-1 styling is applied
        // directly here. Example: with update_notification "Dashboard" the pager stays on page 0.
        // This check uses the stored role field, not AppGlobals.
        if (!update_notification.equalsIgnoreCase("Dashboard")&&!appointment_user_role.equalsIgnoreCase("ADMIN")&&!appointment_user_role.equalsIgnoreCase("STAFF")) {
            pager.setCurrentItem(1);
            AppGlobals.stafftabCount8 = 1;
            book_appointment_txt.setTextColor(getResources().getColor(R.color.lightnluecolor));
            my_appointment_txt.setTextColor(Color.WHITE);
            back.setColorFilter(getResources().getColor(R.color.lightnluecolor));
            menu_icon.setColorFilter(getResources().getColor(R.color.white));
            my_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background3));
            book_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background4));
        }
        // This tab switches by position, so it always opens page 0, whichever fragment the role
        // put there.
        book_appointment_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(0);

            }
        });
        // Always opens page 1, which for ADMIN and STAFF is the booking page.
        my_appointment_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(1);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Hardware back finishes when opened from the Dashboard, and otherwise it opens
        // DrawerActivity and finishes this screen.
        if(update_notification.equalsIgnoreCase("Dashboard"))
            finish();
        else{
            Intent intent4 = new Intent(getApplicationContext(), DrawerActivity.class);
            startActivity(intent4);
            finish();
        }
    }
    /**
     * Page order: in the hospital category, ADMIN and STAFF get New_My_Appointment then
     * New_Quick_Book_Appointment, while RECEPTIONIST and other roles get the reverse. Otherwise,
     * ADMIN and STAFF get My then Book, labelled other_quick_appointment, and other roles get the
     * reverse. The hospital branch reads the role from AppGlobals and the other branch reads the
     * preference field. "Hospital" matches the "HOSPITAL" checks elsewhere because the comparison
     * ignores case.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if(AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                // The icon drawables are swapped along with the page order, so
                // my_appointment_dashboard1 always sits on the tab that opens New_My_Appointment.
                book_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard1));
                my_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard2));
                book_appointment_txt.setText(getResources().getString(R.string.doctor_myappointmenthospital));
                my_appointment_txt.setText(getResources().getString(R.string.book_appointment));
                adapter.addFrag(new New_My_Appointment(), getResources().getString(R.string.doctor_myappointmenthospital));
                adapter.addFrag(new New_Quick_Book_Appointment(), getResources().getString(R.string.book_appointment));
            }
            else if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")){
                book_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard2));
                my_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard1));
                book_appointment_txt.setText(getResources().getString(R.string.book_appointment));
                my_appointment_txt.setText(getResources().getString(R.string.doctor_myappointmenthospital));
                adapter.addFrag(new New_Quick_Book_Appointment(), getResources().getString(R.string.book_appointment));
                adapter.addFrag(new New_My_Appointment(), getResources().getString(R.string.doctor_myappointmenthospital));
            }
            else {
                book_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard2));
                my_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard1));
                book_appointment_txt.setText(getResources().getString(R.string.book_appointment));
                my_appointment_txt.setText(getResources().getString(R.string.doctor_myappointment));
                adapter.addFrag(new New_Quick_Book_Appointment(), getResources().getString(R.string.book_appointment));
                adapter.addFrag(new New_My_Appointment(), getResources().getString(R.string.doctor_myappointment));
            }
        }else {
            // Outside the hospital category the role comes from the stored preference, so it must
            // be present.
            if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF")) {
                book_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard1));
                my_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard2));
                book_appointment_txt.setText(getResources().getString(R.string.doctor_myappointmenthospital));
                my_appointment_txt.setText(getResources().getString(R.string.other_quick_appointment));
                adapter.addFrag(new New_My_Appointment(), getResources().getString(R.string.doctor_myappointmenthospital));
                adapter.addFrag(new New_Quick_Book_Appointment(), getResources().getString(R.string.other_quick_appointment));
            } else {
                book_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard2));
                my_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard1));
                book_appointment_txt.setText(getResources().getString(R.string.other_quick_appointment));
                my_appointment_txt.setText(getResources().getString(R.string.doctor_myappointment));
                adapter.addFrag(new New_Quick_Book_Appointment(), getResources().getString(R.string.other_quick_appointment));
                adapter.addFrag(new New_My_Appointment(), getResources().getString(R.string.doctor_myappointment));
            }
        }

        // Both counters are set to 1 on every pager setup, before either page is selected.
        AppGlobals.stafftabCount8 = 1;
        AppGlobals.stafftabCount9 = 1;
        // The adapter is attached only after both addFrag calls, because ViewPager reads getCount
        // when the adapter is set.
        viewPager.setAdapter(adapter);
    }
    /**
     * Keeps two parallel lists where index i in each describes page i. addFrag appends to both, so
     * the lists always have the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<android.support.v4.app.Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment
            // under that position's tag.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // For every branch of setupViewPager this is 2.
            return mFragmentList.size();
        }

        public void addFrag(android.support.v4.app.Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * Returns the list entry for the position, the same as getItem, not the fragment found by
         * its tag.
         */
        public android.support.v4.app.Fragment getRegisteredFragment(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the title added by addFrag at the same index as the fragment.
            return mFragmentTitleList.get(position);
        }

    }

}
