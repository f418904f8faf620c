/*
 * Shows one channel passed in the launching intent, with its picture and subscriber list, and lets
 * the owner add subscribers, change the picture, or edit or delete the channel. Server calls go
 * through WSInteraction with this activity as listener, and onWSResultEvent dispatches each reply
 * by its action string. A get_admin_subscriber_list reply fills subscriberList, which
 * setSubcriberListData pages into the ListView, while add_subscriber_revised triggers a full
 * refetch. Picking a picture runs gallery, crop and upload steps, chained through onActivityResult
 * request codes, before an edit_channel call. Leaving returns the possibly updated channel and its
 * list position to the caller.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.edmodo.cropper.CropActivity;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.SubscriberListAdapter;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.Channel;
import com.selnero.doctor.twohundredseventy.datamodels.ReponseSubscriber;
import com.selnero.doctor.twohundredseventy.datamodels.Subscriber;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDAddSubscriberRevised;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDDeleteChannel;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDEditChannel;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetAdminSubscriberList;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.FontTypeface;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.selnero.doctor.twohundredseventy.views.HeaderView;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens to its own clicks and to app bar offset changes, so one object handles view taps,
 * toolbar collapse and network replies.
 */
public class ChannelDetailActivity extends ActionBarActivity implements WSEventListener, View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Static, so every instance shares it and it outlives this activity. It is set in initialize
     * from the channel's is_owner flag and read for menu, button, image and adapter decisions.
     */
    public static Boolean isAdminUser;
    private ListView subscriberListView;
    private Channel channel;
    private Subscriber subscriber;
    private ArcProgress arcProgress;
    private ImageView img_edit_group;
    private ImageButton imgBtnCCBack;

    //channel UI
    private TextView groupDesc;
    private TextView txtSubscriber;
    private TextView txtChName;
    private Button delete_channel_btn;
    private ImageView groupIcon;
    private String imgFilePath;
    private TextView imvAddSubscriber;
    private SubscriberListAdapter adapter;
    private ArrayList<Subscriber> subscriberList = new ArrayList<>();
    private ArrayList<Subscriber> responseSubscriberList = new ArrayList<>();
    /**
     * Position of the channel in the caller's list. It is replaced by the item_postion extra
     * (default 0) and sent back unchanged in finishActivity.
     */
    private int itemPostion = -1;
    public TextView txtSubsCount;
    /**
     * Points at this activity only between onResume and onPause, so it is null whenever the
     * activity is not in the foreground.
     */
    public static ChannelDetailActivity instance = null;
    /**
     * Owner flag read from the raw list reply. It is null until the first
     * get_admin_subscriber_list reply and is passed on to each adapter.
     */
    String is_owner;
    TextView loadmore;
    private ArrayList<Subscriber> selectedContacts = new ArrayList<>();
    /**
     * Number of subscribers to show. Every list load resets it to 50, and each load-more tap adds
     * 10.
     */
    int number;
    //toolbar
    TextView subtitle;
    Dialog dialog1;
    public MenuItem edit, grpcontact;
    public MenuItem action_more_subscriber;
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * True while the toolbar header is hidden, meaning the bar is not fully collapsed. It starts
     * false, so the first partial offset hides the header.
     */
    private boolean isHideToolbarView = false;
    int pos;
    @Bind(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @Bind(R.id.collapse_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_header_view)
    HeaderView toolbarHeaderView;
    @Bind(R.id.float_header_view)
    HeaderView floatHeaderView;

    /**
     * Handler tied to the thread that creates the activity. It expects a NetworkResponse under the
     * Serializable key and redraws the first 50 subscribers from subscriberList without fetching
     * again.
     */
    public Handler viewUpdateHandler = new Handler() {
        public void handleMessage(Message msg) {
            NetworkResponse nResponse = (NetworkResponse) msg.getData().getSerializable(
                    "Serializable");
            if (!nResponse.isSuccess()) {
            }

            setSubcriberListData(is_owner, 50);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collapsing_layout);
        // Must come before init, which dereferences the bound toolbar, collapsingToolbarLayout and
        // appBarLayout.
        ButterKnife.bind(this);
        initialize();
        init();
        // onOffsetChanged calls setMaxLines on this view, so it has to be found before the app
        // bar's first offset callback.
        subtitle = (TextView) findViewById(R.id.header_view_sub_title);
        // Needs the channel read in initialize. The reply arrives in onWSResultEvent.
        getsubscriberList();


    }

    public void init() {
        // Installs the bound toolbar as the action bar; the up arrow is handled as
        // android.R.id.home in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Add Subscriber");
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapsingToolbarLayout.setTitle(" ");
        appBarLayout.addOnOffsetChangedListener(this);
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // percentage is how far the bar has collapsed. With a range of 400, an offset of -400
        // gives 1.0 (fully collapsed) and -200 gives 0.5. With a zero range and zero offset the
        // result is NaN, and neither branch runs.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / (float) maxScroll;

        // The flag makes each switch fire once per crossing. Full collapse shows the toolbar
        // header with a one-line subtitle; any partial expansion hides it and allows two lines.
        if (percentage == 1f && isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.VISIBLE);
            subtitle.setMaxLines(1);
            isHideToolbarView = !isHideToolbarView;

        } else if (percentage < 1f && !isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.GONE);
            subtitle.setMaxLines(2);
            isHideToolbarView = !isHideToolbarView;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Stored in fields because hidemenuitem reads edit and grpcontact, so hidemenuitem must
        // run after these lookups.
        edit = menu.findItem(R.id.edit);
        action_more_subscriber = menu.findItem(R.id.action_more_subscriber);
        grpcontact = menu.findItem(R.id.grpicn);
        grpcontact.setVisible(true);
        action_more_subscriber.setVisible(true);


        /* hide the menu items the current user may not use */

        hidemenuitem();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finishActivity();
        } else if (id == R.id.grpicn) {
            // When Util.isClickedLately(1000) returns true, the tap is consumed without opening
            // the popup.
            if (Util.isClickedLately(1000))
                return true;
            sharefolderDialog();
        } else if (id == R.id.edit) {
            // edit item is kept hidden in hidemenuitem()
            goToEditChannelView();
        } else if (id == R.id.action_more_subscriber) {

            // Shows 10 more subscribers from the already loaded list; no new request is made.
            number = number + 10;
            setSubcriberListData(is_owner, number);
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the add-subscriber popup. Picking contacts hides the number row, opens
     * AddMultipleSubscriberActivity (request 1245) and closes the popup. The input choice only
     * reveals the number row, whose submit sends a single number.
     */
    private void sharefolderDialog() {

        dialog1 = new Dialog(ChannelDetailActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.add_subscriber_popup);
        final LinearLayout pickcontact = (LinearLayout) dialog1.findViewById(R.id.pickcontact);
        final LinearLayout inputnumber = (LinearLayout) dialog1.findViewById(R.id.inputnumber);
        final LinearLayout lleditnumber = (LinearLayout) dialog1.findViewById(R.id.lleditnumber);
        final EditText edtName = (EditText) dialog1.findViewById(R.id.edtName);
        TextView submit = (TextView) dialog1.findViewById(R.id.submit);

        pickcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lleditnumber.setVisibility(View.GONE);
                selectContact();
                dialog1.dismiss();
            }
        });
        inputnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lleditnumber.setVisibility(View.VISIBLE);

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when Util.eTextValidation returns false. The typed text becomes
                // the mobile of one Subscriber, so the request's contacts array has exactly one
                // element.
                if (!Util.eTextValidation(ChannelDetailActivity.this, edtName, "Please Enter Mobile Number")) {
                    final ArrayList<Subscriber> subscriber = new ArrayList<Subscriber>();
                    Subscriber model = new Subscriber();
                    model.setMobile(edtName.getText().toString());
                    subscriber.add(model);
                    addSubscriber(channel.getChannel_id(), subscriber);
                    dialog1.dismiss();

                }
            }
        });
        dialog1.show();

        dialog1.getWindow();
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Requires a Channel under the Serializable extra; without it the is_owner check throws. Views
     * come from the activity layout and from the separately inflated header and footer, which are
     * reachable only through listHeader and listfooter.
     */
    private void initialize() {
        Util.statusBarColorChange(this);
        channel = (Channel) getIntent().getSerializableExtra("Serializable");
        itemPostion = getIntent().getIntExtra("item_postion", 0);

        // Any letter case of YES counts as owner. Every other value, including an empty one, means
        // non-owner.
        isAdminUser = channel.getIs_owner().equalsIgnoreCase("YES");

        subscriberListView = (ListView) findViewById(R.id.subscriberListView);
        imvAddSubscriber = (TextView) findViewById(R.id.addsubuscriber);
        loadmore = (TextView) findViewById(R.id.loadmore);

        txtChName = (TextView) findViewById(R.id.txtChName);
        imgBtnCCBack = (ImageButton) findViewById(R.id.imgBtnCCBack);

        // Inflated without a parent, so its views exist only inside this header until it is added
        // to the list.
        View listHeader = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.mb_channel_detail_header, null);

        img_edit_group = (ImageView) listHeader.findViewById(R.id.img_edit_group);
        groupIcon = (ImageView) findViewById(R.id.group_icon);
        groupDesc = (TextView) listHeader.findViewById(R.id.channel_desc);
        txtSubsCount = (TextView) findViewById(R.id.txtSubsCount);
        txtSubscriber = (TextView) findViewById(R.id.txtSubscriber);
        arcProgress = (ArcProgress) listHeader.findViewById(R.id.arcEditprogress);
        RelativeLayout main_listview = (RelativeLayout) findViewById(R.id.listview);

        View listfooter = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.mb_channel_detail_footer, null);

        delete_channel_btn = (Button) listfooter.findViewById(R.id.delete_channel_btn);

        // The header is added here, before setSubcriberListData first sets an adapter.
        subscriberListView.addHeaderView(listHeader);


        arcProgress.setVisibility(View.GONE);
        delete_channel_btn.setOnClickListener(this);
        img_edit_group.setOnClickListener(this);
        groupIcon.setOnClickListener(this);
        imgBtnCCBack.setOnClickListener(this);
        imvAddSubscriber.setOnClickListener(this);
        loadmore.setOnClickListener(this);

        txtSubsCount.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Light.ttf"));
        delete_channel_btn.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        groupDesc.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        txtChName.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Medium.ttf"));
        txtSubscriber.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));

        Util.applyRippleEffect(delete_channel_btn);
        Util.applyRippleEffect(imgBtnCCBack);
        Util.applyRippleEffect(imvAddSubscriber);

        // Owners get the edit icon, add button, delete footer and list area; others see none of
        // them. The footer holding the delete button is therefore attached only for owners.
        if (isAdminUser) {
            img_edit_group.setVisibility(View.VISIBLE);
            imvAddSubscriber.setVisibility(View.VISIBLE);
            delete_channel_btn.setVisibility(View.VISIBLE);
            main_listview.setVisibility(View.VISIBLE);
            Util.applyRippleEffect(img_edit_group);
            subscriberListView.addFooterView(listfooter);
        } else {
            img_edit_group.setVisibility(View.GONE);
            imvAddSubscriber.setVisibility(View.GONE);
            delete_channel_btn.setVisibility(View.GONE);
            main_listview.setVisibility(View.GONE);
        }

        // A local copy of the picture is preferred. Otherwise the remote channel_image is loaded
        // through Util.loadImage, which is given left_drawer_bg.
        if (Util.isFileExists(channel.getImage_path())) {
            groupIcon.setImageURI(Uri.parse(channel.getImage_path()));
        } else {
            Util.loadImage(groupIcon, channel.getChannel_image(), R.drawable.left_drawer_bg);
        }
    }

    /**
     * Edit is hidden for everyone, and the add-contact icon stays only for owners. This must run
     * after onCreateOptionsMenu has looked up both items.
     */
    public void hidemenuitem() {
        if (isAdminUser) {
            edit.setVisible(false);
            grpcontact.setVisible(true);
        } else {
            edit.setVisible(false);
            grpcontact.setVisible(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.group_icon) {
            getChannelImage();
        } else if (id == R.id.img_edit_group) {
            goToEditChannelView();
        } else if (id == R.id.delete_channel_btn) {
            deleteChannelDialog();
        } else if (id == R.id.imgBtnCCBack) {
            onBackPressed();
        } else if (id == R.id.loadmore) {
            // The same paging step as the overflow menu's load-more item.
            number = number + 10;
            setSubcriberListData(is_owner, number);
        } else if (id == R.id.addsubuscriber) {
            if (Util.isClickedLately(1000))
                return;
            sharefolderDialog();
        }
    }

    /**
     * Shows the second progress dialog, which setSubcriberListData or onWSResultEvent dismisses,
     * and posts get_admin_subscriber_list with the channel id. The reply is parsed into
     * ReponseSubscriber and delivered to onWSResultEvent.
     */
    public void getsubscriberList() {
        Util.showProDialog2(this);
        Cmd cmd = new CMDGetAdminSubscriberList();
        cmd.addData("channel_id", channel.getChannel_id());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ReponseSubscriber.class, this)
                .execute(new Void[0]);

    }

    /**
     * Shows up to number subscribers from subscriberList, while the count label shows the size of
     * the whole list. With 120 loaded and number 50, the first 50 are shown, and a load-more tap
     * makes it 60. With 30 loaded and number 50, all 30 are shown. The load-more button appears
     * whenever at least 50 are loaded. Each call builds a new adapter and resizes the list to its
     * rows.
     */
    public void setSubcriberListData(String is_owner, int number) {

        Util.dimissProDialog2();
        this.number = number;
        if (AppPreferences.getInstance(this).getRoleId() == 5) {
            txtSubsCount.setText("" + subscriberList.size());
        } else {
            txtSubsCount.setText("" + subscriberList.size());
        }
        if (subscriberList.size() >= 50) {
            loadmore.setVisibility(View.VISIBLE);
        } else {
            loadmore.setVisibility(View.GONE);
        }
        ArrayList<Subscriber> pageList = new ArrayList<>();
        if (subscriberList.size() < number) {
            adapter = new SubscriberListAdapter(this, subscriberList, isAdminUser, is_owner, 10);
            subscriberListView.setAdapter(adapter);
            setListViewHeightBasedOnItems(subscriberListView);
            adapter.notifyDataSetChanged();

        } else {
            for (int i = 0; i < number; i++) {
                if (number > subscriberList.size()) {
                    break;
                } else {
                    pageList.add(subscriberList.get(i));
                    adapter = new SubscriberListAdapter(this, pageList, isAdminUser, is_owner, 10);
                    subscriberListView.setAdapter(adapter);
                    setListViewHeightBasedOnItems(subscriberListView);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        instance = this;
        super.onResume();
    }

    @Override
    protected void onPause() {
        instance = null;
        super.onPause();
    }

    /**
     * Only owners reach the editor. Its result (request 1241) replaces channel in
     * onActivityResult.
     */
    private void goToEditChannelView() {
        if (isAdminUser) {
            Intent intent = new Intent(this, EditChannelActivity.class);
            intent.putExtra("Serializable", channel);
            startActivityForResult(intent, 1241);
        }
    }

    private void selectContact() {
        Intent intent = new Intent(this, AddMultipleSubscriberActivity.class);
        startActivityForResult(intent, 1245);


    }

    /**
     * Owners who are online pick a gallery image (request 1234), which starts the crop and upload
     * chain; offline owners get a toast. Others view the picture in ZoomActivity, which is given a
     * cache path built from the cache directory plus the image URL's hashCode. Nothing opens when
     * the channel has no image.
     */
    private void getChannelImage() {

        if (isAdminUser) {

            if (AppGlobals.isOnline) {

                @SuppressWarnings("deprecation")
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1234);

            } else {

                Util.showCenteredToast(this, getString(R.string.no_internet_access));
            }
        } else {
            if (channel.getChannel_image() != null) {
                String path = StorageUtils.getCacheDirectory(this).getAbsolutePath();
                String imageName = path + "/" + String.valueOf(channel.getChannel_image().hashCode());
                Intent intent = new Intent();
                intent.setClass(this, ZoomActivity.class);
                intent.putExtra("IMAGE", imageName);
                intent.putExtra("isUrl", false);
                startActivity(intent);
            }
        }
    }

    /**
     * Only the positive button sends the delete request; the negative one just cancels the dialog.
     */
    private void deleteChannelDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.delete_channel))
                .setMessage(getString(R.string.dialog_delete_channel))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteChannel();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .show();
    }

    /**
     * No response class is given. The channel_delete reply in onWSResultEvent goes to the drawer
     * screen, removes the channel's posts through ChatDao and shows the server message.
     */
    private void deleteChannel() {

        Util.showProDialog(this);

        Cmd cmd = new CMDDeleteChannel();
        cmd.addData("channel_id", channel.getChannel_id());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute(new Void[0]);
    }

    /**
     * Sends every given subscriber in one add_subscriber_revised request with status INVITED. A
     * successful reply triggers a full refetch of the list rather than a local insert.
     */
    private void addSubscriber(int channel_id, ArrayList<Subscriber> subscriberArrayList) {

        Util.showProDialog(this);
        if (subscriberArrayList != null) {
            Cmd cmd = new CMDAddSubscriberRevised();
            cmd.addData("channel_id", channel_id);
            cmd.addData("status", "INVITED");
            cmd.addData("contacts", getMultipleSelectSubscribers(subscriberArrayList));
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), Subscriber.class, this)
                    .execute(new Void[0]);
        }
    }

    /**
     * Wraps one subscriber's JSON in a one-element array. If the conversion throws, the array
     * stays empty.
     */
    private JSONArray getSelectSubscribers(Subscriber subscriber) {

        JSONArray subscribersArray = new JSONArray();
        try {
            subscribersArray.put(Util.getClassObjectToJson(subscriber));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscribersArray;
    }

    /**
     * The try covers the whole loop, so a conversion failure stops it. The array then keeps only
     * the subscribers converted before that point.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> MulSubsList) {

        JSONArray subscribersArray = new JSONArray();
        try {
            for (Subscriber msl : MulSubsList) {
                subscribersArray.put(Util.getClassObjectToJson(msl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscribersArray;
    }

    /**
     * Both progress dialogs are dismissed first, because which one is showing depends on which
     * request replied. The upload arc is hidden for any edit_channel reply, whether it succeeded
     * or not.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (nResponse.action.equals("edit_channel")) {
            arcProgress.setVisibility(View.GONE);
        }

        if (nResponse.isSuccess()) {

            // Starts the drawer screen before the local posts are deleted; this activity does not
            // call finish itself here.
            if (nResponse.action.equals("channel_delete")) {
                goToHome();
                ChatDao.getInstance(this).deletePost(channel.getChannel_id());
                Util.showCenteredToast(this, nResponse.getMessage());

            } else if (nResponse.action.equals("add_subscriber_revised")) {

                updateSubscriberList(nResponse);

            } else if (nResponse.action.equals("get_admin_subscriber_list")) {
                try {
                    JSONObject jsonObject = new JSONObject(nResponse.respStr);
                    // is_owner is read from the raw reply text, not from the parsed data. On a
                    // JSONException it keeps its previous value.
                    is_owner = jsonObject.getString("is_owner");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updatesubscriberList(nResponse, is_owner);
            }


        } else {
            // Only a failed add shows the server message. Other failures just close the dialogs
            // and clear subscriber.
            if (nResponse.action.equals("add_subscriber_revised")) {
                Util.showCenteredToast(this, nResponse.getMessage());
            }

            Util.dimissProDialog();
            Util.dimissProDialog2();
            subscriber = null;
        }
    }

    /**
     * Copies the parsed list into responseSubscriberList, then moves its non-null entries into
     * subscriberList and shows the first 50. Both lists are cleared first, so a failed parse
     * leaves subscriberList holding only the entries copied before the failure, possibly none.
     */
    private void updatesubscriberList(NetworkResponse nResponse, String is_owner) {

        try {
            responseSubscriberList.clear();
            ReponseSubscriber resp = (ReponseSubscriber) nResponse.data;
            for (Subscriber list : resp.getSubscriber_list()) {
                responseSubscriberList.add(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("RESPONSE:  " + responseSubscriberList.toString());
        subscriberList.clear();
        for (final Subscriber subscriber : responseSubscriberList) {
            System.out.println("RESPONSE:  " + this.subscriber);
            if (subscriber != null) {
                subscriberList.add(subscriber);
            }
        }
        setSubcriberListData(is_owner, 50);
        this.subscriber = null;
    }

    /**
     * If a DrawerActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes every activity
     * above it, this one included.
     */
    private void goToHome() {
        Intent intent = new Intent(getApplicationContext(), DrawerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Refetches the whole list instead of merging the reply, so the screen shows the server's list
     * after an add.
     */
    private void updateSubscriberList(NetworkResponse nResponse) {
        getsubscriberList();
        this.subscriber = null;
    }

    /**
     * Matches by substring, not equality, because contains is called on the listed number. For
     * example, an existing 5551234 matches a new 1234.
     */
    private boolean isAlreadySelected(Subscriber subscriber) {
        boolean result = false;
        for (Subscriber sub : subscriberList) {
            if (sub.getMobile().contains(subscriber.getMobile())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Request codes chain the picture flow. 1234 (gallery pick) starts the cropper as 1240, with
     * the app's IMAGE directory as save path; 1240 shows and uploads the cropped file; 1241 takes
     * the edited channel; 1245 sends the picked contacts. Code 1239 and every non-OK result are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1239) {
            if (requestCode == 1234) {
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.setData(data.getData());
                    intent.putExtra("save_path", Util.getAppDirectory("IMAGE", this).getAbsolutePath());
                    startActivityForResult(intent, 1240);
                }
            } else if (requestCode == 1240) {
                if (resultCode == RESULT_OK) {
                    // The cropper returns the saved file as a URI whose path is read directly. A
                    // missing file gives a toast and no upload.
                    File file = new File(data.getData().getPath());
                    try {
                        if (file.exists()) {
                            Bitmap bitmap = Util.decodeFile(file);
                            groupIcon.setImageBitmap(bitmap);
                            imgFilePath = file.getAbsolutePath();
                            uploadChannelImage(channel.getChannel_id(), imgFilePath);
                        } else {
                            Toast.makeText(getApplicationContext(), "Error while save image", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 1241) {
                if (resultCode == RESULT_OK) {
                    // The edited channel replaces the current one, so finishActivity returns the
                    // edited copy.
                    channel = (Channel) data.getSerializableExtra("Serializable");
                }
            } else if (requestCode == 1245) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The picked list replaces selectedContacts and is sent as one batch.
                        selectedContacts = (ArrayList<Subscriber>)
                                data.getSerializableExtra("list");
                        addSubscriber(channel.getChannel_id(), selectedContacts);
                    }
                }
            }
        }
    }

    /**
     * The upload key combines the channel id and the current time; id 42 at millisecond 5000 gives
     * channel/42_5000.jpg, so each upload gets a new object. On COMPLETED, the channel's image is
     * pointed at that key and an edit_channel request saves it. The arc stays visible until that
     * reply arrives.
     */
    private void uploadChannelImage(final int channel_id, String imageFilePath) {
        // A null path leaves the progress arc hidden. The arc shows the upload's progress until
        // the edit_channel reply for the uploaded picture.
        if (imageFilePath != null) {
            arcProgress.setVisibility(View.VISIBLE);
            final String key = "channel/" + channel_id + "_" + System.currentTimeMillis() + ".jpg";
            Util.getTransferUtility(this).upload("selnero", key, new File(imageFilePath)).setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    if (state == TransferState.COMPLETED) {
                        channel.setChannel_image("https://uploads.example/" + key);
                        Cmd cmd = new CMDEditChannel();
                        cmd.addData("channel_id", channel_id);
                        cmd.addData("channel_image", channel.getChannel_image());
                        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, ChannelDetailActivity.this).execute();
                    } else if (state == TransferState.FAILED) {
                        // A failed transfer reuses onError with no exception, which hides the arc
                        // and shows the toast.
                        onError(id, null);
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    if (bytesTotal != 0) {
                        // Computes the percentage in long arithmetic before the cast; 512 of 2048
                        // bytes gives 25. A zero total is skipped, which avoids dividing by zero.
                        arcProgress.setProgress((int) (100 * bytesCurrent / bytesTotal));
                    }
                }

                @Override
                public void onError(int id, Exception ex) {
                    arcProgress.setVisibility(View.GONE);
                    Util.showCenteredToast(ChannelDetailActivity.this, "Error while file uploading !");
                }
            });
        }
    }

    /**
     * Does not call super. finishActivity sets the result and finishes, so Back always hands the
     * channel back to the caller.
     */
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * The caller receives the current channel, which may carry an edit or a new image, along with
     * its original list position and a fixed parent extra.
     */
    private void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("Serializable", channel);
        intent.putExtra("item_postion", itemPostion);
        intent.putExtra("parent", "hi");
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Sizes the list to show every row at once. Each row is built fresh with no recycled view and
     * measured with unspecified specs, and dividers sit between rows. Three 100 px rows with a 2
     * px divider give 300 + 4 = 304. Once header or footer views are added, getAdapter returns the
     * wrapping adapter, so those views are counted too. Returns false without changing anything
     * when no adapter is set.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }
    }

}
