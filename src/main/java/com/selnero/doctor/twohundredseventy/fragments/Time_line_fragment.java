/*
 * Shows a child timeline screen in two modes: a personal timeline for one child, with a horizontal
 * strip of the user's children, and a paged public list of children's timelines, which is the only
 * mode for the ADMIN role. Each load posts a command through WSInteraction with the fragment as
 * listener. onWSResultEvent then branches on the reply's action, parses the JSON into TimeLine
 * objects, installs or refreshes an adapter and switches which views are visible. Fields carry
 * state from a request to its reply and between screens: child_id, type_of_list, server_error_in,
 * the paging counters and the collage frame_count. The collage flow runs from the frame-choice
 * dialog to a random-image request, then to create_collage_frame, which can screenshot the frame
 * and share it.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.RecyclerItemClickListener;
import com.selnero.doctor.twohundredseventy.adapters.Time_line_adapter;
import com.selnero.doctor.twohundredseventy.adapters.Time_line_public_adapter;
import com.selnero.doctor.twohundredseventy.adapters.Timeline_child_list_adapter;
import com.selnero.doctor.twohundredseventy.datamodels.TimeLine;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd_get_child_timeline;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd_get_public_child_timeline_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd_get_random_child_timeline_image;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd_get_timeline_children_list;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.selnero.doctor.twohundredseventy.views.PaginationScrollListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives every network reply through onWSResultEvent. The request methods here do not return
 * data; they only send commands whose results come back through that callback.
 */
public class Time_line_fragment extends Fragment implements WSEventListener {
    /**
     * These are the personal timeline list, the public paged list and the horizontal child strip.
     * Each reply branch sets their visibility together, so a new view must be handled in every
     * branch.
     */
    RecyclerView time_line_recycler,public_time_line_recycler,child_recycler;
    RelativeLayout child_layout_click,child_list_layout,child_not_added,frame_one1,frame_two2,frame_three3,frame_four4;
    ImageView back_child_list,backicon;
    Time_line_adapter time_line_adapter;
    Time_line_public_adapter time_line_public_adapter;
    /**
     * children_list is rebuilt by each successful children reply and is indexed by adapter
     * position when a strip item is tapped. timeline_list is replaced, not appended to, by each
     * personal reply.
     */
    List<TimeLine> timeline_list,children_list;
    Timeline_child_list_adapter timeline_child_list_adapter;
    LinearLayout server_not_response,two_tab_layout,frame_one,frame_two,frame_three,frame_four;
    TextView personal_list,public_list,show_msg,internet_connection;
    FloatingActionButton collage_click;
    Animation slideUpAnimation;
    /**
     * child_id is "0" until the first personal reply or a strip tap sets it, and the collage
     * request sends it. default_child_id and from_child_list drive the back key. server_error_in
     * chooses which list a retry tap reloads. frame_count ("3" to "6") is read again when the
     * collage reply arrives.
     */
    String child_id="0",server_error_in,default_child_id="0",from_child_list="NO",
            appointment_user_role,type_of_list="personal",frame_count="0";
    /**
     * public_timeline_list collects every page and is the list the public adapter was built on.
     * public_timeline_list2 holds only the latest later page until it is appended.
     */
    List<TimeLine> public_timeline_list=new ArrayList<TimeLine>();
    List<TimeLine>  public_timeline_list2=new ArrayList<TimeLine>();
    /**
     * isLoading is read by the scroll listener to stop overlapping page requests; it is set before
     * a page request and cleared when that page's reply is handled.
     */
    Boolean isLoading = false;
    /**
     * Starts at 3 but is overwritten by total_pages from every successful public reply.
     * currentPage is the offset sent with the request.
     */
    private int TOTAL_PAGES =3;
    private boolean isLastPage = false;
    private int currentPage = 0;
    ImageView shareimage;
    /**
     * image1 to image6 hold the URLs from the last collage reply. Only the first frame_count of
     * them are refreshed, so higher slots may keep values from an earlier, larger collage.
     */
    String pathofBmp,image1,image2,image3,image4,image5,image6;
    public Time_line_fragment() {
        // Required empty public constructor
    }

    /**
     * Binds all views, then wires the tabs, retry views, strip animations, strip taps and collage
     * button. It then starts the first load, which is the public list for ADMIN and otherwise the
     * personal timeline with id "0" plus the children strip.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.time_line_fragment, container, false);
        // The role string comes from the app's "MyPrefs" store with a null default. It is compared
        // with "ADMIN" here and again in the back-key handler.
        SharedPreferences prfs = getActivity().getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        appointment_user_role=prfs.getString("appointment_user_role",null);
        two_tab_layout=(LinearLayout)v.findViewById(R.id.two_tab_layout);
        time_line_recycler=(RecyclerView)v.findViewById(R.id.time_line_recycler);
        public_time_line_recycler=(RecyclerView)v.findViewById(R.id.public_time_line_recycler);
        child_recycler=(RecyclerView)v.findViewById(R.id.child_recycler);
        child_layout_click=(RelativeLayout)v.findViewById(R.id.child_layout_click);
        child_list_layout=(RelativeLayout)v.findViewById(R.id.child_list_layout);
        back_child_list=(ImageView)v.findViewById(R.id.back_child_list);
        personal_list=(TextView)v.findViewById(R.id.personal);
        public_list=(TextView)v.findViewById(R.id.public_);
        show_msg=(TextView)v.findViewById(R.id.show_msg);
        internet_connection=(TextView)v.findViewById(R.id.internet_connection);
        collage_click=(FloatingActionButton)v.findViewById(R.id.collage_click);
        child_not_added=(RelativeLayout)v.findViewById(R.id.child_not_added);
        server_not_response=(LinearLayout)v.findViewById(R.id.server_not_response);
        // Each RecyclerView needs its own layout manager. layoutManager1 is also handed to the
        // pagination listener, so that listener measures the same list it pages.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        time_line_recycler.setLayoutManager(layoutManager);
        public_time_line_recycler.setLayoutManager(layoutManager1);
        child_recycler.setLayoutManager(layoutManager2);
        // Admins get no Personal/Public tabs, so the public list is all they can reach from this
        // screen.
        if (appointment_user_role.equalsIgnoreCase("ADMIN")){
            two_tab_layout.setVisibility(View.GONE);
        }else{
            two_tab_layout.setVisibility(View.VISIBLE);

        }
        // PaginationScrollListener asks isLoading and isLastPage before calling loadMoreItems.
        // loadMoreItems marks a load in progress and advances currentPage before the request,
        // because the request sends currentPage as its offset; after page 0, the next scroll sends
        // offset 1.
        public_time_line_recycler.addOnScrollListener(new PaginationScrollListener(layoutManager1) 
        {
            @Override
            protected void loadMoreItems() 
            {
                isLoading = true;
                currentPage += 1;
                get_public_child_timeline_list();

            }

            @Override
            public int getTotalPageCount() 
            {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() 
            {
                return isLastPage;
            }

            @Override
            public boolean isLoading() 
            {
                return isLoading;
            }
        });

        // The Personal tab always reloads with id "0". The reply then sets child_id from its first
        // entry.
        personal_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personal_list("0","personal");
            }
        });
        // The Public tab restarts paging from offset 0. public_list also clears both lists, so a
        // second tap does not duplicate rows.
        public_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage =0;
                public_list();
            }
        });
        // A retry tap reloads whichever list last set server_error_in. personal_list and
        // public_list set it before each request, so it matches the list that failed.
        server_not_response.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (server_error_in.equalsIgnoreCase("personal")){
                    personal_list("0","personal");
                }else if (server_error_in.equalsIgnoreCase("public")){
                    public_list();
                }

            }
        });
        // Tapping the no-children view retries the personal timeline with id "0".
        child_not_added.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personal_list("0","personal");
            }
        });


        /* CHILD LIST CLICK LISTENER */
        child_layout_click.setOnClickListener(new View.OnClickListener() {
            // Slides the child list in and the header out, then makes the list visible.
            @Override
            public void onClick(View v) {

                slideUpAnimation = AnimationUtils.loadAnimation(
                        getActivity(),
                        R.anim.slide_from_left1);

                child_list_layout.startAnimation(slideUpAnimation);
                slideUpAnimation = AnimationUtils.loadAnimation(
                        getActivity(),
                        R.anim.slide_to_left1);

                child_layout_click.startAnimation(slideUpAnimation);

                child_list_layout.setVisibility(View.VISIBLE);
                child_list_layout.clearAnimation();
                child_layout_click .clearAnimation();
            }
        });
        back_child_list.setOnClickListener(new View.OnClickListener() {
            // Plays the opposite slides and hides the child list again.
            @Override
            public void onClick(View v) {
                slideUpAnimation = AnimationUtils.loadAnimation(
                        getActivity(),
                        R.anim.slide_to_left1);

                child_list_layout.startAnimation(slideUpAnimation);

                slideUpAnimation = AnimationUtils.loadAnimation(
                        getActivity(),
                        R.anim.slide_from_left1);

                child_layout_click.startAnimation(slideUpAnimation);

                child_list_layout.setVisibility(View.GONE);
                child_list_layout.clearAnimation();
                child_layout_click .clearAnimation();
            }
        });
        child_recycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            // position indexes children_list, which exists only after a successful children reply.
            // The request is sent before from_child_list and child_id are updated. "YES" marks
            // this timeline as opened from the strip for the back-key handler.
            @Override public void onItemClick(View view, int position) {
                String children_id=children_list.get(position).getChild_id();
                personal_list(children_id,"personal");
                from_child_list="YES";
                child_id=children_id;
            }
        }));
        collage_click.setOnClickListener(new View.OnClickListener() {
            // Offers four frames of 3, 4, 5 and 6 images. Each option stores its count in
            // frame_count before the request, because the reply handler and create_collage_frame
            // read the count from that field. The choice dialog is not dismissed here; the collage
            // dialog opens on top of it.
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.frame_option_layout);
                dialog.getWindow().setBackgroundDrawable(null);
                backicon=(ImageView)dialog.findViewById(R.id.backuser) ;
                frame_one=(LinearLayout)dialog.findViewById(R.id.frame_one) ;
                frame_two=(LinearLayout)dialog.findViewById(R.id.frame_two) ;
                frame_three=(LinearLayout)dialog.findViewById(R.id.frame_three) ;
                frame_four=(LinearLayout)dialog.findViewById(R.id.frame_four) ;
                frame_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frame_count="3";
                        get_random_child_timeline_image(frame_count);
                    }
                });
                frame_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frame_count="4";
                        get_random_child_timeline_image(frame_count);
                    }
                });
                frame_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frame_count="5";
                        get_random_child_timeline_image(frame_count);
                    }
                });
                frame_four.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frame_count="6";
                        get_random_child_timeline_image(frame_count);
                    }
                });
                backicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                // The window is sized to fill the screen after show().
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            }
        });
        // On first creation only one list is requested. Non-admin users also get the children
        // strip, which needs no progress dialog.
        if (appointment_user_role.equalsIgnoreCase("ADMIN")){
            public_list();
        }else{
            personal_list("0","personal");
            get_timeline_children_list();

        }
        return v;
    }
    /**
     * Hides both lists and shows a progress dialog until the "get_child_timeline" reply is
     * handled. Every path of that reply, including the catch, closes the dialog.
     */
    public void get_child_timeline(String child_id) {
        time_line_recycler.setVisibility(View.GONE);
        public_time_line_recycler.setVisibility(View.GONE);
        Util.showProDialog(getActivity());
        Cmd cmd = new Cmd_get_child_timeline();
        cmd.addData("child_id", child_id);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this);
        interaction.execute();
    }
    /**
     * Sends only while currentPage <= TOTAL_PAGES. With TOTAL_PAGES 3, offsets 0 to 3 are
     * requested, and a scroll at currentPage 4 only sets isLastPage. Page 0 hides the public list
     * while loading; later pages leave it visible so earlier rows stay on screen.
     */
    public void get_public_child_timeline_list() {
        if (currentPage <= TOTAL_PAGES) {
            time_line_recycler.setVisibility(View.GONE);
            if (currentPage==0){
                public_time_line_recycler.setVisibility(View.GONE);
                Util.showProDialog(getActivity());
            }else{
                Util.showProDialog(getActivity());
            }
            Cmd cmd = new Cmd_get_public_child_timeline_list();
            cmd.addData("offset", currentPage);
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),
                    cmd.getCmd(), null, this);
            interaction.execute();
        }else{
            isLastPage = true;
        }
    }
    /**
     * The reply fills the horizontal child strip.
     */
    public void get_timeline_children_list() {
        Cmd cmd = new Cmd_get_timeline_children_list();
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this);
        interaction.execute();
    }
    /**
     * The child comes from the child_id field, so the collage is built for the child of the last
     * personal reply or strip tap. collage_count is the frame size, "3" to "6".
     */
    public void get_random_child_timeline_image(String collage_count) {
        Cmd cmd = new Cmd_get_random_child_timeline_image();
        cmd.addData("child_id", child_id);
        cmd.addData("collage_count", collage_count);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this);
        interaction.execute();
    }
    /**
     * Each branch parses "status": 1 is success, 0 is "no data" and any other value is a server
     * error. Status is read as a string and parsed, so a missing or non-numeric value lands in the
     * branch's catch.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        if (nResponse.action.equals("get_child_timeline")) {
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                if (status == 1) {
                    // personal_list can load this same reply in another list type. The header and
                    // collage button are shown only for "personal", so other types keep them
                    // hidden.
                    if (type_of_list.equalsIgnoreCase("personal")){
                        child_layout_click.setVisibility(View.VISIBLE);
                        collage_click.setVisibility(View.VISIBLE);
                    }
                    child_not_added.setVisibility(View.GONE);
                    time_line_recycler.setVisibility(View.VISIBLE);
                    public_time_line_recycler.setVisibility(View.GONE);
                    server_not_response.setVisibility(View.GONE);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray parser = data.getJSONArray("timeline_list");
                    // A new list on every reply replaces the previous timeline rather than
                    // extending it.
                    timeline_list = new ArrayList<TimeLine>();
                    for (int i = 0; i < parser.length(); i++) {
                        JSONObject actor = parser.getJSONObject(i);
                        TimeLine timeLine = new TimeLine();
                        timeLine.setTimeline_id(actor.optString("timeline_id"));
                        timeLine.setChild_id(actor.optString("children_id"));
                        timeLine.setChild_name(actor.optString("child_name"));
                        timeLine.setChild_message(actor.optString("message"));
                        timeLine.setUpdate_status(actor.optString("update_status"));
                        timeLine.setChild_profile(actor.optString("image"));
                        timeLine.setDay(actor.optString("day"));
                        timeLine.setMonth(actor.optString("month"));
                        timeLine.setYear(actor.optString("year"));
                        timeLine.setIs_owner(actor.optString("is_owner"));
                        timeLine.setIs_like(actor.optString("is_like"));
                        timeLine.setIs_share(actor.optString("is_share"));
                        timeLine.setIs_view(actor.optString("is_view"));
                        timeLine.setLike_count(actor.optString("like_count"));
                        timeLine.setShare_count(actor.optString("share_count"));
                        timeLine.setTimeline_media_id(actor.optString("timeline_media_id"));
                        timeLine.setTotal_media_count(actor.optString("total_media_count"));
                        timeLine.setChild_age_label(actor.optString("child_age_label"));
                        // The first entry's children_id becomes child_id. After a load with id
                        // "0", the adapter and the collage request use the first child in the
                        // reply.
                        if (i==0){
                            child_id=actor.optString("children_id");
                        }  timeline_list.add(timeLine);
                    }
                    // The adapter gets the fragment, the list view, the list type and the resolved
                    // child_id. It is held in a field so onActivityResult can forward results to
                    // it.
                    time_line_adapter = new Time_line_adapter(getActivity(), timeline_list,this,time_line_recycler,type_of_list,child_id);
                    time_line_recycler.setAdapter(time_line_adapter);
                    close_progress_dialog();
                }else if (status == 0) {
                    // The same status 0 reply shows a "no children" text when AppGlobals.isOnline
                    // is true, and a no-internet text otherwise.
                    if (AppGlobals.isOnline) {
                        internet_connection.setText(getString(R.string.children_not_added));
                    } else {
                        internet_connection.setText(getString(R.string.no_internet_connection));
                    }
                    collage_click.setVisibility(View.GONE);
                    child_not_added.setVisibility(View.VISIBLE);
                    server_not_response.setVisibility(View.GONE);
                    time_line_recycler.setVisibility(View.GONE);
                    public_time_line_recycler.setVisibility(View.GONE);
                    child_layout_click.setVisibility(View.GONE);
                    close_progress_dialog();
                }else{
                    collage_click.setVisibility(View.GONE);
                    child_not_added.setVisibility(View.GONE);
                    server_not_response.setVisibility(View.VISIBLE);
                    time_line_recycler.setVisibility(View.GONE);
                    public_time_line_recycler.setVisibility(View.GONE);
                    child_layout_click.setVisibility(View.GONE);
                    close_progress_dialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
                close_progress_dialog();
            }
        }else if (nResponse.action.equals("get_public_child_timeline_list")) {
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                if (status == 1) {
                    child_not_added.setVisibility(View.GONE);
                    server_not_response.setVisibility(View.GONE);
                    time_line_recycler.setVisibility(View.GONE);
                    public_time_line_recycler.setVisibility(View.VISIBLE);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray parser = data.getJSONArray("children_list");
                    // Replacing the bound with the server's total_pages makes paging follow the
                    // server. With total_pages 2, offsets 0, 1 and 2 are sent, and the scroll at 3
                    // sets isLastPage.
                    TOTAL_PAGES = jsonObject.getJSONObject("data").getInt("total_pages");
                    // Clearing the holding list means each later page contributes only its own
                    // rows.
                    if (currentPage>0 && public_timeline_list2.size()>0) {
                        public_timeline_list2.clear();
                    }
                    for (int i = 0; i < parser.length(); i++) {
                        JSONObject actor = parser.getJSONObject(i);
                        TimeLine timeLine = new TimeLine();
                        timeLine.setTimeline_id(actor.optString("timeline_id"));
                        timeLine.setChild_id(actor.optString("child_id"));
                        timeLine.setChild_name(actor.optString("child_name"));
                        timeLine.setLike_count(actor.optString("like_count"));
                        timeLine.setView_count(actor.optString("view_count"));
                        timeLine.setChild_status(actor.optString("child_status"));
                        timeLine.setTotal_month(actor.optString("total_month"));
                        timeLine.setChild_profile(actor.optString("image"));
                        timeLine.setChild_date(actor.optString("dob"));
                        timeLine.setGender(actor.optString("gender"));
                        timeLine.setIs_owner(actor.optString("is_owner"));
                        timeLine.setIs_like(actor.optString("is_like"));
                        timeLine.setIs_share(actor.optString("is_share"));
                        timeLine.setIs_view(actor.optString("is_view"));
                        timeLine.setTimeline_media_id(actor.optString("timeline_media_id"));
                        // Page 0 rows go straight into the adapter's list. Later pages collect in
                        // public_timeline_list2 and are appended below. On page 0 that holding
                        // list is empty because public_list cleared it, so the append adds
                        // nothing.
                        if (currentPage==0){
                            public_timeline_list.add(timeLine);
                        }else
                        public_timeline_list2.add(timeLine);
                    }
                    public_timeline_list.addAll(public_timeline_list2);
                    // After page 0 the adapter already exists and shares public_timeline_list, so
                    // a notify is enough. isLoading is reset here, on a reply that cannot be read
                    // and in public_list(), so no further page is requested until one of them runs.
                    if (currentPage>0) {
                        time_line_public_adapter.notifyDataSetChanged();
                        close_progress_dialog();
                        isLoading = false;
                        
                    }else{
                        // An empty first page reuses the retry view with an azure "not available"
                        // or no-internet message instead of building an adapter.
                        if (public_timeline_list.size()>0){
                            time_line_public_adapter = new Time_line_public_adapter(getActivity(), public_timeline_list,this);
                            public_time_line_recycler.setAdapter(time_line_public_adapter);
                        }else{
                            if (AppGlobals.isOnline) {
                                show_msg.setText(getString(R.string.public_timeline_not_avail));
                            } else {
                                show_msg.setText(getString(R.string.no_internet_connection));
                            }
                            // Azure marks "no data" and red (below) marks a server error, both in
                            // the same retry view.
                            show_msg.setTextColor(ContextCompat.getColor(getActivity(), R.color.timeline_azure));
                            child_not_added.setVisibility(View.GONE);
                            server_not_response.setVisibility(View.VISIBLE);
                            time_line_recycler.setVisibility(View.GONE);
                            public_time_line_recycler.setVisibility(View.GONE);
                        }
                        close_progress_dialog();
                    }
                }else if (status == 0) {
                    // This matches the empty-first-page case, so status 0 and an empty page look
                    // the same to the user.
                    if (AppGlobals.isOnline) {
                        show_msg.setText(getString(R.string.public_timeline_not_avail));
                    } else {
                        show_msg.setText(getString(R.string.no_internet_connection));
                    }
                    show_msg.setTextColor(ContextCompat.getColor(getActivity(), R.color.timeline_azure));
                    child_not_added.setVisibility(View.GONE);
                    server_not_response.setVisibility(View.VISIBLE);
                    time_line_recycler.setVisibility(View.GONE);
                    public_time_line_recycler.setVisibility(View.GONE);
                    close_progress_dialog();
                }else{
                    // An unexpected status shows the high-traffic text. It does not clear
                    // isLoading, which public_list resets on retry.
                    show_msg.setText(getString(R.string.high_traffic));
                    show_msg.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                    child_not_added.setVisibility(View.GONE);
                    server_not_response.setVisibility(View.VISIBLE);
                    time_line_recycler.setVisibility(View.GONE);
                    public_time_line_recycler.setVisibility(View.GONE);
                    close_progress_dialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
                close_progress_dialog();
                isLoading = false;
            }
        }else if (nResponse.action.equals("get_timeline_children_list")) {
            // This branch closes the progress dialog on both statuses but not in its catch.
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                if (status == 1) {
                    child_not_added.setVisibility(View.GONE);
                    server_not_response.setVisibility(View.GONE);
                    time_line_recycler.setVisibility(View.VISIBLE);
                    public_time_line_recycler.setVisibility(View.GONE);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray parser = data.getJSONArray("children_list");
                    // A new list on every reply replaces the strip's previous children.
                    children_list = new ArrayList<TimeLine>();
                    for (int i = 0; i < parser.length(); i++) {
                        JSONObject actor = parser.getJSONObject(i);
                        TimeLine timeLine = new TimeLine();
                        timeLine.setChild_id(actor.optString("children_id"));
                        timeLine.setChild_name(actor.optString("children_name"));
                        timeLine.setChild_profile(actor.optString("image"));
                        timeLine.setChild_date(actor.optString("dob"));
                        timeLine.setGender(actor.optString("gender"));
                        children_list.add(timeLine);
                    }
                    timeline_child_list_adapter=new Timeline_child_list_adapter(getActivity(),children_list);
                    child_recycler.setAdapter(timeline_child_list_adapter);
                    close_progress_dialog();
                }else{
                    if (AppGlobals.isOnline) {
                        internet_connection.setText(getString(R.string.children_not_added));
                    } else {
                        internet_connection.setText(getString(R.string.no_internet_connection));
                    }
                    child_not_added.setVisibility(View.VISIBLE);
                    time_line_recycler.setVisibility(View.GONE);
                    public_time_line_recycler.setVisibility(View.GONE);
                    close_progress_dialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (nResponse.action.equals("get_random_child_timline_image")) {
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                // "message" is read before the status check, so a reply without it throws into the
                // catch and nothing is shown, even when status is 1.
                String messages = jsonObject.getString("message");
                if (status == 1) {
                   JSONObject  data = jsonObject.getJSONObject("data");
                    JSONArray parser = data.getJSONArray("collage_list");
                    // The count is read from frame_count when the reply arrives. An array shorter
                    // than that count makes getString throw, which the catch only logs, so no
                    // collage appears. For example, count "5" with 4 URLs fails at index 4.
                    if (frame_count.equalsIgnoreCase("3")) {
                        image1=parser.getString(0);
                        image2=parser.getString(1);
                        image3=parser.getString(2);
                        create_collage_frame();
                    }else if (frame_count.equalsIgnoreCase("4")){
                        image1=parser.getString(0);
                        image2=parser.getString(1);
                        image3=parser.getString(2);
                        image4=parser.getString(3);
                        create_collage_frame();
                    }else if (frame_count.equalsIgnoreCase("5")) {
                        image1=parser.getString(0);
                        image2=parser.getString(1);
                        image3=parser.getString(2);
                        image4=parser.getString(3);
                        image5=parser.getString(4);
                        create_collage_frame();
                    }
                    else if (frame_count.equalsIgnoreCase("6")) {
                        image1=parser.getString(0);
                        image2=parser.getString(1);
                        image3=parser.getString(2);
                        image4=parser.getString(3);
                        image5=parser.getString(4);
                        image6=parser.getString(5);
                        create_collage_frame();
                    }

                } else {
                    // On failure the server's message is shown as a short toast.
                    Toast.makeText(getActivity(), messages,Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // A share chooser (1886) returns RESULT_CANCELED, so it is forwarded whatever the result.
            if (requestCode == 1886 && time_line_adapter != null) {
            time_line_adapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing until the tab views are bound. default_child_id records the id for the back
     * key, and type_of_list is passed to the next adapter. Both branches request the same
     * timeline; only the tab colours and the header and collage visibility differ.
     */
    public void personal_list(String child_id,String list_type){
        if (personal_list!=null && public_list!=null) {
            default_child_id = child_id;
            type_of_list=list_type;
            if (type_of_list.equalsIgnoreCase("personal")) {
                server_error_in="personal";
                personal_list.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightgreencolor));
                public_list.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                personal_list.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                public_list.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightgreencolor));
                get_child_timeline(child_id);
            } else {
                server_error_in="public";
                child_layout_click.clearAnimation();
                child_layout_click.setVisibility(View.GONE);
                collage_click.setVisibility(View.GONE);
                get_child_timeline(child_id);

            }
        }
    }
    /**
     * Resets paging and empties both lists before the page 0 request. Clearing
     * public_timeline_list in place keeps any adapter already built on it from showing stale rows.
     */
    public void public_list(){
        currentPage =0;
        isLastPage = false;
        isLoading = false;
        if (public_timeline_list2.size()>0){
            public_timeline_list2.clear();
        }
        if (public_timeline_list.size()>0){
            public_timeline_list.clear();
        }
        // The reset above runs even before the views are bound; only the view updates and the
        // request wait for them.
        if (personal_list!=null && public_list!=null) {
            child_layout_click.clearAnimation();
            child_layout_click.setVisibility(View.GONE);
            server_error_in="public";
            collage_click.setVisibility(View.GONE);
            time_line_recycler.setVisibility(View.GONE);
            public_time_line_recycler.setVisibility(View.VISIBLE);
            public_list.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.lightgreencolor));
            personal_list.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            public_list.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
            personal_list.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightgreencolor));
            get_public_child_timeline_list();
        }
    }
    /**
     * Dismisses through both Util dismiss methods, so either kind of progress dialog opened by
     * Util is closed.
     */
    public void close_progress_dialog(){
        Util.dimissProDialog();
        Util.dimissProDialog1();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only ACTION_DOWN is handled, so a single press is acted on once and not again on
                // key-up.
                if( event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    switch( keyCode )
                    {
                        case KeyEvent.KEYCODE_BACK:
                            // With id "0" or a strip tap, back stays on this screen only when the
                            // public list is visible and the user is not ADMIN. After a strip tap
                            // the personal list is showing, so back falls through to the host. Any
                            // other non-zero id, such as "42" with from_child_list "NO", returns
                            // to the public list.
                            if (default_child_id.equalsIgnoreCase("0") ||  from_child_list.equalsIgnoreCase("YES")){
                                if (public_time_line_recycler.getVisibility()==View.VISIBLE) {
                                    if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                                        return false;
                                    }else{
                                        // The user's own timeline, as the Personal tab loads it: the
                                        // child id held may be a public card's child.
                                        personal_list("0", "personal");
                                        default_child_id="0";
                                        from_child_list="NO";
                                        child_id="0";
                                        return true;
                                    }
                                }else{
                                    return  false;
                                }
                            }else{
                                public_list();
                                default_child_id="0";
                                from_child_list="NO";
                                return true;
                            }

                    }
                }
                return false;
            }
        } );

    }
    public void create_collage_frame(){
        // Builds a full-screen dialog on top of the frame-choice dialog. It shows only the layout
        // matching frame_count and loads the stored URLs with a placeholder.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.create_frame_layout);
        dialog.getWindow().setBackgroundDrawable(null);
        backicon=(ImageView)dialog.findViewById(R.id.backuser) ;
        shareimage=(ImageView)dialog.findViewById(R.id.shareimage) ;
        frame_one1=(RelativeLayout)dialog.findViewById(R.id.frame_one) ;
        frame_two2=(RelativeLayout)dialog.findViewById(R.id.frame_two) ;
        frame_three3=(RelativeLayout)dialog.findViewById(R.id.frame_three) ;
        frame_four4=(RelativeLayout)dialog.findViewById(R.id.frame_four) ;
        // Each branch reveals one frame and loads exactly frame_count images, matching how many
        // URLs the reply handler stored.
        if (frame_count.equalsIgnoreCase("3")) {
            frame_one1.setVisibility(View.VISIBLE);
            ImageView frame_one_image1=(ImageView)dialog.findViewById(R.id.frame_one_image1) ;
            ImageView frame_one_image2=(ImageView)dialog.findViewById(R.id.frame_one_image2) ;
            ImageView frame_one_image3=(ImageView)dialog.findViewById(R.id.frame_one_image3) ;
            Util.loadImage(frame_one_image1, image1,R.drawable.user_placeholder);
            Util.loadImage(frame_one_image2, image2,R.drawable.user_placeholder);
            Util.loadImage(frame_one_image3, image3,R.drawable.user_placeholder);
        }else if (frame_count.equalsIgnoreCase("4")){
            frame_two2.setVisibility(View.VISIBLE);
            ImageView frame_two_image1=(ImageView)dialog.findViewById(R.id.frame_two_image1) ;
            ImageView frame_two_image2=(ImageView)dialog.findViewById(R.id.frame_two_image2) ;
            ImageView frame_two_image3=(ImageView)dialog.findViewById(R.id.frame_two_image3) ;
            ImageView frame_two_image4=(ImageView)dialog.findViewById(R.id.frame_two_image4) ;
            Util.loadImage(frame_two_image1, image1,R.drawable.user_placeholder);
            Util.loadImage(frame_two_image2, image2,R.drawable.user_placeholder);
            Util.loadImage(frame_two_image3, image3,R.drawable.user_placeholder);
            Util.loadImage(frame_two_image4, image4,R.drawable.user_placeholder);
        }else if (frame_count.equalsIgnoreCase("5")) {
            frame_three3.setVisibility(View.VISIBLE);
            ImageView frame_three_image1=(ImageView)dialog.findViewById(R.id.frame_three_image1) ;
            ImageView frame_three_image2=(ImageView)dialog.findViewById(R.id.frame_three_image2) ;
            ImageView frame_three_image3=(ImageView)dialog.findViewById(R.id.frame_three_image3) ;
            ImageView frame_three_image4=(ImageView)dialog.findViewById(R.id.frame_three_image4) ;
            ImageView frame_three_image5=(ImageView)dialog.findViewById(R.id.frame_three_image5) ;
            Util.loadImage(frame_three_image1, image1,R.drawable.user_placeholder);
            Util.loadImage(frame_three_image2, image2,R.drawable.user_placeholder);
            Util.loadImage(frame_three_image3, image3,R.drawable.user_placeholder);
            Util.loadImage(frame_three_image4, image4,R.drawable.user_placeholder);
            Util.loadImage(frame_three_image5, image5,R.drawable.user_placeholder);
        }
        else if (frame_count.equalsIgnoreCase("6")) {
            frame_four4.setVisibility(View.VISIBLE);
            // The six-image frame alternates circular views for the odd slots with plain views for
            // the even ones.
            CircleImageView frame_four_image1=(CircleImageView)dialog.findViewById(R.id.frame_four_image1) ;
            ImageView frame_four_image2=(ImageView)dialog.findViewById(R.id.frame_four_image2) ;
            CircleImageView frame_four_image3=(CircleImageView)dialog.findViewById(R.id.frame_four_image3) ;
            ImageView frame_four_image4=(ImageView)dialog.findViewById(R.id.frame_four_image4) ;
            CircleImageView  frame_four_image5=(CircleImageView)dialog.findViewById(R.id.frame_four_image5) ;
            ImageView frame_four_image6=(ImageView)dialog.findViewById(R.id.frame_four_image6) ;
            Util.loadImage(frame_four_image1, image1,R.drawable.user_placeholder);
            Util.loadImage(frame_four_image2, image2,R.drawable.user_placeholder);
            Util.loadImage(frame_four_image3, image3,R.drawable.user_placeholder);
            Util.loadImage(frame_four_image4, image4,R.drawable.user_placeholder);
            Util.loadImage(frame_four_image5, image5,R.drawable.user_placeholder);
            Util.loadImage(frame_four_image6, image6,R.drawable.user_placeholder);

        }
        shareimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures only the visible frame layout and inserts the bitmap into MediaStore
                // with the title "Baby Collage". insertImage returns a content URI string, or null
                // if the insert failed.
                if (frame_count.equalsIgnoreCase("3")){
                    pathofBmp = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),Util.getScreenShot(frame_one1),
                            "Baby Collage",null);
                }else if (frame_count.equalsIgnoreCase("4")){
                    pathofBmp = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),Util.getScreenShot(frame_two2),
                            "Baby Collage",null);
                }else if (frame_count.equalsIgnoreCase("5")){
                    pathofBmp = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),Util.getScreenShot(frame_three3),
                            "Baby Collage",null);
                }else if (frame_count.equalsIgnoreCase("6")){
                    pathofBmp = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),Util.getScreenShot(frame_four4),
                            "Baby Collage",null);
                }
                // A failed insert leaves nothing to attach, so the share is abandoned silently.
                if (pathofBmp == null) {
                    return;
                }
                Uri uri = Uri.parse(pathofBmp);
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Share");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser is launched from the host activity with code 1884, so its result is
                // delivered to the activity's onActivityResult.
                getActivity().startActivityForResult(Intent.createChooser(share, "Share Via"),1884);
            }
        });
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
        // The window is sized to fill the screen after show(), as for the frame-choice dialog.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }
}
