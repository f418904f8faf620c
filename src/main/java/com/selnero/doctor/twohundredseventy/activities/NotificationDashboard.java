/*
 * Shows notification pages in tabs: setup() reads feature flags from the "MyPrefs" preferences and
 * builds tablist, setupViewPager turns selected tab ids into fragments held by ViewPagerAdapter,
 * and TabLayout mirrors the adapter's pages. setup() runs in onCreate and again in every onResume,
 * so each resume discards the previous list and adapter and builds new ones. The header count is
 * refreshed by the clear-all button, by onResume and by a local "refresh_dashboard" broadcast.
 * That broadcast is only received between onResume and onPause. The clear-all button and the
 * broadcast also reload the chat page when it is the current one. Chat read state lives in
 * ChatDao, which both the count and the clear-all action go through.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.NotificationTabMenus;
import com.selnero.doctor.twohundredseventy.fragments.ChatNotifyFragment;
import com.selnero.doctor.twohundredseventy.fragments.ConfrenceNotifyFragment;
import com.selnero.doctor.twohundredseventy.fragments.DocumentNotifyFragment;
import com.selnero.doctor.twohundredseventy.fragments.GroupsTabFragment;
import com.selnero.doctor.twohundredseventy.fragments.PaymentNotifyFragment;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification screen. It builds a tab list from the feature flags stored in "MyPrefs"; the tabs
 * with ids 8 (Chat), 9 (Groups), 10 (conferences), 12 (payment) and 13 (My Drive) get pager pages. The header count shows the total from ChatDao.
 */
public class NotificationDashboard extends BaseActivity {
    private ImageView back;
    private TextView clearall;

    /**
     * Rebuilt from scratch by each setup() call; its order decides page order, since
     * setupViewPager walks it front to back.
     */
    ArrayList<NotificationTabMenus> tablist=new ArrayList<>();
    /**
     * Replaced by a new adapter on every setup() call, which happens on every resume.
     */
    ViewPagerAdapter pageradapter;
   private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView count;

    /**
     * Indexed by tab id for Chat (8), Groups (9), appointment (11), payment (12) and My Drive
     * (13); the conference and vaccination tabs both take index 1. With fourteen entries, valid
     * indexes run 0 to 13.
     */
    private int[] tabIcons = {
            R.drawable.event,
            R.drawable.conference_notify,
            R.drawable.lostfound_notify,
            R.drawable.quest_head,
            R.drawable.buy_notify,
            R.drawable.sell_notify,
            R.drawable.rent_head,
            R.drawable.borrow_head,
            R.drawable.rent_head,
            R.drawable.chat_head,
            R.drawable.message_notify,
            R.drawable.message_notify,
            R.drawable.message_notify,
            R.drawable.message_notify
    };
    /**
     * Each holds the raw string from "MyPrefs", or null when the key is absent; setup() compares
     * several of them against "YES" ignoring case.
     */
    String CREATE_EVENT_PERMISSION,CREATE_LOST_FOUND_PERMISSION,CREATE_QUEST_BUY_SELL_PERMISSION,CREATE_TEXT_CONFERENCE_PERMISSION,CREATE_POLL_PERMISSION,CREATE_TICKET_PERMISSION;
    String EVENT,LOST_FOUND,TEXT_CONFERENCE,QUEST_BUY_SELL,POLL,TICKET;
    String EVENT_FACTORY_PERMISSION,POLL_FACTORY_PERMISSION,CONFERENCE_FACTORY_PERMISSION,LOST_FOUND_FACTORY_PERMISSION,APPOINTMENT,PAYMENT,DOCUMENT_MANAGEMENT,GULLAK,SETTING,NOTIFICATION;
    String SHOW_DOCUMENT_TO_USER,SHOW_PAYMENT_TO_USER;
    String VACCINATION;
    TextView mCustomTabTextView1,mCustomTabTextView2,mCustomTabTextView3,mCustomTabTextView4,mCustomTabTextView5,mCustomTabTextView6,mCustomTabTextView7,mCustomTabTextView8,mCustomTabTextView9,mCustomTabTextView10,mCustomTabTextView11,mCustomTabTextView12,mCustomTabTextView13;
    TextView tabCount1,tabCount2,tabCount3,tabCount4,tabCount5,tabCount6,tabCount7,tabCount8,tabCount9,tabCount10,tabCount11,tabCount12,tabCount13;
    View v1,v2,v3,v4,v5,v6,v7,v8,v9,v10,v11,v12,v13;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificaction_dashboard);
        back=(ImageView) findViewById(R.id.back);
        clearall = (TextView) findViewById(R.id.clearall);

        com.selnero.doctor.twohundredseventy.utilities.Util.applyRippleEffect(clearall);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run after setContentView because it looks up the pager and tab views; it also
        // assigns viewPager, which the clear-all listener and the broadcast receiver read.
        setup();

        if(AppGlobals.dashBoardNotificationTabCount == 8){
            viewPager.setCurrentItem(8);
        }
        clearall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every stored chat as read (status 1) before recounting, so updateCount
                // then shows the total left after the update.
                ChatDao.getInstance(NotificationDashboard.this).updateAllReadStatus(1);
                updateCount();
                // FragmentPagerAdapter tags its pages as "android:switcher:<pagerId>:<position>"
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem());
                // Only the chat page reloads its list; other pages are left as they are. If no
                // fragment exists yet for the current position, the lookup returns null,
                // instanceof is false and nothing is reloaded.
                if (fragment instanceof ChatNotifyFragment) {
                    ChatNotifyFragment eventsFragment = (ChatNotifyFragment) fragment;
                    eventsFragment.getList();
                }
            }
        });
    }

    public void setup() {

        // All flags come from the same private "MyPrefs" file; getString returns the null default
        // for any missing key.
        SharedPreferences sharedPref = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        CREATE_EVENT_PERMISSION = sharedPref.getString("CREATE_EVENT_PERMISSION", null);
        CREATE_LOST_FOUND_PERMISSION = sharedPref.getString("CREATE_LOST_FOUND_PERMISSION", null);
        CREATE_QUEST_BUY_SELL_PERMISSION = sharedPref.getString("CREATE_QUEST_BUY_SELL_PERMISSION", null);
        CREATE_TEXT_CONFERENCE_PERMISSION = sharedPref.getString("CREATE_TEXT_CONFERENCE_PERMISSION", null);
        CREATE_POLL_PERMISSION = sharedPref.getString("CREATE_POLL_PERMISSION", null);
        CREATE_TICKET_PERMISSION = sharedPref.getString("CREATE_TICKET_PERMISSION", null);
        EVENT = sharedPref.getString("EVENT",null);
        LOST_FOUND = sharedPref.getString("LOST_FOUND",null);
        TEXT_CONFERENCE = sharedPref.getString("TEXT_CONFERENCE", null);
        QUEST_BUY_SELL = sharedPref.getString("QUEST_BUY_SELL",null);
        POLL = sharedPref.getString("POLL", null);
        TICKET = sharedPref.getString("TICKET",null);
        EVENT_FACTORY_PERMISSION = sharedPref.getString("EVENT_FACTORY_PERMISSION", null);
        POLL_FACTORY_PERMISSION = sharedPref.getString("POLL_FACTORY_PERMISSION", null);
        CONFERENCE_FACTORY_PERMISSION = sharedPref.getString("CONFERENCE_FACTORY_PERMISSION", null);
        LOST_FOUND_FACTORY_PERMISSION = sharedPref.getString("LOST_FOUND_FACTORY_PERMISSION", null);
        APPOINTMENT = sharedPref.getString("APPOINTMENT",null);
        PAYMENT = sharedPref.getString("PAYMENT",null);
        DOCUMENT_MANAGEMENT = sharedPref.getString("DOCUMENT_MANAGEMENT",null);
        GULLAK = sharedPref.getString("GULLAK", null);
        SETTING = sharedPref.getString("SETTING", null);
        NOTIFICATION = sharedPref.getString("NOTIFICATION",null);
        SHOW_DOCUMENT_TO_USER = sharedPref.getString("SHOW_DOCUMENT_TO_USER",null);
        SHOW_PAYMENT_TO_USER = sharedPref.getString("SHOW_PAYMENT_TO_USER",null);
        VACCINATION = sharedPref.getString("VACCINATION",null);

        String APP_CATEGORY = sharedPref.getString("APP_CATEGORY", null);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Prefix for string resource names. For example, "DOCTOR" gives "doctor_", so the
        // conference tab title is looked up as "doctor_conferences". A category other than the
        // five listed leaves it null.
        String cat=null;
        if(APP_CATEGORY.equalsIgnoreCase("DOCTOR")){
            cat="doctor_";
        }else if(APP_CATEGORY.equalsIgnoreCase("SCHOOL")){
            cat="school_";
        }else if(APP_CATEGORY.equalsIgnoreCase("SALON")){
            cat="salon_";
        }
        else if(APP_CATEGORY.equalsIgnoreCase("HOSPITAL")){
            cat="hospital_";
        }
        else if(APP_CATEGORY.equalsIgnoreCase("OTHER")){
            cat="other_";
        }
        // Cleared first because setup() runs again on each onResume; without this, every resume
        // would append another copy of each tab.
        tablist.clear();
        // Chat and Groups are added unconditionally and in that order, so they are always the
        // first two pages.
        NotificationTabMenus model0 = new NotificationTabMenus();
        model0.setId(8);
        model0.setTabname("Chat");
        model0.setTabResId(tabIcons[8]);
        tablist.add(model0);

        NotificationTabMenus m0 = new NotificationTabMenus();
        m0.setId(9);
        m0.setTabname("Groups");
        m0.setTabResId(tabIcons[9]);
        tablist.add(m0);

        // The conference tab needs both the feature flag and the create permission set to "YES".
        if(TEXT_CONFERENCE.equalsIgnoreCase("YES") && CREATE_TEXT_CONFERENCE_PERMISSION.equalsIgnoreCase("YES")){
            NotificationTabMenus model4 = new NotificationTabMenus();
            model4.setId(10);
            model4.setTabname(Util.getStringResourceByName(this,cat+"conferences"));
            model4.setTabResId(tabIcons[1]);
            tablist.add(model4);
        }
        // This entry reuses the conference title and icon under id 1; setupViewPager has no branch
        // for id 1, so it gets no page.
        if(VACCINATION.equalsIgnoreCase("YES")){
            NotificationTabMenus m00 = new NotificationTabMenus();
            m00.setId(1);
            m00.setTabname(Util.getStringResourceByName(this,cat+"conferences"));
            m00.setTabResId(tabIcons[1]);
            tablist.add(m00);
        }
        // Id 11 has no branch in setupViewPager either, so the appointment entry stays in tablist
        // without a page.
        if(APPOINTMENT.equalsIgnoreCase("YES")){
            NotificationTabMenus m00 = new NotificationTabMenus();
            m00.setId(11);
            m00.setTabname(Util.getStringResourceByName(this,cat+"appointment"));
            m00.setTabResId(tabIcons[11]);
            tablist.add(m00);
        }
        if(PAYMENT.equalsIgnoreCase("YES")){
            NotificationTabMenus m00 = new NotificationTabMenus();
            m00.setId(12);
            m00.setTabname(Util.getStringResourceByName(this,cat+"payment"));
            m00.setTabResId(tabIcons[12]);
            tablist.add(m00);
        }
        if(DOCUMENT_MANAGEMENT.equalsIgnoreCase("YES")){
            NotificationTabMenus m000 = new NotificationTabMenus();
            m000.setId(13);
            m000.setTabname(Util.getStringResourceByName(this,cat+"My_Drive"));
            m000.setTabResId(tabIcons[13]);
            tablist.add(m000);
        }

        // The adapter is set before setupWithViewPager so the tabs are created from its page count
        // and titles.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The count is refreshed before the pages are rebuilt, which picks up reads made while the
        // screen was hidden.
        updateCount();
        setup();
        // Register to receive messages.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("refresh_dashboard"));
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

    }

    // Our handler for received Intents. This will be called whenever an Intent
    // with an action named "refresh_dashboard" is broadcasted.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message extra is only logged; any broadcast on this action triggers the same
            // refresh.
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message: " + message);
            updateCount();
            // Same lookup as in clear-all: only a ChatNotifyFragment at the current position
            // reloads its list.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem());
            if (fragment instanceof ChatNotifyFragment) {
                ChatNotifyFragment eventsFragment = (ChatNotifyFragment) fragment;
                eventsFragment.getList();
            }

        }
    };

    public void updateCount(){
        // The only place count is assigned, so the view is looked up again on each call.
        count= (TextView) findViewById(R.id.count);
        count.setText(""+ ChatDao.getInstance(this).getAllTotalCount());
    }


    /**
     * Tabs 8 (Chat), 9 (Groups), 10, 12 and 13 (My Drive) get a page, titled from tablist. Other tabs in
     * the list produce no page.
     */
    private void setupViewPager(ViewPager viewPager) {
        // FragmentPagerAdapter first looks for an existing fragment by its position tag in this
        // manager, so after a rebuild a fragment already attached at a position can be reattached
        // instead of the new instance passed to addFrag.
        pageradapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Walks tablist in order and skips unmatched ids. For example, with only conference and
        // payment enabled, the pages are Chat 0, Groups 1, conference 2 and payment 3.
        for(int i=0;i<tablist.size();i++){
            if(tablist.get(i).getId() == 8){
                pageradapter.addFrag(new ChatNotifyFragment(), tablist.get(i).getTabname());
            } else if (tablist.get(i).getId() == 9) {
                pageradapter.addFrag(new GroupsTabFragment(), tablist.get(i).getTabname());
            } else if (tablist.get(i).getId() == 10) {
                pageradapter.addFrag(new ConfrenceNotifyFragment(), tablist.get(i).getTabname());
            } else if (tablist.get(i).getId() == 12) {
                pageradapter.addFrag(new PaymentNotifyFragment(), tablist.get(i).getTabname());
            } else if (tablist.get(i).getId() == 13) {
                pageradapter.addFrag(new DocumentNotifyFragment(), tablist.get(i).getTabname());
            }
        }

        viewPager.setAdapter(pageradapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFrag fills together, so one
     * position indexes both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment tagged for this position
            // exists in the manager yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * All pages are added before setAdapter; this method does not call notifyDataSetChanged,
         * so it cannot announce pages added afterwards.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


}
