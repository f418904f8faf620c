/*
 * Runs a three-page medical records screen (My Folders, Received Folders, Received Files) and a
 * dialog for picking illness tags that filter the My Folders page. Tab taps, the All button and
 * local broadcasts all go through setupFragment. It finds the visible page fragment by its pager
 * tag, shows the matching header, records the page in AppGlobals.documenttabcount and has the
 * fragment reload its list. The tag dialog loads tags through WSInteraction, and onWSResultEvent
 * fills illnesstagslist and rebuilds the grid. The dialog must be opened before a tag response
 * arrives, because that callback writes to views the dialog creates.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.DocumentListAdapter;
import com.selnero.doctor.twohundredseventy.clipboard.TagManagementAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.IllnessTagsModel;
import com.selnero.doctor.twohundredseventy.fragments.DocumentMyFolderFrag;
import com.selnero.doctor.twohundredseventy.fragments.DocumentSharedFileFrag;
import com.selnero.doctor.twohundredseventy.fragments.DocumentSharedFolderFrag;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_manage_patient_illness_tag;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_patient_illness_tag_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.network.cmds.ResponseIllnessTags;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements WSEventListener because each WSInteraction started here passes this activity as its
 * listener, so every response, success or failure, returns through onWSResultEvent.
 */
public class NewDocumentMain extends BaseActivity implements WSEventListener {
    Fragment currentFragment;
    TabLayout tabLayout;
    ViewPager viewPager;
    RecyclerView tags_list2;
    TagManagementAdapter tagsadapter2;
    TextView txtNomypersonalspace2;
    /**
     * Holds four drawable ids, set in onCreate; setupTabIcons reads indexes 0 to 2.
     */
    private int[] tabIcons;
    TextView all;
    ImageView back;
    Toolbar toolbar;
    DocumentListAdapter adapter;
    CardView crdadd;
    RadioButton rad_by_folder, rad_by_files;
    CardView crdreset;
    private TransferUtility transferUtility;
    String[] title;
    int cnt = 0;
    RelativeLayout viewpager2, DescHeadReceivedFolder, DescHeadMyFolder, DescHeadReceivedFile;
    /**
     * Created during activity construction, so it posts to the main thread; next1, next2 and next3
     * use it to swap headers 500 ms after a slide-out starts.
     */
    private Handler mHandler = new Handler();
    /**
     * Filled from the MOBILE extra in onCreate and copied to AppGlobals.documentmobileintent;
     * getStringExtra gives null when the extra is absent.
     */
    String mobile = "";
    EditText edt_duration, edt_cycle, edt_tag_name, edt_message;
    Spinner type_spnr, type_spnr2;
    /**
     * Page index derived from the FRAGID extra; also decides AppGlobals.documentapicount.
     */
    int fragId = 0;
    Dialog taggDialog;
    int flagintent=0;
    /**
     * Either "folder" or "files", set only by the two radio listeners.
     */
    String filterby = "folder";
    RelativeLayout rlimgfilter;
    /**
     * Hold the unit label picked in type_spnr and type_spnr2; once a spinner reports a selection
     * they hold the localized string from list_array instead of these defaults.
     */
    String cycle_type = "Minutes";
    String duration_type = "Minutes";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_document_main);
        // Default page counter; the FRAGID block below replaces it when the extra is read.
        AppGlobals.documentapicount = 1;
        tabIcons = new int[]{
                R.drawable.setting_contact_img,
                R.drawable.setting_tell_friend_img,
                R.drawable.setting_gullak,
                R.drawable.setting_ask_review
        };
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewpager2 = (RelativeLayout) findViewById(R.id.viewpager2);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        back = (ImageView) findViewById(R.id.back);
        all = (TextView) findViewById(R.id.all);
        rad_by_folder = (RadioButton) findViewById(R.id.rad_by_folder);
        rad_by_files = (RadioButton) findViewById(R.id.rad_by_files);
        rlimgfilter = (RelativeLayout) findViewById(R.id.rlimgfilter);
        Util.applyRippleEffect(all);

        DescHeadReceivedFolder = (RelativeLayout) findViewById(R.id.DescHeadReceivedFolder);
        DescHeadMyFolder = (RelativeLayout) findViewById(R.id.DescHeadMyFolder);
        DescHeadReceivedFile = (RelativeLayout) findViewById(R.id.DescHeadReceivedFile);

        setActionBar();

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        // The expanded title is transparent, so "Medical Records" only shows once the toolbar has
        // collapsed.
        collapsingToolbar.setTitle("Medical Records");
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));

        // The pager needs its adapter before setupWithViewPager, which builds one tab per page and
        // takes each tab's label from getPageTitle.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The All button reloads whichever page is currently visible.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupFragment();

            }
        });
        mobile = getIntent().getStringExtra("MOBILE");
        AppGlobals.documentmobileintent = mobile;
        // FRAGID 1 maps to page 0 and FRAGID 2 to page 1; any other value passes through
        // unchanged. documentapicount is one more than the result: FRAGID 2 gives fragId 1 and
        // documentapicount 2, and a missing extra gives 0 and 1.
        try {
            fragId = getIntent().getIntExtra("FRAGID", 0);
            if (fragId == 1) {
                fragId = 0;
            }
            if (fragId == 2) {
                fragId = 1;
            }
            AppGlobals.documentapicount = fragId + 1;
        } catch (Exception ex) {
            fragId = 0;
        }
        // Only the checked state matters, so unchecking does nothing. Checking Folders moves the
        // pager to page 0 and sets documenttabcount to 1.
        rad_by_folder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                if (rad_by_folder.isChecked()) {
                    filterby = "folder";
                    AppGlobals.documenttabcount = 1;
                    viewPager.setCurrentItem(0);
                }
            }
        });
        // Checking Files moves the pager to page 2, Received Files, and sets documenttabcount to
        // 3.
        rad_by_files.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                if (rad_by_files.isChecked()) {
                    filterby = "files";
                    AppGlobals.documenttabcount = 3;
                    viewPager.setCurrentItem(2);
                }
            }
        });
        // The filter icon opens the tag dialog only while the Folders radio is checked.
        rlimgfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rad_by_folder.isChecked()) {
                    Select_tag_dialog();
                }
            }
        });
        // In the Hospital category, users with the USER role get no filter icon.
        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                rlimgfilter.setVisibility(View.GONE);
            } else {
                rlimgfilter.setVisibility(View.VISIBLE);
            }
        }
        // This runs after the category check, so role id 5 alone sets the final visibility: shown
        // for 5 and hidden for every other role.
        if(AppPreferences.getInstance(NewDocumentMain.this).getRoleId()==5)
        {
            rlimgfilter.setVisibility(View.VISIBLE);
        }
        else
        {
            rlimgfilter.setVisibility(View.GONE);
        }

        // Selecting a tab moves the pager and reloads that page through setupFragment. Reselecting
        // the current tab triggers nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                setupFragment();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The transfer utility is fetched again on every resume.
        transferUtility = Util.getTransferUtility(this);
        // One receiver is registered for both actions. The single unregisterReceiver call in
        // onPause removes both registrations, which keeps them tied to the resumed state.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("document_dashboard"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("document_detail"));
    }

    /**
     * Toggles the dialog's empty-tags text. txtNomypersonalspace2 is assigned only in
     * Select_tag_dialog, so call this only after the dialog has been built.
     */
    public void no_data(boolean flag) {
        if (flag) {
            txtNomypersonalspace2.setVisibility(View.VISIBLE);
        } else {
            txtNomypersonalspace2.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new dialog on every call and rebinds every dialog view field to it. It then shows
     * the dialog and requests the tag list, so the grid fills when onWSResultEvent receives the
     * response.
     */
    public void Select_tag_dialog() {

        taggDialog = new Dialog(this);
        taggDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        taggDialog.setContentView(R.layout.tag_management_dialog);
        taggDialog.setCancelable(true);
        ImageView add_tags = (ImageView) taggDialog.findViewById(R.id.add_tags);
        ImageView back = (ImageView) taggDialog.findViewById(R.id.back);
        crdadd = taggDialog.findViewById(R.id.crdadd);
        LinearLayout rladd = taggDialog.findViewById(R.id.rladd);
        tags_list2 = taggDialog.findViewById(R.id.tags_list2);
        edt_duration = taggDialog.findViewById(R.id.edt_duration);
        type_spnr = (Spinner) taggDialog.findViewById(R.id.type_spnr);
        type_spnr2 = (Spinner) taggDialog.findViewById(R.id.type_spnr2);
        edt_tag_name = taggDialog.findViewById(R.id.edt_tag_name);
        edt_cycle = taggDialog.findViewById(R.id.edt_cycle);
        edt_message = taggDialog.findViewById(R.id.edt_message);
        crdreset = taggDialog.findViewById(R.id.crdreset);
        EditText edt_search = taggDialog.findViewById(R.id.edt_search);
        txtNomypersonalspace2 = taggDialog.findViewById(R.id.txtNomypersonalspace2);
        CardView crd_select_tag = taggDialog.findViewById(R.id.crd_select_tag);
        // Marks the dialog as opened in "new" mode each time it is built.
        tag_flag = "new";
        add_tags.setVisibility(View.GONE);
        crd_select_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs at least one tag in the shared AppGlobals.selected_list. The dialog then
                // closes, but the list is only reloaded by tag when the visible page is My
                // Folders, found by FragmentPagerAdapter's android:switcher tag for the current
                // pager position.
                if (AppGlobals.selected_list.size() > 0) {
                    taggDialog.dismiss();
                    if (rad_by_folder.isChecked()) {
                        Fragment profile = new DocumentMyFolderFrag();
                        AppGlobals.documenttabcount = 1;
                        currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem());
                        if (currentFragment instanceof DocumentMyFolderFrag) {
                            ((DocumentMyFolderFrag) currentFragment).getDocumentListTag("", 0);
                        }
                    }
                } else {
                    Toast.makeText(NewDocumentMain.this, "Select a tag first", Toast.LENGTH_SHORT).show();
                }

            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // While no tags are loaded there is nothing to filter, so the empty text shows
                // instead of calling the adapter's filter.
                if (illnesstagslist.size() > 0) {
                    tagsadapter2.getFilter().filter(s);
                    txtNomypersonalspace2.setVisibility(View.GONE);
                } else {
                    txtNomypersonalspace2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taggDialog.dismiss();
            }
        });
        add_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rladd.getVisibility() == View.VISIBLE) {
                    rladd.setVisibility(View.GONE);
                } else {
                    rladd.setVisibility(View.VISIBLE);

                }
            }
        });
        // Clears all four text inputs and puts both unit spinners back on their first entry.
        crdreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_cycle.setText("");
                edt_duration.setText("");
                edt_tag_name.setText("");
                edt_message.setText("");
                type_spnr.setSelection(0);
                type_spnr2.setSelection(0);
            }
        });
        // Both spinners share these six unit labels; the selected position indexes this list to
        // get the label that is stored.
        ArrayList<String> list_array = new ArrayList<>();
        list_array.add(getString(R.string.minutes));
        list_array.add(getString(R.string.hours));
        list_array.add(getString(R.string.days));
        list_array.add(getString(R.string.weeks));
        list_array.add(getString(R.string.months));
        list_array.add(getString(R.string.years));

        // One adapter instance serves both spinners, so they always offer the same labels in the
        // same order.
        SpinnerAdapter albumdataAdapter = new SpinnerAdapter(this, list_array);

        type_spnr.setAdapter(albumdataAdapter);
        type_spnr2.setAdapter(albumdataAdapter);
        // Returning false leaves the touch unconsumed, so the spinner still opens on tap.
        type_spnr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        type_spnr2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The cycle spinner writes its label into cycle_type; type_spnr2 below writes into
        // duration_type the same way.
        type_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cycle_type = list_array.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        type_spnr2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                duration_type = list_array.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The request is sent only after the dialog and its views exist, because the response
        // writes into tags_list2 and txtNomypersonalspace2.
        taggDialog.show();
        patient_illness_tag_list();
        Window window = taggDialog.getWindow();
        // A transparent window background lets the layout's own shape show through; the window
        // fills the screen width and wraps its content in height.
        taggDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        taggDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Sends a DELETE action where only tag_id carries a value and the other keys are sent empty.
     * No response class is passed; a successful reply arrives with action
     * manage_patient_illness_tag and triggers a fresh tag list load.
     */
    public void delete_tag(String tag_id) {
        Util.showProDialog(NewDocumentMain.this);
        Cmd cmd = new CMD_manage_patient_illness_tag();
        cmd.addData("action_type", "DELETE");
        cmd.addData("tag_name", "");
        cmd.addData("message", "");
        cmd.addData("cycle_time", "");
        cmd.addData("course_time", "");
        cmd.addData("tag_id", tag_id);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * Shows the progress dialog that onWSResultEvent dismisses; the reply is parsed into
     * ResponseIllnessTags before the callback.
     */
    public void patient_illness_tag_list() {
        Util.showProDialog(NewDocumentMain.this);
        Cmd cmd = new CMD_patient_illness_tag_list();
        WSInteraction interaction =
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseIllnessTags.class, this);
        interaction.execute();
    }

    /**
     * The backing list that tagsadapter2 is built on; every tag list response clears it and
     * refills it.
     */
    ArrayList<IllnessTagsModel> illnesstagslist = new ArrayList<>();

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Both progress dialogs are dismissed for every response, including failures. A failed
        // tag list (the backend's answer when no tags are left) empties the grid and shows the
        // no-tags text, as Tags_Activity does; other failures change nothing else.
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("patient_illness_tag_list")) {
                // Clearing first means repeated loads never duplicate tags.
                illnesstagslist.clear();
                // Any exception while reading the response, such as a failed cast, is caught and
                // ignored, so the previous adapter stays on the grid.
                try {
                    ResponseIllnessTags response = (ResponseIllnessTags) nResponse.data;
                    // A successful response with no tags leaves the empty text at whatever
                    // visibility it already had.
                    if (response.getList().size() > 0) {
                        txtNomypersonalspace2.setVisibility(View.GONE);
                        for (IllnessTagsModel transactions : response.getList()) {
                            illnesstagslist.add(transactions);

                        }
                    }
                    // Lays the tags out in a two-column vertical staggered grid. The layout
                    // manager and the adapter are both replaced on every load.
                    StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    tags_list2.setLayoutManager(gaggeredGridLayoutManager);
                    tagsadapter2 = new TagManagementAdapter(this, illnesstagslist,
                            "folder");
                    tags_list2.setAdapter(tagsadapter2);

                } catch (Exception ex) {
                }

            } else if (nResponse.action.equals("manage_patient_illness_tag")) {
                // A tag change succeeded, so the list is fetched again; that second response then
                // rebuilds the grid.
                patient_illness_tag_list();
            }

        } else if (nResponse.action.equals("patient_illness_tag_list")) {
            illnesstagslist.clear();
            txtNomypersonalspace2.setVisibility(View.VISIBLE);
            tagsadapter2 = new TagManagementAdapter(this, illnesstagslist, "folder");
            tags_list2.setAdapter(tagsadapter2);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When this screen is the only one left in its task, DrawerActivity is started, so Back
        // lands on the main screen instead of closing the app.
        if (isTaskRoot()) {
            startActivity(new Intent(NewDocumentMain.this, DrawerActivity.class));
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume, so broadcasts are only handled while this
        // screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * The message extra is only logged. Any broadcast on document_dashboard or document_detail
     * reloads the visible page.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message: " + message);
            setupFragment();
        }
    };
    String tag_flag = "";

    /**
     * Looks up the visible page by the tag android:switcher:<pager id>:<position>; if that
     * fragment is not created yet, the lookup returns null and nothing changes. Each page shows
     * its own header, hides viewpager2, stores its number (1 My Folders, 2 Received Folders, 3
     * Received Files) and reloads its list from the start.
     */
    private void setupFragment() {
        currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem());
        if (currentFragment instanceof DocumentMyFolderFrag) {
            DescHeadMyFolder.setVisibility(View.VISIBLE);
            DescHeadReceivedFolder.setVisibility(View.GONE);
            DescHeadReceivedFile.setVisibility(View.GONE);
            viewpager2.setVisibility(View.GONE);
            // Checking Folders fires its listener, which also targets page 0, so the radio and the
            // pager stay in agreement.
            rad_by_folder.setChecked(true);
            AppGlobals.documenttabcount = 1;
            ((DocumentMyFolderFrag) currentFragment).getDocumentList("", 0);
        } else if (currentFragment instanceof DocumentSharedFileFrag) {
            DescHeadMyFolder.setVisibility(View.GONE);
            DescHeadReceivedFile.setVisibility(View.VISIBLE);
            DescHeadReceivedFolder.setVisibility(View.GONE);
            viewpager2.setVisibility(View.GONE);
            // Checking Files fires its listener, which targets page 2, the same page this branch
            // handles.
            rad_by_files.setChecked(true);
            AppGlobals.documenttabcount = 3;
            ((DocumentSharedFileFrag) currentFragment).getDocumentList("", 0);
        } else if (currentFragment instanceof DocumentSharedFolderFrag) {
            DescHeadMyFolder.setVisibility(View.GONE);
            DescHeadReceivedFile.setVisibility(View.GONE);
            DescHeadReceivedFolder.setVisibility(View.VISIBLE);
            viewpager2.setVisibility(View.GONE);
            // Received Folders has no radio of its own, so the radio state is left unchanged on
            // this page.
            AppGlobals.documenttabcount = 2;
            ((DocumentSharedFolderFrag) currentFragment).getDocumentList("", 0);
        }
    }

    /**
     * Slides the My Folders header out to the left; after 500 ms it hides the header and slides
     * viewpager2 in from the right.
     */
    public void next1() {
        Animation scaleUp2 = AnimationUtils.loadAnimation(this, R.anim.slide_to_left1);
        DescHeadMyFolder.startAnimation(scaleUp2);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DescHeadMyFolder.setVisibility(View.GONE);
                viewpager2.setVisibility(View.VISIBLE);
                Animation scaleUp2 = AnimationUtils.loadAnimation(NewDocumentMain.this, R.anim.slide_from_right1);
                viewpager2.startAnimation(scaleUp2);
            }
        }, 500);

    }

    /**
     * Same sequence as next1, applied to the Received Folders header.
     */
    public void next2() {
        Animation scaleUp2 = AnimationUtils.loadAnimation(this, R.anim.slide_to_left1);
        DescHeadReceivedFolder.startAnimation(scaleUp2);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DescHeadReceivedFolder.setVisibility(View.GONE);
                viewpager2.setVisibility(View.VISIBLE);
                Animation scaleUp2 = AnimationUtils.loadAnimation(NewDocumentMain.this, R.anim.slide_from_right1);
                viewpager2.startAnimation(scaleUp2);
            }
        }, 500);

    }

    /**
     * Same sequence as next1, applied to the Received Files header.
     */
    public void next3() {
        Animation scaleUp2 = AnimationUtils.loadAnimation(this, R.anim.slide_to_left1);
        DescHeadReceivedFile.startAnimation(scaleUp2);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DescHeadReceivedFile.setVisibility(View.GONE);
                viewpager2.setVisibility(View.VISIBLE);
                Animation scaleUp2 = AnimationUtils.loadAnimation(NewDocumentMain.this, R.anim.slide_from_right1);
                viewpager2.startAnimation(scaleUp2);
            }
        }, 500);

    }

    /**
     * Expects at least three tabs, which setupViewPager provides; getTabAt returns null for a
     * missing index.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
    }

    private void setActionBar() {
    }


    /**
     * Page order matters: position 0 is My Folders, 1 Received Folders and 2 Received Files (the
     * page the Files radio opens). setupFragment and the tag lookups rely on these positions.
     */
    private void setupViewPager(ViewPager viewPager) {
        // Creates new fragment instances. After the activity is recreated, the fragment manager
        // can supply earlier instances under the same tags, which is why the rest of the class
        // finds pages by tag rather than through these objects.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Fragment fragment = new DocumentMyFolderFrag();
        adapter.addFrag(fragment, "My Folders");
        adapter.addFrag(new DocumentSharedFolderFrag(), "Received Folders");
        adapter.addFrag(new DocumentSharedFileFrag(), "Received Files");

        viewPager.setAdapter(adapter);
    }

    /**
     * Single-page variant that puts only a Received Files fragment in the pager, titled "My
     * Files".
     */
    private void setupViewPagerfile(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Fragment fragment = new DocumentSharedFileFrag();
        adapter.addFrag(fragment, "My Files");
        viewPager.setAdapter(adapter);
    }

    /**
     * Adapter over a list of unit labels. BaseAdapter's drop-down view falls back to getView, so
     * the closed spinner and its open list both use the drop_downon_xml row.
     */
    public class SpinnerAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> data;
        LayoutInflater inflter;

        public SpinnerAdapter(Context applicationContext, ArrayList<String> channels) {
            this.context = applicationContext;
            this.data = channels;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply the position in the list.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call and ignores the view passed in; the row shows the
            // label at position i.
            view = inflter.inflate(R.layout.drop_downon_xml, null);
            TextView names = (TextView) view.findViewById(R.id.textView);
            names.setText(data.get(i));
            return view;
        }
    }


    /**
     * Keeps fragments and titles in two lists that addFrag appends to together, so position n
     * returns the n-th added fragment and its title. Every page must be added before the adapter
     * is set on the pager.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TabLayout.setupWithViewPager reads these titles as the tab labels.
            return mFragmentTitleList.get(position);
        }
    }
}
