/*
 * Shows a paged, searchable list of circle doctors plus a separate recent list, both filled from
 * the get_circle_doc_list web call. getDoctorList sends a request for one offset. Its listener
 * drops responses from superseded loads, records the offset and passes the response to
 * onWSResultEvent, which rebuilds the lists for offset 0 and otherwise may append the next slice
 * of buffered results. Offset-0 loads come from creation, the search button, show all and a local
 * "doctor_circle" broadcast; later offsets come only from the scroll listener. All of these share
 * the fields page, offset, count, lastitemcount, tempdetaillist and calledPages, so the order of
 * their resets matters.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.DoctorCircleAdapter;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.DoclistModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResposneDoclist;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_circle_doc_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class DoctorCircle extends BaseActivity implements WSEventListener {
    RecyclerView recycler_doctor_circle, recycler_recent_doctor_circle;
    LinearLayoutManager drmanager, recentdrmanager;
    DoctorCircleAdapter drAdapter, recentdrAdapter;
    EditText edtsearch;
    ImageView search_doctor, back;
    private Handler mHandler = new Handler();
    private TextView txtNosharedfiles, total_count, showall, header, all_docotr;
    /**
     * doclist is what the main list shows. tempdetaillist buffers every doctor received since the
     * last offset-0 load: all of it is shown on offset 0, and later pages are moved across in
     * slices of up to 20.
     */
    ArrayList<DoclistModel> doclist = new ArrayList<>();
    /**
     * Replaced by the recent_list of every successful response, whatever its offset.
     */
    ArrayList<DoclistModel> recentlist = new ArrayList<>();
    ArrayList<DoclistModel> tempdetaillist = new ArrayList<>();

    private LinearLayout recent;
    /**
     * offset keeps the page of the response being handled. The response handler uses it to decide
     * between replacing and appending, so each request's listener sets it just before the handler
     * runs.
     */
    int  page, offset;
    // Raised by every offset-0 load; responses to requests made before it are dropped.
    int loadGeneration = 0;
    /**
     * The last scroll position, a multiple of 10, that asked for a page; it is 0 after a reset,
     * and onWSResultEvent appends a slice only when it is 10 or more.
     */
    int lastitemcount=0;
    /**
     * Index in tempdetaillist where the next slice starts. It begins at 20 because the first page
     * fills doclist, and it grows by 20 after each slice even when the slice is shorter.
     */
    int count = 20;
    // Scroll positions that have already asked for a page, and the search the pages belong to.
    // Both are kept across loads; every offset-0 load clears calledPages.
    ArrayList<Integer> calledPages = new ArrayList<>();
    String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_circle_main);

        recycler_doctor_circle = (RecyclerView) findViewById(R.id.recycler_doctor_circle);
        recycler_recent_doctor_circle = (RecyclerView) findViewById(R.id.recycler_recent_doctor_circle);
        edtsearch = (EditText) findViewById(R.id.edtsearch);
        search_doctor = (ImageView) findViewById(R.id.search_doctor);
        back = (ImageView) findViewById(R.id.back);
        txtNosharedfiles = (TextView) findViewById(R.id.txtNosharedfiles);
        total_count = (TextView) findViewById(R.id.total_count);
        showall = (TextView) findViewById(R.id.showall);
        header = (TextView) findViewById(R.id.header);
        all_docotr = (TextView) findViewById(R.id.all_docotr);

        // Each label takes its text from AppGlobals.change_to_hindi for its string resource; the
        // leading "" + turns the result into a String.
        header.setText("" + AppGlobals.change_to_hindi(R.string.doctor_circle, DoctorCircle.this));
        showall.setText("" + AppGlobals.change_to_hindi(R.string.show_all, DoctorCircle.this));
        edtsearch.setHint("" + AppGlobals.change_to_hindi(R.string.search, DoctorCircle.this));
        all_docotr.setText("" + AppGlobals.change_to_hindi(R.string.all_doctor, DoctorCircle.this));
        txtNosharedfiles.setText("" + AppGlobals.change_to_hindi(R.string.no_list, DoctorCircle.this));
        recent = (LinearLayout) findViewById(R.id.recent);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // page counts the pages requested by scrolling; the scroll listener increments it before
        // each request.
        page = 0;
        // Marks DOCTOR_CIRCLE entries in ChatDao with status 1 on opening; the broadcast receiver
        // repeats this after each reload.
        ChatDao.getInstance(DoctorCircle.this).updateReadStatusWithModuleType(1, "DOCTOR_CIRCLE");

        search_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first tap only reveals the search box: the slide animation starts at once
                // and the view becomes visible 500 ms later. Taps after that run the search.
                if (edtsearch.getVisibility() == View.GONE) {
                    Animation scaleUp2 = AnimationUtils.loadAnimation(DoctorCircle.this,
                            R.anim.slide_from_right1);
                    edtsearch.startAnimation(scaleUp2);

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            edtsearch.setVisibility(View.VISIBLE);
                        }
                    }, 500);


                } else {
                    // A non-empty query loads offset 0 for that text and then empties the box, so
                    // a later tap with the box still empty reloads the unfiltered list.
                    if (edtsearch.getVisibility() == View.VISIBLE && edtsearch.length() > 0) {
                        getDoctorList(edtsearch.getText().toString(), 0);
                        edtsearch.setText("");
                    } else if (edtsearch.getVisibility() == View.VISIBLE && edtsearch.length() == 0) {
                        count = 20;
                        page = 0;
                        lastitemcount = 0;
                        tempdetaillist.clear();
                        getDoctorList("", 0);
                    }
                }
            }
        });
        drmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recentdrmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recycler_doctor_circle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                int currentitem = drmanager.getItemCount();

                if (drmanager instanceof LinearLayoutManager) {
                    int lastVisibleItemPosition = drmanager.findLastVisibleItemPosition();

                    // A page is requested only when the last visible position is a multiple of 10
                    // while scrolling down. calledPages keeps each position to one request, so
                    // scrolling back over position 10 does not ask again; reaching 10 and then 20
                    // requests offsets 1 and 2.
                    if ((lastVisibleItemPosition % 10) == 0) {
                        if (dy > 0) {
                            lastitemcount = lastVisibleItemPosition;
                            if (!calledPages.contains(lastVisibleItemPosition)){
                                page++;

                                calledPages.add(lastVisibleItemPosition);
                                // Passes the stored searchText so later pages keep the filter of
                                // the load that started them.
                                getDoctorList(searchText, page);
                            }

                        }
                    }

                }

            }
        });
        // Show all drops the query and reloads from offset 0.
        showall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count = 20;
                page = 0;
                lastitemcount = 0;
                calledPages.clear();
                tempdetaillist.clear();
                getDoctorList("", 0);
            }
        });
        getDoctorList("", 0);
    }


    /**
     * Resets the slice cursor and the buffer. It leaves calledPages alone, because getDoctorList
     * clears it for every offset-0 request.
     */
    private void resetPaginatordata() {
        count = 20;
        page = 0;
        lastitemcount = 0;
        tempdetaillist.clear();
    }

    /**
     * Sends one request for offset page with the given search text; page 0 starts a new load
     * generation, so any response still pending from an earlier request is ignored. The parameter
     * page shadows the field, so the listener records the offset requested here, not the current
     * field value.
     */
    public void getDoctorList(String search, int page) {
        this.searchText = search;
        if (page == 0) {
            calledPages.clear();
            loadGeneration++;
        }
        final int requestGeneration = loadGeneration;
        Util.showProDialog(this);
        Cmd cmd = new CMDget_circle_doc_list();
        cmd.addData("role_id", AppPreferences.getInstance(DoctorCircle.this).getRoleId());
        cmd.addData("mobile", AppPreferences.getInstance(DoctorCircle.this).getMobileNo());
        cmd.addData("offset", page);
        cmd.addData("search", search);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResposneDoclist.class, new WSEventListener() {
            @Override
            public void onWSResultEvent(NetworkResponse nResponse) {
                // For a stale response only the progress dialog is closed, so nothing from an
                // earlier search or load touches the lists.
                if (requestGeneration != loadGeneration) {
                    Util.dimissProDialog();
                    return;
                }
                offset = page;
                DoctorCircle.this.onWSResultEvent(nResponse);
            }
        }).execute();
    }


    /**
     * Any "doctor_circle" local broadcast received while the activity is resumed resets paging,
     * reloads the unfiltered list from offset 0 and marks DOCTOR_CIRCLE again; the message extra
     * is only logged.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Extract data included in the Intent
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message: " + message);
            tempdetaillist.clear();
            count = 20;
            page = 0;
            lastitemcount = 0;
            getDoctorList("", 0);
            ChatDao.getInstance(DoctorCircle.this).updateReadStatusWithModuleType(1, "DOCTOR_CIRCLE");
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so broadcasts sent while the screen is
        // paused do not trigger a reload.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mMessageReceiver, new IntentFilter("doctor_circle"));
    }

    /**
     * Refreshes one row of the main list. drAdapter exists only after setRecycler has shown a
     * non-empty doclist.
     */
    public void updateItem(int pos) {
        drAdapter.notifyItemChanged(pos);
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {

        // The progress dialog is closed for every response, including failures and other actions.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("get_circle_doc_list")) {
                recentlist.clear();
                // Offset 0 starts over: the buffer, the visible list and the slice cursor are
                // cleared before the new doctors are buffered.
                if(offset==0){
                    tempdetaillist.clear();
                    doclist.clear();
                    resetPaginatordata();


                }
                ResposneDoclist response = (ResposneDoclist) nResponse.data;

                for (DoclistModel m : response.getDoctor_list()) {

                    // Doctors are always appended to the buffer, so for later offsets it grows
                    // past what doclist shows.
                    tempdetaillist.add(m);
                }
                if (response.getRecent_list().size() > 0) {
                    recent.setVisibility(View.VISIBLE);
                    for (DoclistModel m : response.getRecent_list()) {
                        recentlist.add(m);
                    }
                } else {
                    recent.setVisibility(View.GONE);
                }
                setRecentRecycler();



                // once scrolled to item 10 or beyond, append the next chunk of buffered items
                if(lastitemcount >= 10){
                    ArrayList<DoclistModel> newItems = new ArrayList<>();
                    // newItems is the same list object as tempdetaillist; subList takes the slice
                    // and addAll copies its elements into doclist.
                    newItems = tempdetaillist;
                    // Example: the first load buffered and showed 20, with count 20. Page 1
                    // returns 20 more, so the size is 40 and subtemp is 20: items 20 to 39 are
                    // appended and count becomes 40. If page 2 then returns 7, subtemp is 7, those
                    // 7 are appended and count becomes 60.
                    int subtemp = tempdetaillist.size() - count;
                    if (subtemp > 19) {
                        int posdd = doclist.size();
                        doclist.addAll(newItems.subList(count, count + 20));
                        count = count + 20;
                        // New rows are reported to the adapter already attached, not through a new
                        // adapter.
                        recycler_doctor_circle.getAdapter().notifyItemRangeInserted(posdd, 20);

                    } else if (subtemp > 0 && subtemp < 20) {


                        int posdd = doclist.size();
                        doclist.addAll(newItems.subList(count, count + subtemp));
                        count = count + 20;
                        recycler_doctor_circle.getAdapter().notifyItemRangeInserted(posdd, subtemp);

                    }
                }


                 // Only an offset-0 load shows the whole buffer and builds a new adapter.
                 // lastitemcount is 0 at that point, so the slice block above was skipped.
                 if(offset==0){
                     doclist.addAll(tempdetaillist);
                     setRecycler();
                 }

            }
        }else {

            // A failed offset-0 load empties both lists and shows the empty message; a failure for
            // a later offset leaves the screen as it is.
            if(offset==0){
                doclist.clear();
                resetPaginatordata();
                setRecycler();
                recentlist.clear();
                setRecentRecycler();
            }
        }
    }

    public void setRecycler() {
        recycler_doctor_circle.setLayoutManager(drmanager);
        if (doclist.size() > 0) {
            recycler_doctor_circle.setVisibility(View.VISIBLE);
            txtNosharedfiles.setVisibility(View.GONE);
            // A new adapter over doclist is made on each call with a non-empty list. With an empty
            // list the old adapter stays attached, but the list is hidden behind txtNosharedfiles.
            drAdapter = new DoctorCircleAdapter(DoctorCircle.this, doclist);
            recycler_doctor_circle.setAdapter(drAdapter);
        } else {
            recycler_doctor_circle.setVisibility(View.GONE);
            txtNosharedfiles.setVisibility(View.VISIBLE);
        }
    }

    public void setRecentRecycler() {
        // Hides the recent section when the list is empty; otherwise binds a fresh adapter to
        // recentlist.
        if (recentlist.size() > 0) {
            recycler_recent_doctor_circle.setLayoutManager(recentdrmanager);
            recent.setVisibility(View.VISIBLE);
            recentdrAdapter = new DoctorCircleAdapter(DoctorCircle.this, recentlist);
            recycler_recent_doctor_circle.setAdapter(recentdrAdapter);
        } else {
            recent.setVisibility(View.GONE);
        }
    }

}
