/*
 * Shows the user's shared files as a three-column grid and loads them from the server page by
 * page. Each request goes through getDocumentList, which sends only when the global tab counter is
 * 3. Every reply comes back to onWSResultEvent, which picks a branch by the action string and
 * rebuilds or extends the grid through setRecycle3. The offset stored by the request is read again
 * by the reply, to tell a first page, which clears the list, from a later one. A scroll listener
 * asks for further pages, a bulk bar toggles check boxes, and a dialog lists the contacts a folder
 * is shared with.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AddMultipleSubscriberActivity;
import com.selnero.doctor.twohundredseventy.adapters.SharedFileListAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.DocumentModel;
import com.selnero.doctor.twohundredseventy.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseDocumentMyFolderList;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseSubscriberListForDropdown;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseUnshareList;
import com.selnero.doctor.twohundredseventy.datamodels.ResposneMyFolderList;
import com.selnero.doctor.twohundredseventy.datamodels.ShareFileList;
import com.selnero.doctor.twohundredseventy.datamodels.Subscriber;
import com.selnero.doctor.twohundredseventy.datamodels.SubscriberModelDropdown;
import com.selnero.doctor.twohundredseventy.datamodels.UnshareListModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_GET_DOCUMENT_LIST;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_GET_MY_FILE_LIST;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_subscriber_list_for_dropdown;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the WSEventListener for every request it posts, so all replies land in
 * onWSResultEvent.
 */
public class DocumentSharedFileFrag extends Fragment implements WSEventListener {
    View view;
    private TextView txtNomypersonalspace,txtNosharedfiles,txtNosharedfolder;
    private TextView all;
    RecyclerView mRecyclerView3;
    Context mContext;
    int count = 20;
    RelativeLayout rlClickSearch,rlsearch;
    LinearLayout llSearch;
    CardView crd_bulk_option;
    private ImageView searchBtn;
    EditText edtClicksearch, edtsearch;
    ImageView bulk_unshare, bulk_share, bulk_cancel,hideSearch;
    /**
     * Items shown in the grid; a first-page reply replaces them and a later page can be appended
     * to them.
     */
    ArrayList<ShareFileList> sharefilelist = new ArrayList<>();
    /**
     * File list of the latest reply, before it is copied into sharefilelist.
     */
    ArrayList<ShareFileList> tempsharefilelist = new ArrayList<>();
    ArrayList<ShareFileList> tempsharefilelist2 = new ArrayList<>();
    /**
     * Filled from SharedFileListAdapter's static selected list when a bulk button is tapped.
     */
    ArrayList<ShareFileList> selectedList = new ArrayList<>();
    ArrayList<DocumentPrivateGroupModel> mygrouplist = new ArrayList<>();
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();


    /**
     * Phone number handed over through AppGlobals; it prefills the search box and is the search
     * text of the automatic first load.
     */
    String mobile = "";
    int initailCount;
    ArrayList<UnshareListModel> unsharelist = new ArrayList<>();
    RecyclerAdapterFile shareAdapter;
    Dialog dialog3;
    SharedFileListAdapter mAdapter3;
    GridLayoutManager mLayoutManager1;
    /**
     * Posts the delayed hides of the search panel after its slide animation.
     */
    private Handler mHandler = new Handler();
    int apiFlag = 1;
    int flag = 1;
    /**
     * offset is the value of the latest request and is read by the reply handler. page counts
     * scroll-triggered loads and is sent as that offset, so the first scroll load sends 1.
     * lastitemcount is the last visible position that triggered a load.
     */
    int offset = 0, page = 0, lastitemcount = 0;
    /**
     * Last visible positions that already started a load, so scrolling back over the same row does
     * not request again; cleared by every first-page reply.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    DocumentModel all_list;
    public ArrayList<Subscriber> selectedContacts = new ArrayList<>();
    private TextView sharedFolderCount;
    private TextView drFolderCount;
    private TextView myFolderCount;
    /**
     * Folder total parsed from the nested totals JSON of each file-list reply.
     */
    String total_folder="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.document_shared_file_frag, container, false);

        mRecyclerView3 = (RecyclerView) view.findViewById(R.id.recyclerview1);
        mContext = getActivity();
        // Falls back to an empty search text if reading the global throws.
        try {
            mobile = AppGlobals.documentmobileintent;
        } catch (Exception e) {
            mobile = "";
        }
        llSearch = (LinearLayout) view.findViewById(R.id.llSearch);
        rlsearch = (RelativeLayout) view.findViewById(R.id.rlsearch);
        hideSearch = (ImageView) view.findViewById(R.id.hideSearch);
        bulk_unshare = (ImageView) view.findViewById(R.id.bulk_delete);
        bulk_share = (ImageView) view.findViewById(R.id.bulk_share);
        bulk_cancel = (ImageView) view.findViewById(R.id.bulk_cancel);
        crd_bulk_option = (CardView) view.findViewById(R.id.crd_bulk_option);
        // Leaves bulk mode: hides the bulk bar, clears every item's check box flag and rebuilds
        // the grid, which also resets is_selected.
        bulk_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crd_bulk_option.setVisibility(View.GONE);
                for (int i = 0; i < sharefilelist.size(); i++) {
                    sharefilelist.get(i).setShowcheck("NO");
                }
                setRecycle3(sharefilelist, mygrouplist);
            }
        });
        bulk_unshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both bulk buttons only read the adapter's static selection and report its size
                // in a toast.
                selectedList = SharedFileListAdapter.getSelectedList();
                Toast.makeText(getActivity(), "Selected Items: " + selectedList.size(), Toast.LENGTH_SHORT).show();

            }
        });

        bulk_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedList = SharedFileListAdapter.getSelectedList();
                Toast.makeText(getActivity(), "Selected Items: " + selectedList.size(), Toast.LENGTH_SHORT).show();

            }
        });

        // Tapping the search row runs a search from the first page; setting the counter to 3 first
        // is what lets getDocumentList send.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppGlobals.documenttabcount=3;
                getDocumentList(edtsearch.getText().toString(),0);
            }
        });

        hideSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 300 ms delay lets the slide animation play before the panel is set to GONE.
                Animation scaleUp2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_bottom);
                rlsearch.startAnimation(scaleUp2);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlsearch.setVisibility(View.GONE);
                    }
                }, 300);

            }
        });

        txtNomypersonalspace = (TextView) view.findViewById(R.id.txtNomypersonalspace);
        searchBtn = (ImageView) view.findViewById(R.id.searchBtn);
        edtsearch = (EditText) view.findViewById(R.id.edtsearch);
        edtsearch.setText(mobile);
        Util.hideKeyBordOnStartup(getActivity());
        searchBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Animation scaleUp2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_bottom);
                rlsearch.startAnimation(scaleUp2);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlsearch.setVisibility(View.GONE);
                    }
                }, 300);
                AppGlobals.documenttabcount=3;
                // Offset 0 makes the reply clear the current list and start paging again.
                getDocumentList(edtsearch.getText().toString(),0);
            }
        });

        apiFlag = 2;
        // Auto-loads the first page only when the global apicount is 3, with the handed-over
        // number as search text. It then resets the count to 0, so recreating the view does not
        // load again unless the count is set again.
        if (AppGlobals.documentapicount == 3) {
            AppGlobals.documenttabcount = 3;
            getDocumentList(mobile,0);
            AppGlobals.documentapicount = 0;
        }

        calledPages.clear();
        //! Handling recyclerview scroll listener here to decide which page data we have to send for new calling
        mRecyclerView3.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int sx, int sy) {
                super.onScrolled(rv, sx, sy);

                // mLayoutManager1 is null until setRecycle3 has shown a non-empty list, so this
                // test keeps the listener idle before then.
                if (mLayoutManager1 instanceof GridLayoutManager) {
                    int lastvisibleitempostion = mLayoutManager1.findLastVisibleItemPosition();
                    int lastGridItemPosition = lastvisibleitempostion + 1;
                    // Fires when the last visible item ends a block of ten and the user scrolls
                    // down: position 19 gives 20, 20 % 10 == 0, so a load starts unless 19 is
                    // already in calledPages.
                    if (lastGridItemPosition % 10 == 0 && sy > 0) {
                        lastitemcount = lastvisibleitempostion;

                        if (!calledPages.contains(lastvisibleitempostion)) {
                            page++;
                            calledPages.add(lastvisibleitempostion);
                            AppGlobals.documenttabcount=3;
                            // The page counter, not an item count, is sent as the offset.
                            offset = page;
                            getDocumentList(edtsearch.getText().toString(),offset);
                        }
                    }
                }
            }
        });
        return view;

    }


    private void setRecycle3(ArrayList<ShareFileList> share_file_list, ArrayList<DocumentPrivateGroupModel> mygroup) {
        // Dismisses the loading dialog that getDocumentList opened, then shows either the grid or
        // the empty-state text.
        Util.dimissProDialog();
        if (share_file_list.size() > 0) {
            txtNomypersonalspace.setVisibility(View.GONE);
            mRecyclerView3.setVisibility(View.VISIBLE);
            // A new three-column manager and adapter are built on every call, so the old adapter
            // is dropped. is_selected is reset to NO on each item, so no earlier selection carries
            // into the new adapter.
            mLayoutManager1 = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
            flag = 3;
            mRecyclerView3.setLayoutManager(mLayoutManager1);
            for (int i = 0; i < share_file_list.size(); i++) {
                share_file_list.get(i).setIs_selected("NO");
            }
            mAdapter3 = new SharedFileListAdapter(getActivity(), share_file_list, flag, mygroup,this);
            mRecyclerView3.setAdapter(mAdapter3);
        } else {
            // On an empty list the old adapter stays attached but hidden.
            txtNomypersonalspace.setVisibility(View.VISIBLE);
            mRecyclerView3.setVisibility(View.GONE);
        }

    }


    /**
     * Enters bulk mode: shows the bulk bar, marks every item to show its check box and rebuilds
     * the grid.
     */
    public void selected() {
        crd_bulk_option.setVisibility(View.VISIBLE);
        for (int i = 0; i < sharefilelist.size(); i++) {
            sharefilelist.get(i).setShowcheck("YES");
        }
        setRecycle3(sharefilelist, mygrouplist);
    }

    public void refresh() {

        // mAdapter3 is null until a non-empty list has been shown, so calling this before then
        // throws NullPointerException.
        mAdapter3.notifyDataSetChanged();
    }

    public void getsubscriberList() {
        Cmd cmd = new CMD_get_subscriber_list_for_dropdown();
        // Only the HOSPITAL category sends doctor_id and user_role; any other category posts the
        // command with no extra data.
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmd.addData("doctor_id", AppGlobals.doctor_id);
            cmd.addData("user_role", AppGlobals.appointment_user_role);
        }

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSubscriberListForDropdown.class, this).execute();
    }

    public void onResume() {
        super.onResume();

    }


    //! Removing item from the list and rebuilding the grid
    public void remove(int position, int rcv) {
        // Rebuilding through setRecycle3 also clears every item's is_selected. rcv is not read,
        // and a position outside the list throws IndexOutOfBoundsException.
        sharefilelist.remove(position);
        setRecycle3(sharefilelist, mygrouplist);
    }

    public void getMyFileList() {
        Cmd cmd = new CMD_GET_MY_FILE_LIST();
        // Uses the mobile number stored in preferences, not the search box text.
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResposneMyFolderList.class, this).execute();
    }

    /**
     * Runs only when AppGlobals.documenttabcount is 3 and resets it to 0 at once, so every caller
     * sets it to 3 just before calling. Without that, the call sends nothing.
     */
    public void getDocumentList(String search_text,int offset) {
        if(AppGlobals.documenttabcount ==3) {
            AppGlobals.documenttabcount =0;
            // Stored so the reply handler can tell a first page from a later one; an offset of 0
            // also resets the page counter, so scroll loads restart from 1.
            this.offset = offset;
            if (offset == 0) {
                page = 0;
            }
            // The progress dialog opened here is closed in onWSResultEvent or setRecycle3.
            Util.showProDialog(getActivity());
            Cmd cmd = new CMD_GET_DOCUMENT_LIST();
            cmd.addData("search_text", search_text);
            cmd.addData("list_for", "DOCUMENT");
            cmd.addData("offset", offset);
            cmd.addData("request_for", "SHARED_FILE");
            cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentMyFolderList.class, this).execute();
        }
    }


    private void sharedcontacts() {

        // Lists the contacts in unsharelist; removeItem later changes the same list and notifies
        // the same adapter.
        dialog3 = new Dialog(getActivity());
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.document_detail_shared_contact_list);
        dialog3.setCancelable(true);
        RecyclerView recsharedwith = (RecyclerView) dialog3.findViewById(R.id.recsharedwith);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recsharedwith.setLayoutManager(mLayoutManager);
        shareAdapter = new RecyclerAdapterFile(getActivity(), unsharelist, this);
        recsharedwith.setAdapter(shareAdapter);
        dialog3.show();
        dialog3.getWindow();
        // Background and size are set after show(), so the dialog spans the screen width, wraps
        // its content and has a transparent background.
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


    }


    public void selectContact() {
        selectedContacts.clear();
        Intent intent = new Intent(getActivity(), AddMultipleSubscriberActivity.class);
        // Request code 1245 is what onActivityResult checks for.
        startActivityForResult(intent, 1245);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1245 && resultCode == Activity.RESULT_OK) {
            try {
                selectedContacts.clear();
                if (data != null) {
                    // The returned list replaces selectedContacts and is passed to the adapter. A
                    // null Intent leaves the list empty, and any failure in the cast or the
                    // adapter call is only printed.
                    selectedContacts = (ArrayList<Subscriber>) data.getSerializableExtra("list");
                    mAdapter3.setContactPreview(selectedContacts);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onWSResultEvent(NetworkResponse nResponse) {
        // Both loading dialogs are closed for every reply, whatever its action or result.
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("get_my_drive_data")) {
                count = 20;
                // A first-page reply clears the shown list, the paging records and lastitemcount
                // before the new items are added.
                if (offset == 0) {
                    sharefilelist.clear();
                    tempsharefilelist.clear();
                    tempsharefilelist2.clear();
                    calledPages.clear();
                    lastitemcount = 0;
                }
                ResponseDocumentMyFolderList response = (ResponseDocumentMyFolderList) nResponse.data;
                all_list = response.getData_list();
                mygrouplist = all_list.getChannelList();

                tempsharefilelist = all_list.getShareFileList();
                // An empty later page is ignored; an empty first page still reaches setRecycle3
                // and shows the empty-state text.
                if(offset==0 || tempsharefilelist.size()>0 ) {
                    tempsharefilelist2.addAll(sharefilelist);

                    if (tempsharefilelist.size() > 0) {
                        if (offset == 0) {
                            // A first page is capped at 20: 12 items are all added, and 20 or more
                            // take subList(0, 20), so 25 items add only the first 20.
                            if(tempsharefilelist.size()>0 && tempsharefilelist.size()<20){
                                sharefilelist.addAll(tempsharefilelist);
                            }else{
                                sharefilelist.addAll(tempsharefilelist.subList(0, 20));
                            }

                        } else {

                            if(tempsharefilelist.size()>0 && tempsharefilelist.size()<20){
                                // A later page goes only into tempsharefilelist2 here; the shown
                                // list grows further below.
                                tempsharefilelist2.addAll(tempsharefilelist);
                            }else{
                                tempsharefilelist2.addAll(tempsharefilelist.subList(0, 20));
                            }
                        }
                    }

                    try{
                        // totals holds a JSON object as a string, so it is parsed a second time to
                        // read total_folder. A missing key is only printed and leaves total_folder
                        // as it was.
                        JSONObject res=new JSONObject(nResponse.respStr);
                        JSONObject data=res.getJSONObject("data");
                        JSONObject data_list=data.getJSONObject("data_list");
                        String data_count=data_list.getString("totals");
                        total_folder=new JSONObject(data_count).get("total_folder").toString();

                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                    if (offset == 0)
                        setRecycle3(sharefilelist, mygrouplist);

                    // A later page is appended whole.
                    if (lastitemcount >= 10) {
                        // Appending needs lastitemcount of 10 or more, which a first page never
                        // has because it reset the value to 0. A load triggered at position 19
                        // qualifies, and its items are added without the 20 cap.
                        sharefilelist.addAll(tempsharefilelist);
                        mRecyclerView3.getAdapter().notifyDataSetChanged();
                    }
                }
            } else if (nResponse.action.equals("get_folder_share_mobile")) {
                // The list is cleared and refilled from the reply; a non-empty list opens the
                // contacts dialog, an empty one only shows a toast.
                unsharelist.clear();
                ResponseUnshareList response = (ResponseUnshareList) nResponse.data;
                for (UnshareListModel model : response.getList()) {
                    unsharelist.add(model);
                }
                if (unsharelist.size() > 0)
                    sharedcontacts();
                else
                    Toast.makeText(getActivity(), "This folder is not shared with anyone", Toast.LENGTH_SHORT).show();

            } else if (nResponse.action.equals("get_subscriber_list_for_dropdown")) {
                ResponseSubscriberListForDropdown subslist = (ResponseSubscriberListForDropdown) nResponse.data;

                // Staff entries are appended without clearing the list, then the whole list is
                // stored globally.
                for (SubscriberModelDropdown staff : subslist.getSubscriber_list()) {
                    subscriberList.add(staff);
                }

                AppGlobals.setSubscriberListGlobal(subscriberList);
            }
        } else {
            // Of the failed replies, only get_folder_share_mobile gets a message; the others are
            // dropped silently.
            if (nResponse.action.equals("get_folder_share_mobile"))
                Toast.makeText(getActivity(), "This folder is not shared with anyone", Toast.LENGTH_SHORT).show();
        }
    }

    public void removeItem(int pos) {
        // Drops the contact from the dialog list, then reloads the first page with an empty search
        // text rather than the search box text.
        unsharelist.remove(pos);
        shareAdapter.notifyDataSetChanged();
        AppGlobals.documenttabcount=3;
        getDocumentList("",0);
    }

}
