/*
 * Runs a tabbed chat screen: a toolbar with back and search controls, a ViewPager whose pages are
 * picked from the app category and the stored role id, and a floating action menu that starts a
 * new chat by mobile number. Each refresh path (creation, tab selection, a search tap, the clear
 * button, onResume and a local "chat_dashboard" broadcast) looks up the pager's current fragment
 * by its tag, sets the action menu's visibility and calls that fragment's reload or search method.
 * Starting a chat goes from the menu button through a number dialog to sendChat, which prepares a
 * Firebase reference, posts an SMS request and opens MainActivity.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.twohundredseventy.fragments.ContactListFragment;
import com.selnero.doctor.twohundredseventy.fragments.FragmentChats;
import com.selnero.doctor.twohundredseventy.fragments.FragmentMembers;
import com.selnero.doctor.twohundredseventy.fragments.SubcriberFragment;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.FontTypeface;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own add-chat button click through onClick and, as a WSEventListener, receives the
 * result of the SMS request sent by send_chat_link_sms.
 */
public class FirebaseChat extends BaseActivity implements View.OnClickListener,WSEventListener{
    TabLayout tabLayout;
    /**
     * The floating action menu; it is looked up again in initialize and shown or hidden by the
     * role checks that run around each page refresh.
     */
    FloatingActionMenu menu;
    ViewPager viewPager;
    private ImageView back,delete;
    private TextView appname;
    ViewPagerAdapter pageradapter;
    /**
     * Receives the action menu in setUpFAB; nothing else is added to this list.
     */
    private List<FloatingActionMenu> menus = new ArrayList<>();
    /**
     * Main-thread handler that runs the 500 ms delayed visibility changes of the search box and
     * the delete icon.
     */
    private Handler mHandler = new Handler();
    private FloatingActionButton fab_add_memo;
    ImageView search_doctor;
    EditText edtsearch;
    /**
     * Number field of the most recent chat dialog; show_chat_dialog reassigns it each time it
     * builds a dialog, and the add button's listener reads it through this field.
     */
    EditText et_contact;
    GridLayoutManager mLayoutManager1;
    LinearLayoutManager llList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firebasechat);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        menu = (FloatingActionMenu) findViewById(R.id.fab);
        appname = (TextView) findViewById(R.id.appname);
        // The toolbar's own title is blanked so that only the appname TextView shows the screen
        // name.
        toolbar.setTitle("");
        back = (ImageView) findViewById(R.id.back);
        delete = (ImageView) findViewById(R.id.delete);

        // The back icon goes through onBackPressed, so it behaves the same as the system back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        appname.setText(""+ AppGlobals.change_to_hindi(R.string.app_name,FirebaseChat.this));
        // Resets the global AppGlobals.firbasechattabcount to 1 each time this screen is created.
        AppGlobals.firbasechattabcount=1;
        // tabLayout has to be assigned before setupViewPager runs, because that method may switch
        // it to MODE_SCROLLABLE and would otherwise dereference a null field.
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        setupViewPager(viewPager);
        // GRAVITY_FILL spreads the tabs over the full width while the layout stays in fixed mode;
        // in scrollable mode the tabs keep their own widths.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
        // FragmentPagerAdapter tags each page fragment "android:switcher:" plus the pager id plus
        // the item id, which by default is the position, so this tag finds the fragment of the
        // current page. When no fragment carries that tag the lookup gives null, every instanceof
        // test fails and nothing is refreshed.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
        // For role id 5 the menu is hidden on the chats, contacts and subscriber pages and shown
        // on the members page; for the HOSPITAL category it is shown on the members page unless
        // the user role is USER. No branch hides it on the members page, so there its state
        // otherwise carries over from the previous page.
        if (currentFragment instanceof FragmentChats) {
            if(AppPreferences.getInstance(FirebaseChat.this).getRoleId()==5) {
                menu.setVisibility(View.GONE);
            }
            ((FragmentChats) currentFragment).getChatList();
        } else if (currentFragment instanceof FragmentMembers) {
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                    menu.setVisibility(View.VISIBLE);
                }
            } else if (AppPreferences.getInstance(FirebaseChat.this).getRoleId() == 5) {
                menu.setVisibility(View.VISIBLE);
            }
            ((FragmentMembers) currentFragment).getChatUserList();
        } else if (currentFragment instanceof ContactListFragment) {
            if (AppPreferences.getInstance(FirebaseChat.this).getRoleId() == 5) {
                menu.setVisibility(View.GONE);
            }
            ((ContactListFragment) currentFragment).pickContact();
        }

        // Keeps the tab indicator and selected tab in step with swipes; selecting the tab this way
        // also runs the listener below, so a swipe reloads the new page as a tap does.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // setOnTabSelectedListener replaces the listeners that setupWithViewPager installed, so
        // this listener must move the pager itself with setCurrentItem before it looks up the
        // page.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Looked up after setCurrentItem so the tag uses the newly selected position; for
                // example tapping the second tab builds the tag with ":1".
                Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                if (currentFragment instanceof FragmentChats) {
                    if(AppPreferences.getInstance(FirebaseChat.this).getRoleId()==5) {
                        menu.setVisibility(View.GONE);
                    }
                    ((FragmentChats) currentFragment).getChatList();
                } else if (currentFragment instanceof FragmentMembers) {
                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                        if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                            menu.setVisibility(View.VISIBLE);
                        }
                    } else if (AppPreferences.getInstance(FirebaseChat.this).getRoleId() == 5) {
                        menu.setVisibility(View.VISIBLE);
                    }
                    ((FragmentMembers) currentFragment).getChatUserList();
                } else if (currentFragment instanceof ContactListFragment) {
                    if (AppPreferences.getInstance(FirebaseChat.this).getRoleId() == 5) {
                        menu.setVisibility(View.GONE);
                    }
                    ((ContactListFragment) currentFragment).getsubscriberList();
                    ((ContactListFragment) currentFragment).pickContact();
                } else if (currentFragment instanceof SubcriberFragment) {
                    if (AppPreferences.getInstance(FirebaseChat.this).getRoleId() == 5) {
                        menu.setVisibility(View.GONE);
                    }
                    ((SubcriberFragment) currentFragment).getsubscriberList(0, "");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



        edtsearch = (EditText) findViewById(R.id.edtsearch);
        // The hint text comes from AppGlobals.change_to_hindi for the search_by_name resource.
        edtsearch.setHint(""+ AppGlobals.change_to_hindi(R.string.search_by_name,FirebaseChat.this));
        search_doctor = (ImageView) findViewById(R.id.search_doctor);
        search_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search icon acts in three states: box hidden opens it; box open with text
                // runs a search; box open and empty closes it and reloads the full list of the
                // current page.
                if (edtsearch.getVisibility() == View.GONE) {
                    Animation scaleUp2 = AnimationUtils.loadAnimation(FirebaseChat.this, R.anim.slide_from_right1);
                    edtsearch.startAnimation(scaleUp2);
                    // Visibility is switched only after the 500 ms delay, so until then the checks
                    // above still see GONE, and a second tap within that time starts the opening
                    // animation again.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            edtsearch.setVisibility(View.VISIBLE);
                            // The delete icon appears together with the box and is hidden again on
                            // every path that closes it.
                            delete.setVisibility(View.VISIBLE);
                            edtsearch.clearAnimation();
                        }
                    }, 500);
                }
                else if (edtsearch.getVisibility() == View.VISIBLE && edtsearch.length() > 0) {
                    if (edtsearch.getText().toString().length() > 0) {
                        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                        if (currentFragment instanceof FragmentChats) {
                            if(AppPreferences.getInstance(FirebaseChat.this).getRoleId()==5) {
                                menu.setVisibility(View.GONE);
                            }
                            ((FragmentChats) currentFragment).search(""+edtsearch.getText().toString());
                        } else if (currentFragment instanceof FragmentMembers) {
                            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                                if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                                    menu.setVisibility(View.VISIBLE);
                                }
                            }
                            else if (AppPreferences.getInstance(FirebaseChat.this).getRoleId() == 5) {
                                menu.setVisibility(View.VISIBLE);
                            }
                            ((FragmentMembers) currentFragment).search(""+edtsearch.getText().toString());
                        } else   if (currentFragment instanceof ContactListFragment) {
                            if(AppPreferences.getInstance(FirebaseChat.this).getRoleId()==5) {
                                menu.setVisibility(View.GONE);
                            }
                            ((ContactListFragment) currentFragment).search(""+edtsearch.getText().toString());
                        }  else if (currentFragment instanceof SubcriberFragment) {
                            if (AppPreferences.getInstance(FirebaseChat.this).getRoleId() == 5) {
                                menu.setVisibility(View.GONE);
                            }
                            ((SubcriberFragment) currentFragment).getsubscriberList(0,edtsearch.getText().toString());
                        }
                        // Clearing the text after a search means the next tap on the icon finds
                        // the box open and empty, which closes it and reloads the unfiltered list.
                        edtsearch.setText("");
                        // The soft keyboard is closed using the search box's window token so the
                        // results are not covered.
                        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
                    } else {

                        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                        if (currentFragment instanceof FragmentChats) {
                            if(AppPreferences.getInstance(FirebaseChat.this).getRoleId()==5) {
                                menu.setVisibility(View.GONE);
                            }
                            ((FragmentChats) currentFragment).getChatList();
                        } else if (currentFragment instanceof FragmentMembers) {
                            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                                if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                                    menu.setVisibility(View.VISIBLE);
                                }
                            }
                            else if (AppPreferences.getInstance(FirebaseChat.this).getRoleId() == 5) {
                                menu.setVisibility(View.VISIBLE);
                            }
                            ((FragmentMembers) currentFragment).getChatUserList();
                        } else if (currentFragment instanceof ContactListFragment) {
                            if (AppPreferences.getInstance(FirebaseChat.this).getRoleId() == 5) {
                                menu.setVisibility(View.GONE);
                            }
                            ((ContactListFragment) currentFragment).getsubscriberList();
                            ((ContactListFragment) currentFragment).pickContact();
                        }else if (currentFragment instanceof SubcriberFragment) {
                            if (AppPreferences.getInstance(FirebaseChat.this).getRoleId() == 5) {
                                menu.setVisibility(View.GONE);
                            }
                            ((SubcriberFragment) currentFragment).getsubscriberList(0, "");
                        }
                        Animation scaleUp2 = AnimationUtils.loadAnimation(FirebaseChat.this, R.anim.slide_to_right1);
                        edtsearch.startAnimation(scaleUp2);
                        edtsearch.setText("");
                        delete.setVisibility(View.GONE);
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                edtsearch.setVisibility(View.GONE);
                                edtsearch.clearAnimation();
                            }
                        }, 500);
                    }
                } else if (edtsearch.getVisibility() == View.VISIBLE && edtsearch.length() == 0) {
                    Animation scaleUp2 = AnimationUtils.loadAnimation(FirebaseChat.this, R.anim.slide_to_right1);
                    edtsearch.startAnimation(scaleUp2);
                    delete.setVisibility(View.GONE);
                    Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                    if (currentFragment instanceof FragmentChats) {
                        if(AppPreferences.getInstance(FirebaseChat.this).getRoleId()==5) {
                            menu.setVisibility(View.GONE);
                        }
                        ((FragmentChats) currentFragment).getChatList();
                    } else if (currentFragment instanceof FragmentMembers) {
                        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                            if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                                menu.setVisibility(View.VISIBLE);
                            }
                        }
                        else if (AppPreferences.getInstance(FirebaseChat.this).getRoleId() == 5) {
                            menu.setVisibility(View.VISIBLE);
                        }
                        ((FragmentMembers) currentFragment).getChatUserList();
                    } else if (currentFragment instanceof ContactListFragment) {
                        if (AppPreferences.getInstance(FirebaseChat.this).getRoleId() == 5) {
                            menu.setVisibility(View.GONE);
                        }
                        ((ContactListFragment) currentFragment).getsubscriberList();
                        ((ContactListFragment) currentFragment).pickContact();
                    }else if (currentFragment instanceof SubcriberFragment) {
                        if (AppPreferences.getInstance(FirebaseChat.this).getRoleId() == 5) {
                            menu.setVisibility(View.GONE);
                        }
                        ((SubcriberFragment) currentFragment).getsubscriberList(0, "");
                    }
                    // Hiding is delayed so the slide-out animation started above can run while the
                    // view is still VISIBLE.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            edtsearch.setVisibility(View.GONE);
                            delete.setVisibility(View.GONE);
                            edtsearch.clearAnimation();
                        }
                    }, 500);

                }
            }
        });
        // The delete icon clears the query, reloads the current page without a filter and closes
        // the box; it does nothing when the box is already hidden.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtsearch.getVisibility() == View.VISIBLE) {
                    // The text is cleared before the page reload, so the box never shows an old
                    // query after it closes.
                    edtsearch.setText("");
                    delete.setVisibility(View.GONE);
                    Animation scaleUp2 = AnimationUtils.loadAnimation(FirebaseChat.this, R.anim.slide_to_right1);
                    edtsearch.startAnimation(scaleUp2);
                    Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                    if (currentFragment instanceof FragmentChats) {
                        if(AppPreferences.getInstance(FirebaseChat.this).getRoleId()==5) {
                            menu.setVisibility(View.GONE);
                        }
                        ((FragmentChats) currentFragment).getChatList();
                    } else if (currentFragment instanceof FragmentMembers) {
                        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                            if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                                menu.setVisibility(View.VISIBLE);
                            }
                        }
                        else if(AppPreferences.getInstance(FirebaseChat.this).getRoleId()==5) {
                            menu.setVisibility(View.VISIBLE);
                        }
                        ((FragmentMembers) currentFragment).getChatUserList();
                    } else if (currentFragment instanceof ContactListFragment) {
                        if(AppPreferences.getInstance(FirebaseChat.this).getRoleId()==5) {
                            menu.setVisibility(View.GONE);
                        }
                        ((ContactListFragment) currentFragment).getsubscriberList();
                        ((ContactListFragment) currentFragment).pickContact();
                    }
                    else if (currentFragment instanceof SubcriberFragment) {
                        if(AppPreferences.getInstance(FirebaseChat.this).getRoleId()==5) {
                            menu.setVisibility(View.GONE);
                        }
                        ((SubcriberFragment) currentFragment).getsubscriberList(0,"");
                    }
                    // The box becomes GONE 500 ms later, after the slide-out animation has
                    // started; the delete icon was hidden at once above.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            edtsearch.setVisibility(View.GONE);
                            edtsearch.clearAnimation();
                        }
                    }, 500);
                }
            }
        });
        // initialize runs after the page branch above, so its category and role rule decides the
        // menu's first visibility; setUpFAB then uses the menu that initialize looked up.
        initialize();
        setUpFAB();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered in onResume and unregistered in onPause, so "chat_dashboard" broadcasts reach
        // this screen only while it is in the foreground, and each registration is balanced by one
        // removal.
        LocalBroadcastManager.getInstance(FirebaseChat.this).registerReceiver(mMessageReceiver,
                new IntentFilter("chat_dashboard"));

        // Only the chats and members pages are reloaded on resume; the subscriber and contacts
        // pages keep their current content.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
        if (currentFragment instanceof FragmentChats) {
            if(AppPreferences.getInstance(FirebaseChat.this).getRoleId()==5) {
                menu.setVisibility(View.GONE);
            }
            ((FragmentChats) currentFragment).getChatList();
        } else if (currentFragment instanceof FragmentMembers) {
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                    menu.setVisibility(View.VISIBLE);
                }
            }
            else if(AppPreferences.getInstance(FirebaseChat.this).getRoleId()==5) {
                menu.setVisibility(View.VISIBLE);
            }
            ((FragmentMembers) currentFragment).getChatUserList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(FirebaseChat.this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Any local "chat_dashboard" broadcast reloads the current page when it is the chats or
     * members page.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "message" extra is only logged; it has no effect on what gets reloaded.
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message: " + message);

            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
            if (currentFragment instanceof FragmentChats) {
                if(AppPreferences.getInstance(FirebaseChat.this).getRoleId()==5) {
                    menu.setVisibility(View.GONE);
                }
                ((FragmentChats) currentFragment).getChatList();
            } else if (currentFragment instanceof FragmentMembers) {
                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                    if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                        menu.setVisibility(View.VISIBLE);
                    }
                }
                else if(AppPreferences.getInstance(FirebaseChat.this).getRoleId()==5) {
                    menu.setVisibility(View.VISIBLE);
                }
                ((FragmentMembers) currentFragment).getChatUserList();
            }
        }
    };

    /**
     * Sets the menu's first visibility: HOSPITAL category shows it unless the user role is USER;
     * any other category shows it only for role id 5. For example, a HOSPITAL user with role USER
     * gets GONE even with role id 5, because the category test is checked first.
     */
    private void initialize() {
        Util.statusBarColorChange(FirebaseChat.this);
        // Same view id as the lookup in onCreate, so this refreshes the menu field with the same
        // view.
        menu = (FloatingActionMenu) findViewById(R.id.fab);
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                menu.setVisibility(View.VISIBLE);
            } else {
                menu.setVisibility(View.GONE);
            }
        }
        else if(AppPreferences.getInstance(FirebaseChat.this).getRoleId()==5) {
            menu.setVisibility(View.VISIBLE);
        } else {
            menu.setVisibility(View.GONE);
        }
        // On each open or close the toggle listener picks drawableId from the new state and sets
        // it on the menu's icon view.
        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                final int drawableId;
                if (opened) {
                    drawableId = R.drawable.add_icon;
                } else {
                    drawableId = R.drawable.add_icon;
                }

                final Resources res = getResources();
                final Drawable drawable;
                drawable = res.getDrawable(drawableId);
                menu.getMenuIconView().setImageDrawable(drawable);
            }
        });
    }

    /**
     * Must run after initialize, because it configures the menu field and wires the add-chat
     * button to this activity's onClick.
     */
    private void setUpFAB() {
        menus.add(menu);
        // The button is hidden without animation and then shown with animation, so it animates in
        // when the screen opens.
        menu.hideMenuButton(false);
        menu.showMenuButton(true);
        // A touch outside the open menu closes it.
        menu.setClosedOnTouchOutside(true);
        menu.setIconAnimated(false);
        fab_add_memo = (FloatingActionButton) findViewById(R.id.add_memo);
        fab_add_memo.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_main into the toolbar's options menu; returning true makes the menu show.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action; any other item goes to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the pages in a fixed order, and every position-based lookup in this class depends on
     * it. Two pages always come first: FragmentMembers titled with the chat string, then
     * FragmentChats titled with the member string. HOSPITAL with a user role other than USER, or
     * another category with role id 5, adds SubcriberFragment and ContactListFragment as positions
     * 2 and 3. For example, a HOSPITAL user with role USER gets only positions 0 and 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        pageradapter = new ViewPagerAdapter(getSupportFragmentManager());
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // An empty default means that with no stored language the tabs stay in fixed mode.
        String selected_lang = prefs.getString("LANGUAGE", "");
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            pageradapter.addFrag(new FragmentMembers(), AppGlobals.change_to_hindi(R.string.chat,FirebaseChat.this));
            pageradapter.addFrag(new FragmentChats(), AppGlobals.change_to_hindi(R.string.member,FirebaseChat.this));
                if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                    // Scrollable mode is used only for the four-page layout with ENGLISH chosen;
                    // the other cases keep fixed mode.
                    if(selected_lang.equalsIgnoreCase("ENGLISH")){
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }
                    pageradapter.addFrag(new SubcriberFragment(), AppGlobals.change_to_hindi(R.string.patintlist,FirebaseChat.this));
                    pageradapter.addFrag(new ContactListFragment(), AppGlobals.change_to_hindi(R.string.contacts,FirebaseChat.this));

            }
        }
        else {
            pageradapter.addFrag(new FragmentMembers(), AppGlobals.change_to_hindi(R.string.chat,FirebaseChat.this));
            pageradapter.addFrag(new FragmentChats(), AppGlobals.change_to_hindi(R.string.member,FirebaseChat.this));

            if (AppPreferences.getInstance(FirebaseChat.this).getRoleId() == 5) {
                if(selected_lang.equalsIgnoreCase("ENGLISH")){
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
                pageradapter.addFrag(new SubcriberFragment(), AppGlobals.change_to_hindi(R.string.patintlist,FirebaseChat.this));
                pageradapter.addFrag(new ContactListFragment(), AppGlobals.change_to_hindi(R.string.contacts,FirebaseChat.this));

            }
        }
        // The adapter is set only after all pages are added, since the adapter's page count comes
        // from its list size.
        viewPager.setAdapter(pageradapter);
    }

    @Override
    public void onClick(View view) {
        // The menu is closed with animation before the click is handled, so it does not stay open
        // behind the dialog.
        menu.close(true);
        menu.refreshDrawableState();
        switch (view.getId()) {
            case R.id.add_memo:
                // The dialog opens 500 ms later on a new main-thread Handler, after the menu's
                // closing animation has had time to run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show_chat_dialog();
                    }
                }, 500);

                break;

        }
    }

    /**
     * Validates the entered number and starts the chat. The trimmed input must be exactly 10
     * characters; "+91" is then prefixed, so a 10-character entry becomes a 13-character number
     * that is compared with the stored login number and passed to sendChat.
     */
    private void show_chat_dialog() {
        Util.hideKeyBordOnStartup(this);
        final Dialog dialog = new Dialog(FirebaseChat.this);
        // The title bar is removed before setContentView, which is the only order
        // requestWindowFeature accepts.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_chat_contact_dialog);
        // Back key or touch outside can cancel the dialog as well as the cross icon.
        dialog.setCancelable(true);


        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView addchat = (TextView) dialog.findViewById(R.id.addchat);
        et_contact = (EditText) dialog.findViewById(R.id.et_contact);
        et_contact.setTypeface(FontTypeface.getTypeFace(FirebaseChat.this,"Roboto-Light.ttf"));

        addchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_contact.getText().toString().trim().length() != 10) {
                    Toast.makeText(FirebaseChat.this, "Please Enter Valid Mobile Number",
                            Toast.LENGTH_SHORT).show();
                } else if(AppPreferences.getInstance(FirebaseChat.this).getMobileNo().equalsIgnoreCase("+91"+et_contact.getText().toString().trim())) {
                    Toast.makeText(FirebaseChat.this,"Entered number can not be same with login number",Toast.LENGTH_SHORT).show();
                }
                else {
                    // The dialog is dismissed only after a valid number; invalid input keeps it
                    // open with a toast.
                    sendChat("+91"+et_contact.getText().toString().trim());
                    dialog.dismiss();
                }
            }
        });
        addchat.setTypeface(FontTypeface.getTypeFace(FirebaseChat.this,"Roboto-Light.ttf"));
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The parameter is the full "+91" number built by the dialog, and it is used both as the
     * target and as to_username.
     */
    private void sendChat(String trim) {
        // Creates the Firebase chat reference from the login number to the target, passing 260 as
        // the third argument, before the chat screen opens.
        com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(FirebaseChat.this).getMobileNo(),trim, 260);
        Intent intent = new Intent(FirebaseChat.this, MainActivity.class);
        intent.putExtra("To", trim);
        intent.putExtra("From", AppPreferences.getInstance(FirebaseChat.this).getMobileNo());
        // MainActivity is opened with an empty token, type "Other" and "hi" as the initial message
        // extra.
        intent.putExtra("Token", "");
        intent.putExtra("Type", "Other");
        intent.putExtra("message", "hi");
        intent.putExtra("to_username", trim);
            // The SMS request, with its progress dialog, is started on this activity before
            // MainActivity is launched.
            send_chat_link_sms(trim);
        startActivity(intent);
    }

    /**
     * Posts a request carrying from_mobile and to_mobile through WSInteraction; the progress
     * dialog shown first is dismissed in onWSResultEvent.
     */
    public void send_chat_link_sms(String number) {
        Util.showProDialog(FirebaseChat.this);
        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile", AppPreferences.getInstance(FirebaseChat.this).getMobileNo());
        cmd.addData("to_mobile", number);
        // FirebaseChat.this is passed, a WSEventListener, so onWSResultEvent below handles the
        // reply.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, FirebaseChat.this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The progress dialog is dismissed on every response, whether or not it reports success.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {

        }
    }

    /**
     * Pager adapter that keeps fragments and titles in two lists filled in step by addFrag, so a
     * position indexes both; a position outside the lists throws IndexOutOfBoundsException.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same stored instance on each call; FragmentPagerAdapter asks for it only
            // when no fragment with that page's tag exists yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adding to both lists together keeps page and title at the same index; pages have to be
         * added before the adapter is set on the pager.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab labels that setupWithViewPager shows are these titles, by position.
            return mFragmentTitleList.get(position);
        }
    }
}
