/*
 * Shows a paged, vertically scrolling feed of posts for the category passed in the "TITLE" extra,
 * with a horizontal strip of subcategories that filter it. get_page_List sends the dashboard
 * request, and onWSResultEvent merges the returned pages into tempdetaillist and pageList, a list
 * the posts adapter holds directly. A scroll listener asks for the next page each time the last
 * visible row crosses another multiple of ten. Choosing a subcategory, tapping show-all or
 * receiving the local broadcast all reset the same paging fields (count, page, offset,
 * lastitemcount, calledPages and both lists) before reloading page 0. Each post row can play video
 * inline, expand its text, thank the author, download its media through the S3 transfer utility
 * into imageStorageFolder, and share through a chosen app, with like, share and view counts
 * reported through the posts adapter's own web-service callback.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.ChooserArrayAdapter;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.CmsListModel;
import com.selnero.doctor.twohundredseventy.datamodels.DashboardPages;
import com.selnero.doctor.twohundredseventy.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.twohundredseventy.datamodels.HealthTipSubCategoryModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseDashboardPages;
import com.selnero.doctor.twohundredseventy.datamodels.ResposneCmsViewList;
import com.selnero.doctor.twohundredseventy.interfaces.OnLoadMoreListener;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDcms_doc_dashboard;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_cms_view_user_list;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDupdate_doc_cms_like;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDupdate_doc_cms_share_count;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDupdate_doc_cms_view_count;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelneroChannelActivity extends BaseActivity implements WSEventListener {
    private TextView header;
    /**
     * Empty-state label that setRecycle shows when pageList is empty, with text chosen from
     * category.
     */
    private TextView nodata;
    private TextView showall;
    /**
     * Value of the "TITLE" extra. It is sent as the request's category and also picks the
     * empty-state message in setRecycle.
     */
    private String category;
    /**
     * Subcategory name passed to the most recent get_page_List call.
     */
    String subcategory_name;
    /**
     * Subcategory that scroll paging and broadcast reloads ask for. It starts as "All"; show-all
     * sets "New Updates" and a subcategory tap sets that item's name.
     */
    private String selecedName;
    private boolean isDown;
    /**
     * Folder for downloaded post media. onBindViewHolder, the share button and invokeApplication
     * look for "<folder>/<image_name>" here, and beginDownload writes to the same path.
     */
    public File imageStorageFolder;
    private LinearLayout llsubcategory;

    /**
     * Percent label inside the download dialog. beginDownload sets it and
     * UploadListener.onProgressChanged writes to it, so it refers to the most recently opened
     * dialog.
     */
    private TextView percentcount;

    HealthTipSubcategoryAdapter mAdapter;

    ImageView back;
    /**
     * Rows currently shown in the posts list. setRecycle hands this same list object to the posts
     * adapter, so later addAll calls plus notifyItemRangeInserted update the screen without
     * building a new adapter.
     */
    private ArrayList<DashboardPages> pageList = new ArrayList<>();
    /**
     * Offset of the most recent request. onWSResultEvent reads this field, not a value carried by
     * the response, to decide between a first-page rebuild (0) and an append.
     */
    int offset;
    SelneroPostsAdapter drAdapter;
    /**
     * Page number last requested by the scroll listener; each reset sets it back to 0.
     */
    int page;

    // UI references.
    RecyclerView recycler_dashboard_pages_circle;

    /**
     * One-row horizontal grid used for the subcategory strip in setRecycle1.
     */
    GridLayoutManager mLayoutManager1;
    CmsViewAdapter cmsAdapter;
    Dialog dialog3;

     /**
      * Vertical manager for the posts list; the scroll listener reads item counts and the last
      * visible position from it.
      */
     LinearLayoutManager drmanager;

    protected Handler handler;
    private Handler mHandler = new Handler();


    int firstVisibleItemCount = 20;
    int pageIndex;
    /**
     * Every post received since the last reset, in arrival order. pageList is filled from it,
     * whole on a first page and in slices starting at count on later pages.
     */
    ArrayList<DashboardPages> tempdetaillist = new ArrayList<>();


    boolean isLoadingPage = false;
    int previousTotal = 0;
    boolean loading = false;
    int visibleThreshold = 5;

    /**
     * Index in tempdetaillist where the next appended slice starts. It is 20 after each reset
     * because the first page is copied whole.
     */
    int count = 20;
    /**
     * Threshold position (10, 20, ...) that last triggered a page request. Resets set it to 0,
     * which keeps first-page responses out of the append path in onWSResultEvent.
     */
    int lastitemcount = 0;
    int pageCounter = 0;
    /**
     * Threshold positions already requested. Its size also gives the next threshold, (size + 1) *
     * 10, so clearing it restarts paging at position 10.
     */
    final ArrayList<Integer> calledPages = new ArrayList<>();
    /**
     * Counts first-page loads, so responses to requests made before the latest load can be told
     * apart.
     */
    int pageRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selnero_channel_activity);
        recycler_dashboard_pages_circle = (RecyclerView) findViewById(R.id.recycler_dashboard_pages_circle);
        // The same extra drives the request category and the empty-state text, so a missing extra
        // leaves category null for both.
        category = getIntent().getStringExtra("TITLE");
        header = (TextView) findViewById(R.id.header);
        nodata = (TextView) findViewById(R.id.nodata);
        showall = (TextView) findViewById(R.id.showall);
        // The same path is built again inside beginDownload, which also creates the folder when it
        // does not exist.
        imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/");
        // The first load asks for "All"; later reloads reuse whatever this holds at the time.
        selecedName = "All";
        handler = new Handler();

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recyclerview1);
        llsubcategory = (LinearLayout) findViewById(R.id.llsubcategory);

        // Span count 1 with horizontal orientation gives a single scrolling row of subcategory
        // chips.
        mLayoutManager1 = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
         drmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // Loads the next page each time the last visible item reaches a multiple of ten while scrolling down
        recycler_dashboard_pages_circle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int lastVisibleItem, totalItemCount;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = drmanager.getItemCount();
                if (drmanager instanceof LinearLayoutManager)
                {
                    lastVisibleItem = drmanager.findLastVisibleItemPosition();

                    // A page is requested only while scrolling down and when the last visible
                    // position reaches the next multiple of 10 not yet requested. calledPages stops a position from firing the
                    // same request twice while the list settles on it. Each new position raises
                    // page by one, and that number is sent as the request offset.
                    int nextPosition = (calledPages.size() + 1) * 10;
                    if ((lastVisibleItem >= nextPosition) && dy > 0) {
                        lastitemcount = nextPosition;
                        if (!calledPages.contains(lastitemcount)) {
                            page++;
                            calledPages.add(lastitemcount);
                            // Example: from a fresh reset, reaching position 10 sends offset 1 and
                            // records 10; the next threshold is then 20, which sends offset 2, and
                            // so on.
                            get_page_List(selecedName, page);
                        }
                    }
                }
            }
        });

        showall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Show all" resets paging the same way as choosing a subcategory, then loads page
                // 0 of "New Updates", which later pages and reloads then keep asking for.
                tempdetaillist.clear();
                count = 20;
                page = 0;
                offset = 0;
                lastitemcount = 0;
                pageList.clear();
                calledPages.clear();
                selecedName = "New Updates";
                // Because the offset is 0, get_page_List takes a new request id, so any response
                // still pending from the earlier selection is ignored.
                get_page_List("New Updates", 0);
            }
        });

        // Initial load for "All" at offset 0, which also takes the first request id.
        get_page_List(selecedName, 0);
        // Marks stored items for this module as read as soon as the screen opens, as the broadcast
        // receiver does on each reload.
        ChatDao.getInstance(this).updateReadStatusWithModuleType(1, "SELNERO_CHANNEL");

    }


    @Override
    public void onBackPressed() {
        // When this activity is the root of its task, the drawer activity is started before
        // finishing, so going back lands there instead of leaving the task empty.
        super.onBackPressed();
        if (isTaskRoot()) {
            Intent home = new Intent(SelneroChannelActivity.this,
                    DrawerActivity.class);
            startActivity(home);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The receiver is registered only between onResume and onPause, so broadcasts sent while
        // the screen is paused do not trigger a reload.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the unregister in onPause; registering on each resume matches exactly one
        // unregister.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("selnero_channel"));

    }

    /**
     * Receiver for the local broadcast registered in onResume.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A "selnero_channel" broadcast resets paging and reloads from the first page of the
            // current subcategory. It also marks channel items as read, because the user is
            // looking at them.
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message: " + message);
            tempdetaillist.clear();
            count = 20;
            page = 0;
            offset = 0;
            lastitemcount = 0;
            pageList.clear();
            calledPages.clear();
            ChatDao.getInstance(SelneroChannelActivity.this).updateReadStatusWithModuleType(1, "SELNERO_CHANNEL");
            // offset was just set to 0, so this is a first-page load for selecedName and takes a
            // new request id.
            get_page_List(selecedName, offset);
        }
    };

    /**
     * Sends one dashboard request for the given subcategory and offset and records both in
     * subcategory_name and this.offset, which the response handler later reads. A progress dialog
     * stays up until onWSResultEvent dismisses it.
     */
    public void get_page_List(String name, int offset) {
        subcategory_name = name;
        pageIndex = 0;
        this.offset = offset;
        // Dismissing any dialog still showing first means overlapping requests leave only one
        // progress dialog on screen.
        Util.dimissProDialog2();
        Util.showProDialog2(SelneroChannelActivity.this);
        Cmd cmd = new CMDcms_doc_dashboard();
        // The request carries the stored mobile number, the screen's category, the subcategory
        // name and the offset, which for paging is the page number rather than an item index.
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("category", category);
        cmd.addData("sub_category_name", name);
        cmd.addData("offset", offset);
        // Example: loading "All" takes id 1; tapping a subcategory takes id 2, so a late response
        // for "All" (id 1) is dropped, while page requests sent afterwards reuse id 2 and are
        // accepted.
        final int requestId = offset == 0 ? ++pageRequestId : pageRequestId;
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDashboardPages.class, new WSEventListener() {
            @Override
            public void onWSResultEvent(NetworkResponse nResponse) {
                // Responses to requests made before the latest first-page load are ignored.
                if (requestId == pageRequestId) {
                    SelneroChannelActivity.this.onWSResultEvent(nResponse);
                }
            }
        }).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The progress dialog is dismissed before checking success, so it closes on failures as
        // well.
        Util.dimissProDialog2();
        if (nResponse.isSuccess()) {
            // The subcategory list is cleared on every successful response, before the action is
            // checked, and refilled from this response.
            subcategory_list.clear();
            if (nResponse.action.equals("cms_doc_dashboard")) {
                isLoadingPage = false;
                // A first page replaces everything; later pages keep earlier items and add to
                // them.
                if (offset == 0) {
                    pageList.clear();
                    tempdetaillist.clear();
                }

                ResponseDashboardPages response = (ResponseDashboardPages) nResponse.data;
                for (DashboardPages model : response.getPages()) {
                    tempdetaillist.add(model);
                }
                // An empty subcategory list hides the strip; a non-empty one shows it and fills
                // subcategory_list.
                if (response.getSubcategory_list().size() == 0) {
                    llsubcategory.setVisibility(View.GONE);
                }
                for (HealthTipSubCategoryModel subcategory : response.getSubcategory_list()) {
                    if (response.getSubcategory_list().size() > 0) {
                        llsubcategory.setVisibility(View.VISIBLE);
                        subcategory_list.add(subcategory);
                    } else {
                        llsubcategory.setVisibility(View.GONE);
                    }
                }

                // Resets set lastitemcount to 0, and the scroll listener sets it to 10 or more, so
                // only scroll-triggered responses take this append path; first pages are copied
                // whole below.
                if (lastitemcount >= 10) {

                    ArrayList<DashboardPages> newItems = new ArrayList<>();
                    newItems = tempdetaillist;
                    // subtemp is how many received items are not yet in pageList. At 20 or more,
                    // exactly 20 are appended; from 1 to 19, all of them are appended; at 0 or
                    // less, nothing changes.
                    int subtemp = tempdetaillist.size() - count;
                    if (subtemp > 19) {
                        int curSize = pageList.size();
                        // Example: after a 20-item first page, count is 20; a 20-item page-1
                        // response makes tempdetaillist 40 and subtemp 20, so items 20 to 39 are
                        // appended, count becomes 40 and rows 20 to 39 are announced as inserted.
                        pageList.addAll(newItems.subList(count, count + 20));
                        count = count + 20;
                        recycler_dashboard_pages_circle.getAdapter().notifyItemRangeInserted(curSize, 20);
                    } else if (subtemp > 0 && subtemp < 20) {
                        // Example: if page 1 returns only 7 items, tempdetaillist is 27 and
                        // subtemp 7, so items 20 to 26 are appended and announced. count still
                        // moves ahead by 20, to 40.
                        pageList.addAll(newItems.subList(count, count + subtemp));
                        count = count + 20;
                        recycler_dashboard_pages_circle.getAdapter().notifyItemRangeInserted(pageList.size() - subtemp, subtemp);
                    }
                }


                // On a first page the whole tempdetaillist is copied and setRecycle builds a fresh
                // posts adapter, or shows the empty-state text when nothing came back.
                if(offset == 0) {
                    pageList.addAll(tempdetaillist);
                    setRecycle();
                }

                // The subcategory strip is rebuilt after every successful response, including
                // paging responses, from the list refilled above.
                setRecycle1(subcategory_list);
            }
        } else {
            // A failed first page empties the list and shows the empty-state text; a failed later
            // page leaves what is already shown.
            if (offset == 0) {
                pageList.clear();
                setRecycle();
            }
        }
    }

    /**
     * Shows either the posts list or the empty-state label. With rows, it attaches a new posts
     * adapter over pageList on each call, so the list is redrawn from the top.
     */
    public void setRecycle() {
        if (pageList.size() > 0) {
            recycler_dashboard_pages_circle.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            // The layout manager is set before the adapter, and drmanager stays the manager the
            // scroll listener queries.
            recycler_dashboard_pages_circle.setLayoutManager(drmanager);
            drAdapter = new SelneroPostsAdapter(this, pageList, recycler_dashboard_pages_circle);
            recycler_dashboard_pages_circle.setAdapter(drAdapter);
            drAdapter.notifyDataSetChanged();
        } else {
            nodata.setVisibility(View.VISIBLE);
            // The category value picks one of three empty-state messages; any value other than the
            // first two gets the last one.
            if (category.equalsIgnoreCase("HEALTH_TIP")) {
                nodata.setText("No Health Tip ");
            } else if (category.equalsIgnoreCase("SELNERO_CHANNEL")) {
                nodata.setText("No Channel List ");
            } else {
                nodata.setText("No Emergency List ");
            }
            recycler_dashboard_pages_circle.setVisibility(View.GONE);
        }
    }

    /**
     * Data set for the subcategory adapter. setRecycle1 passes this same list object, so the clear
     * and refill in onWSResultEvent change what the strip's adapter holds.
     */
    private ArrayList<HealthTipSubCategoryModel> subcategory_list = new ArrayList<>();
    RecyclerView recyclerView;

    /**
     * Attaches a new subcategory adapter only when the list is non-empty; with an empty list, the
     * previous adapter, if any, stays attached.
     */
    private void setRecycle1(ArrayList<HealthTipSubCategoryModel> my_folder_list) {
        if (my_folder_list.size() > 0) {
            recyclerView.setLayoutManager(mLayoutManager1);
            mAdapter = new HealthTipSubcategoryAdapter(this, my_folder_list);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(mLayoutManager1);
        }
    }

    public void loadNextDataFromApi(int offset) {
    }

    /**
     * Adapter for the horizontal subcategory strip. Tapping an item selects it and reloads the
     * posts list from page 0 for that subcategory, using the outer activity's paging fields.
     */
    public class HealthTipSubcategoryAdapter extends
            RecyclerView.Adapter<HealthTipSubcategoryAdapter.ViewHolder> {

        private Context mContext;
        private ArrayList<HealthTipSubCategoryModel> mDataSet;
        DocumentPrivateGroupModel model;
        private String name;
        String searchname;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public TextView name2;
            public LinearLayout txt_status_btm;
            public CardView card_status;
            View mView;

            public ViewHolder(View v) {
                super(v);
                mView = v;
                name = v.findViewById(R.id.name);
                name2 = v.findViewById(R.id.name2);
                txt_status_btm = v.findViewById(R.id.txt_status_btm);
                card_status = v.findViewById(R.id.card_status);

                // The card and the plain name (name2) are two renderings of the same item, and
                // their click handlers do the same work, so a tap on either selects the item and
                // reloads.
                card_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Raises the card's elevation from 5 to 20 as tap feedback.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(card_status, "cardElevation", 5, 20);
                        animator.start();
                        // Only the tapped item's flag is set here; no other item's is_selected is
                        // changed.
                        mDataSet.get(getAdapterPosition()).setIs_selected(true);
                        // Resets all paging state, so the new subcategory starts at threshold 10
                        // and count 20.
                        tempdetaillist.clear();
                        count = 20;
                        page = 0;
                        offset = 0;
                        lastitemcount = 0;
                        pageList.clear();
                        calledPages.clear();
                        selecedName = mDataSet.get(getAdapterPosition()).getName();
                        // Offset 0 takes a new request id, so a response for the previous
                        // subcategory that arrives late is ignored.
                        get_page_List(mDataSet.get(getAdapterPosition()).getName(), 0);
                        // Rebinds the tapped row so onBindViewHolder swaps it to the card view.
                        HealthTipSubcategoryAdapter.this.notifyItemChanged(getAdapterPosition());
                    }
                });

                name2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(card_status, "cardElevation", 5, 20);
                        animator.start();
                        mDataSet.get(getAdapterPosition()).setIs_selected(true);
                        tempdetaillist.clear();
                        count = 20;
                        page = 0;
                        offset = 0;
                        lastitemcount = 0;
                        pageList.clear();
                        calledPages.clear();
                        selecedName = mDataSet.get(getAdapterPosition()).getName();
                        get_page_List(mDataSet.get(getAdapterPosition()).getName(), 0);
                        HealthTipSubcategoryAdapter.this.notifyItemChanged(getAdapterPosition());
                    }
                });
            }
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public HealthTipSubcategoryAdapter(Context context, ArrayList<HealthTipSubCategoryModel> myDataset) {
            // mDataSet is the list passed in, not a copy, so changes the activity makes to
            // subcategory_list show up here.
            mContext = context;
            mDataSet = myDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public HealthTipSubcategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                         int viewType) {

            View v = LayoutInflater.from(mContext)
                    .inflate(R.layout.selnero_channel_category_item, parent, false);

            HealthTipSubcategoryAdapter.ViewHolder vh = new HealthTipSubcategoryAdapter.ViewHolder(v);

            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final HealthTipSubcategoryAdapter.ViewHolder holder, final int position) {
            // The same name goes into both views; only their visibility differs.
            String name = mDataSet.get(position).getName();
            holder.name.setText(name);
            holder.name2.setText(name);
            // Selected items show the card and hide the plain name; unselected items do the
            // reverse.
            if (mDataSet.get(position).is_selected()) {
                holder.card_status.setVisibility(View.VISIBLE);
                holder.name2.setVisibility(View.GONE);
            } else {
                holder.card_status.setVisibility(View.GONE);
                holder.name2.setVisibility(View.VISIBLE);
            }


        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * List adapter whose rows show each item's channel name from the drop-down layout.
         */
        public class SpinnerAdapter extends BaseAdapter {
            Context context;
            ArrayList<DocumentPrivateGroupModel> data;
            LayoutInflater inflter;


            public SpinnerAdapter(Context applicationContext, ArrayList<DocumentPrivateGroupModel> channels) {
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
                return i;
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                // A new row is inflated on every call with no parent, and the passed-in view is
                // ignored.
                view = inflter.inflate(R.layout.drop_downon_xml, null);
                TextView names = view.findViewById(R.id.textView);
                names.setText(data.get(i).getChannel_name());
                return view;
            }
        }
    }

    /**
     * Holder for a row with a single progress bar.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Adapter for post rows. It binds text, like state, images and inline video, starts S3
     * downloads and shares, and acts as the web-service listener for its own like, share,
     * view-count and visitor-list requests.
     */
    public class SelneroPostsAdapter extends RecyclerView.Adapter<SelneroPostsAdapter.ViewHolder> implements WSEventListener {
        /**
         * Row whose download was started last; UploadListener rebinds this position when a
         * transfer completes.
         */
        public int downloadPosition;
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        private int lastVisibleItem, totalItemCount;
        private boolean loading;
        private int visibleThreshold = 5;
        int drive_id;
        int pos;
        int share_id;
        String flagnotify;
        private OnLoadMoreListener onLoadMoreListener;
        private Context context;
        private ArrayList<DashboardPages> data;
        /**
         * Holds the visitor list from the latest get_cms_view_user_list response; it is cleared
         * and refilled before each dialog is shown.
         */
        private ArrayList<CmsListModel> cmsViewList = new ArrayList<>();
        protected RelativeLayout sharelayout;
        protected RelativeLayout commentlayout;
        protected RelativeLayout likelayout;
        Dialog dialogs;

        /**
         * data is the activity's pageList itself, which is why appends there only need
         * notifyItemRangeInserted.
         */
        public SelneroPostsAdapter(Context context, ArrayList<DashboardPages> data, RecyclerView recyclerView) {
            super();

            this.data = data;
            this.context = context;


        }

        /**
         * Tints the like icon green before the request is sent, so the icon changes without
         * waiting for the server. The request is parsed with no response class, and the callback
         * below does nothing further for this action.
         */
        public void updateLikeStatus(int id, SelneroPostsAdapter.ViewHolder holder) {
            Util.showProDialog2(context);
            Cmd cmd = new CMDupdate_doc_cms_like();
            cmd.addData("mobile", AppPreferences.getInstance(SelneroChannelActivity.this).getMobileNo());
            cmd.addData("page_id", id);
            holder.likeicon.setColorFilter(android.support.v4.content.ContextCompat.getColor(context, R.color.green_color));
            // A null response class means only the success flag, action and message of the reply
            // are used.
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

        }
        /**
         * Reports one share of the page id; the local count is raised by the caller in
         * shareDialog.
         */
        public void updateShareStatus(int id) {
            Util.showProDialog2(context);
            Cmd cmd = new CMDupdate_doc_cms_share_count();
            cmd.addData("mobile", AppPreferences.getInstance(SelneroChannelActivity.this).getMobileNo());
            cmd.addData("page_id", id);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

        }

        /**
         * Reports one view of the page id without a progress dialog; moreshow already raised the
         * local count.
         */
        public void updateviewcount(int id) {
            Cmd cmd = new CMDupdate_doc_cms_view_count();
            cmd.addData("mobile", AppPreferences.getInstance(SelneroChannelActivity.this).getMobileNo());
            cmd.addData("page_id", id);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

        }
        /**
         * Fetches the users who viewed a post; a successful reply opens the visitor dialog through
         * viewList.
         */
        public void get_viewList(int pageid) {
            Util.showProDialog(SelneroChannelActivity.this);
            Cmd cmd = new CMDget_cms_view_user_list();
            cmd.addData("mobile", AppPreferences.getInstance(SelneroChannelActivity.this).getMobileNo());
            cmd.addData("page_id", pageid);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResposneCmsViewList.class, this).execute();

        }

        @Override
        public void onWSResultEvent(NetworkResponse nResponse) {
            // Both progress dialog kinds are dismissed, because get_viewList shows the first kind
            // and the like and share calls show the second.
            Util.dimissProDialog2();
            Util.dimissProDialog();
            if (nResponse.isSuccess()) {
                if (nResponse.action.equals("update_doc_cms_like")) {

                }
                // The reply's user list is copied into cmsViewList and shown in a new dialog.
                if (nResponse.action.equals("get_cms_view_user_list")) {
                    ResposneCmsViewList response = (ResposneCmsViewList) nResponse.data;
                    cmsViewList.clear();
                    for (CmsListModel model : response.getUser_list()) {
                        cmsViewList.add(model);
                    }
                    viewList(cmsViewList);
                }
            }
            else {
                // Only a failed visitor-list request shows the server message; failed like, share
                // and view-count reports are silent.
                if (nResponse.action.equals("get_cms_view_user_list")) {
                    Toast.makeText(context, nResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }


        @Override
        public SelneroPostsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                         int viewType) {

            View v1 = LayoutInflater.from(context)
                    .inflate(R.layout.selnero_post_item, parent, false);

            SelneroPostsAdapter.ViewHolder v = new SelneroPostsAdapter.ViewHolder(v1);

            return v;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // The download button shows only when Util.hasText reports true for the image
            // field and no file named after image_name exists yet in imageStorageFolder. Once that
            // file exists, the button stays hidden.
            if (Util.hasText(data.get(position).getImage())) {
                // The file name comes from image_name, not from the image URL, matching the key
                // beginDownload downloads.
                File file = new File(imageStorageFolder + "/" + data.get(position).getImage_name());
                if (!file.exists()) {
                    holder.download.setVisibility(View.VISIBLE);
                } else {
                    holder.download.setVisibility(View.GONE);
                }
            } else {
                holder.download.setVisibility(View.GONE);
            }


            // Prefixing with an empty string turns the count into text, so setText takes it as
            // text and not as a resource id.
            holder.sharecount.setText("" + data.get(position).getTotal_share_count());

            // Expanding with "more" counts as a view: the local count and label go up by one and
            // updateviewcount reports it.
            holder.moreshow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard keeps the count from rising twice for the same expansion while the
                    // row is already expanded.
                    if(holder.moreshow.getVisibility()==View.VISIBLE && holder.less.getVisibility()==View.GONE) {
                        data.get(position).setView_count(data.get(position).getView_count() + 1);
                        holder.viewtotal.setText(data.get(position).getView_count() + " views");
                        holder.description.setMaxLines(Integer.MAX_VALUE);
                        pos = position;
                        isDown=true;
                        holder.moreshow.setVisibility(View.GONE);
                        holder.less.setVisibility(View.VISIBLE);
                        updateviewcount(data.get(position).getId());

                    }
                }
            });


            holder.title.setText(Html.fromHtml(data.get(position).getTitle()));
            holder.description.setText(Html.fromHtml(data.get(position).getDescription()));
            // Each bind collapses the description to three lines with "more" showing, so an
            // expanded row is collapsed again when it is rebound.
            holder.description.setMaxLines(3);
            holder.moreshow.setVisibility(View.VISIBLE);
            holder.less.setVisibility(View.GONE);
            holder.subcatagory.setText(Html.fromHtml(data.get(position).getSub_category_name()));

            holder.viewtotal.setText(data.get(position).getView_count() + " views");

            // Liked state is a string compared case-insensitively with "TRUE"; any other value,
            // such as "FALSE", shows the "Say Thanks" state.
            if (data.get(position).getIs_liked().equalsIgnoreCase("TRUE")) {
                holder.likeicon.setVisibility(View.INVISIBLE);
                holder.liketext.setText("Thank You");
                holder.thnkimg.setVisibility(View.VISIBLE);
            } else {
                holder.likeicon.setVisibility(View.VISIBLE);
                holder.thnkimg.setVisibility(View.INVISIBLE);
                holder.liketext.setText("Say Thanks");
            }
            // Only "IMAGE" and "VIDEO" are handled; for any other media type neither branch
            // changes the media views.
            String message_type = data.get(position).getMedia_type();
            if (message_type.equals("IMAGE")) {
                holder.imgProfile.setVisibility(View.VISIBLE);
                holder.videolayout.setVisibility(View.GONE);

                String image = data.get(position).getImage();
                // An empty image URL shows the placeholder; otherwise the URL is loaded with the
                // same placeholder.
                if (image.equals("")) {
                    if (holder.imgProfile == null) {
                    }
                    holder.imgProfile.setImageResource(R.drawable.placeholder);
                } else {
                    Util.loadImage(holder.imgProfile, image, R.drawable.placeholder);
                }

            } else if (message_type.equals("VIDEO")) {


                // The buffering indicator shows until onPrepared or a rendering-start event hides
                // it, and the play and mute icons are reset for this row.
                holder.streaming.setVisibility(View.VISIBLE);
                holder.videolayout.setVisibility(View.VISIBLE);
                holder.medialayout.setVisibility(View.GONE);
                holder.playicon.setImageDrawable(context.getResources().getDrawable(R.drawable.play));
                holder.muteicon.setImageDrawable(context.getResources().getDrawable(R.drawable.mute));


                holder.imgProfile.setVisibility(View.GONE);
                // For video posts the image field holds the stream URL.
                String video_url = data.get(position).getImage();
                holder.videoView.setVideoPath(video_url);
                // A new handler for each bind drives the progress loop for this holder.
                holder.hand = new Handler();
                // Progress loop: it copies the playback position into the seek bar, updates the
                // elapsed-time label and reposts itself every 100 ms only while the video is
                // playing, so it stops by itself once playback pauses or ends.
                final Runnable runnablss = new Runnable() {
                    @Override
                    public void run() {

                        if (holder.seekbar != null) {
                            holder.seekbar.setProgress(holder.videoView.getCurrentPosition());
                        }


                        if (holder.videoView.isPlaying()) {

                            // Reposted on the seek bar's own queue; the position is in
                            // milliseconds, the same unit as the seek bar maximum set in
                            // onPrepared.
                            holder.seekbar.postDelayed(this, 100);
                            long millis = holder.videoView.getCurrentPosition();
                            // Formats elapsed milliseconds as HH:MM:SS. Example: 3,725,000 ms
                            // gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so
                            // "01:02:05".
                            holder.time = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                            holder.currentduration.setText(holder.time);
                            String c_duration = holder.currentduration.getText().toString();
                            String t_duration = holder.totalduration.getText().toString();
                            // The end of playback is detected when the elapsed label equals the
                            // total label. Both use whole seconds in the same format, so they
                            // match during the last second; the controls and play icon are then
                            // shown again.
                            if (c_duration.equals(t_duration)) {
                                holder.hand.removeCallbacks(this);
                                holder.medialayout.setVisibility(View.VISIBLE);
                                holder.playicon.setVisibility(View.VISIBLE);
                                holder.pauseicon.setVisibility(View.GONE);
                            }

                        }

                    }
                };
                holder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
                        // Only drags by the user seek; the loop's own setProgress calls pass
                        // false, so they do not seek.
                        if (fromuser) {
                            holder.videoView.seekTo(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // Once prepared, the video starts at once, muted, with the controls hidden; the
                // progress loop, buffering listener, seek bar range and total-duration label are
                // set up here.
                holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mediaPlayer) {
                        holder.streaming.setVisibility(View.GONE);

                        holder.medialayout.setVisibility(View.VISIBLE);
                        holder.currentduration.setText("00:00:00");
                        holder.playicon.setVisibility(View.GONE);
                        holder.pauseicon.setVisibility(View.VISIBLE);
                        holder.pauseicon.setImageDrawable(context.getResources().getDrawable(R.drawable.pause));
                        holder.videoView.start();
                        holder.videolayout.setClickable(true);
                        holder.medialayout.setVisibility(View.GONE);
                        // Starts the progress loop 100 ms after playback starts.
                        holder.hand.postDelayed(runnablss, 100);

                        // Shows the buffering indicator while the player stalls and hides it when
                        // rendering starts or buffering ends; both buffering events also hide the
                        // controls after one second.
                        MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {

                                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                    holder.streaming.setVisibility(View.GONE);
                                }
                                if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                    holder.streaming.setVisibility(View.VISIBLE);
                                    holder.handlers = new Handler();
                                    holder.runnables = new Runnable() {
                                        public void run() {
                                            try {
                                                holder.medialayout.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                            }
                                        }
                                    };
                                    holder.handlers.postDelayed(holder.runnables, 1000);
                                }
                                if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                    holder.streaming.setVisibility(View.GONE);
                                    holder.handlers = new Handler();
                                    holder.runnables = new Runnable() {
                                        public void run() {
                                            try {
                                                holder.medialayout.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                            }
                                        }
                                    };
                                    holder.handlers.postDelayed(holder.runnables, 1000);

                                }

                                // Returning false tells the player this listener did not handle
                                // the event.
                                return false;
                            }
                        };
                        holder.videoView.setOnInfoListener(onInfoToPlayStateListener);
                        // The seek bar range is the duration in milliseconds, matching
                        // getCurrentPosition in the loop.
                        holder.seekbar.setMax(holder.videoView.getDuration());
                        holder.seekbar.postDelayed(holder.runnabl, 1000);
                        holder.mediaPlayer = mediaPlayer;
                        // Playback starts muted; the mute and speaker icons switch volume between
                        // 0 and 1 through this stored player.
                        holder.mediaPlayer.setVolume(0, 0);
                        // Example: a 3,725,000 ms video gives 3725 s, hours 1, minutes 62 - 60 = 2
                        // and seconds 3725 - 3600 - 120 = 5, so "01:02:05", the same format the
                        // loop compares against.
                        int duration = holder.mediaPlayer.getDuration();
                        duration = duration / 1000;
                        int hours = (duration / 3600);
                        int minutes = (duration / 60) - (hours * 60);
                        int seconds = duration - (hours * 3600) - (minutes * 60);
                        String time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                        holder.totalduration.setText(time);
                    }
                });
                // Play resumes the video, hides the controls, restarts the progress loop and sets
                // the buffering listener again with the same behavior as in onPrepared.
                holder.playicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        holder.playicon.setVisibility(View.GONE);
                        holder.pauseicon.setVisibility(View.VISIBLE);
                        holder.pauseicon.setImageDrawable(context.getResources().getDrawable(R.drawable.pause));
                        holder.videoView.start();
                        holder.videolayout.setClickable(true);
                        holder.medialayout.setVisibility(View.GONE);
                        holder.hand.postDelayed(runnablss, 100);
                        MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {

                                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                    holder.streaming.setVisibility(View.GONE);
                                }
                                if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                    holder.streaming.setVisibility(View.VISIBLE);
                                    holder.handlers = new Handler();
                                    holder.runnables = new Runnable() {
                                        public void run() {

                                            try {
                                                holder.medialayout.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                            }
                                        }
                                    };
                                    holder.handlers.postDelayed(holder.runnables, 1000);


                                }
                                if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {

                                    holder.streaming.setVisibility(View.GONE);
                                    holder.handlers = new Handler();
                                    holder.runnables = new Runnable() {
                                        public void run() {

                                            try {
                                                holder.medialayout.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                            }
                                        }
                                    };
                                    holder.handlers.postDelayed(holder.runnables, 1000);

                                }


                                return false;
                            }
                        };
                        holder.videoView.setOnInfoListener(onInfoToPlayStateListener);

                    }
                });
                // Pause cancels any pending hide of the controls, then shows the controls and play
                // icon.
                holder.pauseicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.handlers.removeCallbacks(holder.runnables);
                        holder.playicon.setVisibility(View.VISIBLE);
                        holder.pauseicon.setVisibility(View.GONE);
                        holder.streaming.setVisibility(View.GONE);
                        holder.videoView.pause();
                        holder.medialayout.setVisibility(View.VISIBLE);
                        // With the video area not clickable while paused, a tap there does not
                        // start the one-second hide of the controls.
                        holder.videolayout.setClickable(false);
                    }
                });
                // Unmutes by setting both channels to full volume and swapping to the speaker
                // icon; the speaker icon does the reverse.
                holder.muteicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        holder.muteicon.setVisibility(View.GONE);
                        holder.speakericon.setVisibility(View.VISIBLE);
                        holder.speakericon.setImageDrawable(context.getResources().getDrawable(R.drawable.speaker));
                        holder.mediaPlayer.setVolume(1, 1);


                    }
                });
                holder.speakericon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        holder.muteicon.setVisibility(View.VISIBLE);
                        holder.speakericon.setVisibility(View.GONE);
                        holder.muteicon.setImageDrawable(context.getResources().getDrawable(R.drawable.mute));
                        holder.mediaPlayer.setVolume(0, 0);


                    }
                });

                // A tap on the video shows hidden controls and hides them again after one second;
                // a tap while they are visible does nothing.
                holder.videolayout.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (holder.medialayout.getVisibility() == View.GONE) {
                            holder.medialayout.setVisibility(View.VISIBLE);
                            holder.handlers = new Handler();
                            holder.runnables = new Runnable() {
                                public void run() {

                                    try {
                                        holder.medialayout.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                    }
                                }
                            };
                            holder.handlers.postDelayed(holder.runnables, 1000);
                        }

                    }
                });

            }

        }

        /**
         * Starts an S3 download of the post's media into imageStorageFolder and shows a blocking
         * dialog with a percent label until the transfer completes or fails. A null URL only shows
         * a toast.
         */
        private void beginDownload(String pdf, int position) {
            if (pdf == null) {
                Toast.makeText(context, "Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
                return;
            } else {
                // The dialog cannot be cancelled by the user; only UploadListener closes it.
                dialogs = new Dialog(context);
                dialogs.setContentView(R.layout.progress_download);
                dialogs.setCancelable(false);
                dialogs.setTitle("Downloading...");
               // Points the activity's percentcount at this dialog's label, so progress goes to
               // the latest dialog.
               percentcount = dialogs.findViewById(R.id.percentdd);
                dialogs.show();
                String[] filenameArray = pdf.split("selnero.s3.amazonaws.com/");
                String s=filenameArray[filenameArray.length - 1];
                File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + context.getResources().getString(R.string.app_name) + "/");
                // Creates the folder and any missing parents before the transfer writes the file.
                if (!imageStorageFolder.exists()) {
                    imageStorageFolder.mkdirs();
                }
                // The file is downloaded under the same folder and image_name that
                // onBindViewHolder, the share button and invokeApplication check for existence.
                // The key in the "selnero" bucket is also image_name.
                File files = new File(imageStorageFolder + "/" + data.get(position).getImage_name());
                TransferUtility transferUtility =
                        Util.getTransferUtility(SelneroChannelActivity.this);
                TransferObserver observer = transferUtility.download("selnero", data.get(position).getImage_name(), files);
                // Each download gets its own listener instance, but all of them use the adapter's
                // dialogs field and downloadPosition.
                observer.setTransferListener(new SelneroChannelActivity.SelneroPostsAdapter.UploadListener());

            }
        }



        /**
         * Transfer callbacks for beginDownload: they update the percent label, dismiss the dialog
         * on error and, on completion, close it and rebind the row so its download button hides.
         */
        public class UploadListener implements TransferListener {


            @Override
            public void onError(int id, Exception e) {
                Toast.makeText(SelneroChannelActivity.this, "Error while file Downloading!", Toast.LENGTH_SHORT).show();
                dialogs.dismiss();
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {


                // Skipping a total of 0 avoids dividing by zero before the size is known.
                if (bytesTotal != 0) {
                    // Multiplying before dividing keeps whole-number precision. Example: 512 of
                    // 2048 bytes gives 51200 / 2048 = 25, shown as "25%".
                    long percents=((100 * bytesCurrent) / bytesTotal);
                    percentcount.setText(String.valueOf(percents) +"%");



                }


            }

            @Override
            public void onStateChanged(int id, TransferState newState) {

                // Compares the state's enum name, so only the completed state closes the dialog;
                // other states leave it up.
                if (newState.name().equals("COMPLETED")) {
                    dialogs.cancel();
                    // The rebind runs the file-exists check in onBindViewHolder, which now hides
                    // the download button.
                    notifyItemChanged(downloadPosition);
                }
            }
        }

        /**
         * Lists the activities that accept a plain-text send, drops one excluded package, and
         * either asks the user to choose or launches the only remaining target. packages and
         * resInfosNew must stay index-aligned because the chosen index selects from both.
         */
        public void shareDialog(int pos,String str,DashboardPages message) {
            final List<String> packages = new ArrayList<String>();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Only apps that accept "text/plain" are offered, even when a media file is attached
            // later in invokeApplication.
            final List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);
            // A copy is taken so entries can be removed while the original list is iterated.
            final List<ResolveInfo> resInfosNew = new ArrayList<ResolveInfo>();
            resInfosNew.addAll( resInfos);
            if (!resInfos.isEmpty()) {
                System.out.println("Have package");
                int count=0;
                // count tracks the current index in resInfosNew and advances only for kept
                // entries. Example: for [A, X, B] with X excluded, A keeps count at 1, X is
                // removed at index 1 leaving [A, B], and B moves count to 2, so packages [A, B]
                // lines up with it.
                for (ResolveInfo resInfo : resInfos) {
                    String packageName = resInfo.activityInfo.packageName;


                    Log.e("====", "+" + packageName);
                    if (packageName.contains("com.facebook.katana")) {
                        // Facebook is left out of the share targets
                        resInfosNew.remove(count);
                    } else {
                        packages.add(packageName);
                        count++;
                    }
                }
            }


            // Two or more targets open a chooser dialog; exactly one is launched directly; none
            // does nothing.
            if (packages.size() > 1) {
                final ArrayAdapter<String> adapter = new ChooserArrayAdapter(context ,
                        android.R.layout.select_dialog_item,
                        android.R.id.text1, packages);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle("Share with").setAdapter(adapter,
                        new DialogInterface.OnClickListener() {
                            @SuppressWarnings("unused")
                            public void onClick(DialogInterface dialog,
                                                int item) {
                                // After launching the chosen app, the share is reported to the
                                // server, the local share count goes up by one and the row is
                                // rebound to show it.
                                invokeApplication(packages.get(item), resInfosNew.get(item),pos,message);
                                updateShareStatus(data.get(pos).getId());
                                String s=packages.get(item);

                                data.get(pos).setTotal_share_count(data.get(pos).getTotal_share_count() + 1);
                                SelneroPostsAdapter.this.notifyItemChanged(pos);

                            }
                        }).show();
            } else if (packages.size() == 1) {
                // A single candidate is launched directly; this path does not call
                // updateShareStatus or change total_share_count.
                invokeApplication(packages.get(0), resInfosNew.get(0),pos,message);
            }

        }
        /**
         * Builds and starts an ACTION_SEND intent aimed at one activity of the chosen package,
         * with the media file attached when it exists in imageStorageFolder.
         */
        private void invokeApplication(String packageName,ResolveInfo resolveInfo,int pos,DashboardPages message) {
            File file = new File(imageStorageFolder + "/" + data.get(pos).getImage_name());
            // If the media file has been downloaded, it is attached through the app's FileProvider,
            // as a video or a JPEG by the post's media type, along with the text. Otherwise only
            // the text is sent. In both cases the description is converted from HTML to plain
            // text and followed by the store link.
            if (file.exists()) {
                // The authority has to match a FileProvider declared for the app, or getUriForFile
                // throws IllegalArgumentException.
                Uri imageUri = FileProvider.getUriForFile(context, "com.selnero.doctor.twohundredseventy.provider", file);
                String url = "http://play.google.com/store/apps/details?id="+ context.getPackageName();
                // send intent and invoke the specified application
                Intent intent = new Intent();
                // Setting both the component and the package sends the intent to that exact
                // activity and skips the system chooser.
                intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.setType(message.getMedia_type().equals("VIDEO") ? "video/*" : "image/jpeg");
                // Without this grant the target app could not open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Html.fromHtml turns the stored HTML description into plain text before the store
                // link is added.
                String str = String.valueOf(Html.fromHtml(message.getDescription()));
                intent.putExtra(Intent.EXTRA_TEXT, str+"\nClick here to download \n"+url);
                intent.setPackage(packageName);
                context.startActivity(intent);
            } else {
                String url = "http://play.google.com/store/apps/details?id="+ context.getPackageName();
                // send intent and invoke the specified application
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                // With no file, only text is sent, under the same text type the targets were
                // queried for.
                intent.setType("text/plain");
                String str = String.valueOf(Html.fromHtml(message.getDescription()));
                intent.putExtra(Intent.EXTRA_TEXT, str+"\nClick here to download \n"+url);
                intent.setPackage(packageName);
                context.startActivity(intent);
            }
        }


        /**
         * Clears the adapter's own loading flag; the activity's scroll listener keeps its state in
         * calledPages.
         */
        public void setLoaded() {
            loading = false;
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        @Override
        public int getItemCount() {
            // A null data list counts as empty.
            return data != null ? data.size() : 0;
        }

        static final int REQUEST_CODE_MY_PICK = 1;
        /**
         * Holder for one post row. Its click handlers are set once in the constructor and read
         * getAdapterPosition() on each click, so they act on the row's current post after
         * recycling.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {


            private ImageView imgProfile;
            CircleImageView likedicon;
            CircleImageView likeicon;
            private ImageView thnkimg;
            private ImageView download;
            public TextView subcatagory;
            RelativeLayout viewcount;
            EditText description;
            EditText faltuedit;
            TextView moreshow;
            TextView less;
            protected TextView name;
            public TextView title;
            private TextView sharecount;
            private TextView liketext;

            int pos;
            /**
             * Player handed over in onPrepared; the mute and speaker handlers change its volume.
             */
            protected MediaPlayer mediaPlayer;


            protected String time;
            protected Runnable runnabl;

            protected String userprofile;
            protected String username;
            /**
             * Handler for the progress loop, replaced on each bind of a video post.
             */
            protected Handler hand;
            /**
             * Latest one-second hide of the controls; pause removes it through handlers.
             */
            protected Runnable runnables;

            /**
             * Handler for the delayed hide, replaced each time a hide is scheduled.
             */
            protected Handler handlers;


            public ViewHolder(View v) {
                super(v);
                imgProfile = v.findViewById(R.id.imgProfile);
                moreshow= v.findViewById(R.id.moreshow);
                less= v.findViewById(R.id.less);
                likeicon = v.findViewById(R.id.likeicon);
                thnkimg= v.findViewById(R.id.thnkimg);
                download= v.findViewById(R.id.download);
                title = v.findViewById(R.id.title);
                sharecount = v.findViewById(R.id.sharecount);
                viewcount = v.findViewById(R.id.viewcount);
                liketext = v.findViewById(R.id.liketext);
                viewtotal = v.findViewById(R.id.viewtotal);
                subcatagory = v.findViewById(R.id.subcatagory);
                description = v.findViewById(R.id.description);
                faltuedit = v.findViewById(R.id.faltuedit);
                totalduration = v.findViewById(R.id.totalduration);
                currentduration = v.findViewById(R.id.currentduration);
                videolayout = v.findViewById(R.id.videolayout);
                likelayout = v.findViewById(R.id.likelayout);
                sharelayout = v.findViewById(R.id.sharelayout);
                medialayout = v.findViewById(R.id.medialayout);
                playicon = v.findViewById(R.id.play);
                pauseicon = v.findViewById(R.id.pause);
                speakericon = v.findViewById(R.id.speaker);
                muteicon = v.findViewById(R.id.mute);
                seekbar = v.findViewById(R.id.seekbar);
                streaming = v.findViewById(R.id.streaming);
                videoView = v.findViewById(R.id.videoview);


                sharelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A post with a media URL can be shared only after its file exists in
                        // imageStorageFolder; a post without one goes straight to the text share.
                        if (Util.hasText(data.get(getAdapterPosition()).getImage())) {
                            File file = new File(imageStorageFolder + "/" + data.get(getAdapterPosition()).getImage_name());
                            if (file.exists()) {
                                shareDialog(getAdapterPosition(),data.get(getAdapterPosition()).getMedia_type(),data.get(getAdapterPosition()));
                            } else {
                                Toast.makeText(context, "Please download file!!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            shareDialog(getAdapterPosition(),data.get(getAdapterPosition()).getMedia_type(),data.get(getAdapterPosition()));
                        }
                    }
                });

                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recorded before the download starts, so UploadListener rebinds this row
                        // on completion.
                        downloadPosition = getAdapterPosition();
                        beginDownload(data.get(getAdapterPosition()).getImage(),getAdapterPosition());
                    }
                });

                viewcount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The visitor list opens only when the stored role id equals 5; for other
                        // roles the tap does nothing.
                        if (AppPreferences.getInstance(SelneroChannelActivity.this).getRoleId() ==5) {
                            get_viewList(data.get(getAdapterPosition()).getId());
                        }
                    }
                });

                likeicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row switches to the thanked state and the post's flag is set to
                        // "TRUE" before the request, so a rebind keeps the thanked state; no
                        // handler here turns it back.
                        likeicon.setVisibility(View.INVISIBLE);
                        thnkimg.setVisibility(View.VISIBLE);
                        liketext.setText("Thank You");
                        data.get(getAdapterPosition()).setIs_liked("TRUE");
                        updateLikeStatus(data.get(getAdapterPosition()).getId(), ViewHolder.this);
                    }
                });
                imgProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Image posts open the in-app zoom screen with the image URL; other types
                        // hand the URL to any app that can view it.
                        if (data.get(getAdapterPosition()).getMedia_type().equalsIgnoreCase("IMAGE")) {
                            Intent i = new Intent();
                            i.putExtra("TYPE", "IMAGE");
                            i.putExtra("Pos", 0);
                            i.setClass(SelneroChannelActivity.this, ZoomActivity.class);
                            i.putExtra("IMAGE", data.get(getAdapterPosition()).getImage());
                            startActivity(i);
                        }else {
                            String url = data.get(getAdapterPosition()).getImage();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }
                    }
                });
                // Collapses an expanded description to three lines and shows "more" again; it does
                // nothing when the row is already collapsed.
                less.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(moreshow.getVisibility()==View.GONE && less.getVisibility()==View.VISIBLE) {
                            faltuedit.requestFocus();
                            description.setMaxLines(3);
                            moreshow.setVisibility(View.VISIBLE);
                            less.setVisibility(View.GONE);
                            isDown=true;

                        }

                    }
                });
                // Tapping the description toggles between expanded and three lines. Unlike the
                // "more" link, expanding here does not raise or report the view count.
                description.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(moreshow.getVisibility()==View.GONE && less.getVisibility()==View.VISIBLE) {
                            faltuedit.requestFocus();
                            description.setMaxLines(3);
                            moreshow.setVisibility(View.VISIBLE);
                            less.setVisibility(View.GONE);
                            isDown=true;

                        } else if(moreshow.getVisibility()==View.VISIBLE && less.getVisibility()==View.GONE){
                            description.setMaxLines(Integer.MAX_VALUE);
                            isDown=true;
                            faltuedit.clearFocus();
                            moreshow.setVisibility(View.GONE);
                            less.setVisibility(View.VISIBLE);

                        }
                    }
                });

            }

            TextView viewtotal;
            protected TextView totalduration;
            protected TextView currentduration;
            protected RelativeLayout videolayout;
            private RelativeLayout likelayout;
            protected RelativeLayout medialayout;
            protected CircleImageView playicon;
            protected CircleImageView pauseicon;
            protected CircleImageView speakericon;
            protected CircleImageView muteicon;
            protected SeekBar seekbar;
            protected RelativeLayout streaming;
            protected VideoView videoView;
            protected CardView showfilecard;
            LinearLayout lldelete;
            LinearLayout llnotify;
            protected TextView showfilename;
            protected TextView textView;


        }
    }

    /**
     * Shows the visitors from a get_cms_view_user_list reply in a cancellable dialog, storing the
     * dialog and its adapter in the activity's fields.
     */
    private void viewList(ArrayList<CmsListModel> groupList) {
        dialog3 = new Dialog(SelneroChannelActivity.this);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.document_detail_shared_contact_list);
        dialog3.setCancelable(true);
        TextView header = dialog3.findViewById(R.id.header);
        header.setText("Visitors List");
        RecyclerView recsharedwith = dialog3.findViewById(R.id.recsharedwith);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recsharedwith.setLayoutManager(mLayoutManager);
        cmsAdapter = new CmsViewAdapter(SelneroChannelActivity.this, groupList);
        ImageView cross = dialog3.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });
        recsharedwith.setAdapter(cmsAdapter);
        dialog3.show();
        dialog3.getWindow();
        // The transparent background lets the layout's own shape show, and the window is made full
        // width with wrap-content height.
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Read-only list adapter for the visitor dialog, showing each user's name and mobile number.
     */
    public class CmsViewAdapter extends RecyclerView.Adapter<CmsViewAdapter.CustomViewHolder> {
        Context context;
        ArrayList<CmsListModel> data;
        LayoutInflater inflter;

        public CmsViewAdapter(Context applicationContext, ArrayList<CmsListModel> channels) {
            this.context = applicationContext;
            this.data = channels;
            inflter = (LayoutInflater.from(applicationContext));

        }


        /**
         * Ids are positions, so they are not stable when the list changes.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public int getItemCount() {
            return data.size();
        }


        /**
         * Returns the default type, so every row uses the one cmsviewlist layout.
         */
        @Override
        public int getItemViewType(int position) {

            return super.getItemViewType(position);
        }


        @Override
        public SelneroChannelActivity.CmsViewAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View viewONE = LayoutInflater.from(parent.getContext()).inflate(R.layout.cmsviewlist, parent, false);

            SelneroChannelActivity.CmsViewAdapter.CustomViewHolder rowONE = new SelneroChannelActivity.CmsViewAdapter.CustomViewHolder(viewONE);
            return rowONE;
        }

        @Override
        public void onBindViewHolder(final SelneroChannelActivity.CmsViewAdapter.CustomViewHolder holder, final int position) {


            // Each row shows the visitor's user name and mobile number as the server sent them.
            holder.names.setText(data.get(position).getUsername());
            holder.number.setText(data.get(position).getMobile());

        }


        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView names;
            TextView number;

            public CustomViewHolder(View v) {
                super(v);
                this.names = v.findViewById(R.id.name);
                this.number = v.findViewById(R.id.number);

            }
        }


    }


}
