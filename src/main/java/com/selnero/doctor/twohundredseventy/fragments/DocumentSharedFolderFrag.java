/*
 * Shows the user's shared folders as a three-column grid loaded page by page from the
 * document-list web service, with search, a bulk-selection mode and a dialog listing the contacts
 * a folder is shared with. Requests go through WSInteraction with this fragment as listener, and
 * onWSResultEvent routes each reply by its action name. getDocumentList only sends when
 * AppGlobals.documenttabcount is 2, so each caller sets it first and the method resets it to 0.
 * The offset field, set per request, tells the reply handler whether to replace the list (offset
 * 0) or append a page. setRecycle2 rebuilds the adapter whenever the list is replaced or the
 * checkbox mode changes.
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
import com.selnero.doctor.twohundredseventy.adapters.DocumentListAdapter;
import com.selnero.doctor.twohundredseventy.adapters.SharedDocumentListAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.DocumentModel;
import com.selnero.doctor.twohundredseventy.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseDocumentMyFolderList;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseSubscriberListForDropdown;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseUnshareList;
import com.selnero.doctor.twohundredseventy.datamodels.ResposneMyFolderList;
import com.selnero.doctor.twohundredseventy.datamodels.ShareFolderList;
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
 * Acts as its own web-service listener; the folder, group and subscriber lists live in fields that
 * the click handlers, the scroll listener and onWSResultEvent all read and replace.
 */
public class DocumentSharedFolderFrag extends Fragment implements WSEventListener {

    private ImageView searchBtn;
    private TextView all,drFolderCount,myFolderCount,sharedFolderCount;
    RecyclerView mRecyclerView2;
    View view;
    /**
     * Reset to 20 on each list reply and raised by 20 per appended page; the scroll listener
     * declares its own local count, which hides this field.
     */
    int count = 20;
    /**
     * sharefolderlist is the list the grid adapter shows; tempsharefolderlist holds only the page
     * from the latest reply.
     */
    ArrayList<ShareFolderList> sharefolderlist = new ArrayList<>();
    ArrayList<ShareFolderList> tempsharefolderlist = new ArrayList<>();
    ArrayList<ShareFolderList> tempsharefolderlist2 = new ArrayList<>();
    ArrayList<DocumentPrivateGroupModel> mygrouplist = new ArrayList<>();
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();
    EditText edtsearch, edtClicksearch;
    ImageView bulk_unshare, hideSearch, bulk_share, bulk_cancel;
    RelativeLayout rlClickSearch, rlsearch;
    LinearLayout llSearch;
    String mobile = "";
    Context mContext;
    CardView crd_bulk_option;
    Dialog dialog3;
    RecyclerAdapterShared shareAdapter;
    private TextView txtNosharedfolder;
    private TextView txtNosharedfiles;
    private TextView txtNomypersonalspace;
    ArrayList<UnshareListModel> unsharelist = new ArrayList<>();
    private Handler mHandler = new Handler();
    int apiFlag = 1;
    /**
     * flag becomes 2 in setRecycle2 and is handed to SharedDocumentListAdapter with the list.
     */
    int flag = 1, initailCount;
    DocumentListAdapter mAdapter;
    SharedDocumentListAdapter mAdapter2;
    ArrayList<ShareFolderList> selectedList = new ArrayList<>();
    /**
     * offset is the page number of the request in flight, page counts pages requested since the
     * last reset, and lastitemcount is the last visible position that triggered a page request.
     */
    int offset = 0, page = 0, lastitemcount = 0;
    /**
     * Positions that already triggered a page request, so scrolling back over the same position
     * does not request that page again.
     */
    ArrayList<Integer> calledPages = new ArrayList<Integer>();
    GridLayoutManager mLayoutManager1;
    public ArrayList<Subscriber> selectedContacts = new ArrayList<>();
    String total_folder = "";
    DocumentModel all_list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.document_shared_folder_frag, container, false);
        mRecyclerView2 = (RecyclerView) view.findViewById(R.id.recyclerview1);
        mContext = getActivity();
        // Any exception while reading the global falls back to an empty search text.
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
        // Leaves selection mode: every item's showcheck goes to "NO" and the adapter is rebuilt,
        // which also resets each item's is_selected.
        bulk_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crd_bulk_option.setVisibility(View.GONE);

                for (int i = 0; i < sharefolderlist.size(); i++) {
                    sharefolderlist.get(i).setShowcheck("NO");
                }

                setRecycle2(sharefolderlist, mygrouplist);
            }
        });

        bulk_unshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is read from a static method on SharedDocumentListAdapter, not
                // from this fragment's adapter instance; only its size is shown.
                selectedList = SharedDocumentListAdapter.getSelectedList();
                Toast.makeText(getActivity(), "Selected Items: " + selectedList.size(), Toast.LENGTH_SHORT).show();
            }
        });
        bulk_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedList = SharedDocumentListAdapter.getSelectedList();
                Toast.makeText(getActivity(), "Selected Items: " + selectedList.size(), Toast.LENGTH_SHORT).show();
            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the gate in getDocumentList; offset 0 restarts paging and replaces the
                // list.
                AppGlobals.documenttabcount = 2;
                getDocumentList(edtsearch.getText().toString(), 0);
            }
        });
        hideSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation scaleUp = AnimationUtils.
                        loadAnimation(getActivity(), R.anim.slide_to_bottom);
                rlsearch.startAnimation(scaleUp);
                // Hiding is delayed 300 ms so the slide animation can play before the panel
                // becomes GONE.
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
        // The search box starts with the mobile number from AppGlobals, and the first load
        // searches for it too.
        edtsearch.setText(mobile);
        Util.hideKeyBordOnStartup(getActivity());


        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Animation scaleUp = AnimationUtils.
                        loadAnimation(getActivity(), R.anim.slide_to_bottom);
                rlsearch.startAnimation(scaleUp);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlsearch.setVisibility(View.GONE);
                    }
                }, 300);
                AppGlobals.documenttabcount = 2;
                getDocumentList(edtsearch.getText().toString(), 0);
            }
        });

        apiFlag = 2;

        // The first load runs only when AppGlobals.documentapicount is 2; it is set back to 0 so a
        // recreated view does not reload unless something sets it again.
        if (AppGlobals.documentapicount == 2) {
            AppGlobals.documenttabcount = 2;
            getDocumentList(mobile, 0);
            AppGlobals.documentapicount = 0;
        }

        calledPages.clear();
        mRecyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Request the next page each time scrolling down reaches a multiple of 10 items
                if (mLayoutManager1 instanceof GridLayoutManager) {
                    int lastVisibleItemPosition = mLayoutManager1.findLastVisibleItemPosition();
                    int count = lastVisibleItemPosition + 1;
                    // Example: last visible position 19 gives count 20, and 20 % 10 == 0 with dy >
                    // 0 (scrolling down), so page goes from 0 to 1 and page 1 is requested.
                    if (count % 10 == 0 && dy > 0) {
                        lastitemcount = lastVisibleItemPosition;

                        if (!calledPages.contains(lastVisibleItemPosition)) {
                            page++;
                            calledPages.add(lastVisibleItemPosition);
                            AppGlobals.documenttabcount = 2;
                            offset = page;
                            // The page number is sent as the offset, with the current search text.
                            getDocumentList(edtsearch.getText().toString(), page);
                        }

                    }
                }
            }
        });


        return view;
    }

    /**
     * Enters selection mode by setting showcheck "YES" on every item, showing the bulk bar and
     * rebuilding the adapter.
     */
    public void selected() {
        crd_bulk_option.setVisibility(View.VISIBLE);
        for (int i = 0; i < sharefolderlist.size(); i++) {
            sharefolderlist.get(i).setShowcheck("YES");
        }
        setRecycle2(sharefolderlist, mygrouplist);
    }

    /**
     * Needs mAdapter2, which exists only after setRecycle2 has shown a non-empty list.
     */
    public void refresh() {
        mAdapter2.notifyDataSetChanged();
    }

    /**
     * Dismisses the progress dialog, then either shows the grid or the empty-state text. A new
     * layout manager and adapter are made on each call, so the grid returns to the top.
     */
    private void setRecycle2(ArrayList<ShareFolderList> share_folder_list, ArrayList<DocumentPrivateGroupModel> mygroup) {
        Util.dimissProDialog();

        if (share_folder_list.size() > 0) {
            txtNomypersonalspace.setVisibility(View.GONE);
            mRecyclerView2.setVisibility(View.VISIBLE);
            mLayoutManager1 = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);

            flag = 2;
            mRecyclerView2.setLayoutManager(mLayoutManager1);
            // Clears every item's selection before the adapter is built, so a rebuild never
            // carries checked items over.
            for (int i = 0; i < share_folder_list.size(); i++) {
                share_folder_list.get(i).setIs_selected("NO");
            }
            mAdapter2 = new SharedDocumentListAdapter(getActivity(), share_folder_list, flag, mygroup, this);


            mRecyclerView2.setAdapter(mAdapter2);
        } else {
            mRecyclerView2.setVisibility(View.GONE);
            txtNomypersonalspace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the logged-in user's mobile number from AppPreferences and parses the reply as
     * ResposneMyFolderList.
     */
    public void getMyFileList() {
        Cmd cmd = new CMD_GET_MY_FILE_LIST();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResposneMyFolderList.class, this).execute();
    }

    public void getsubscriberList() {
        Cmd cmd = new CMD_get_subscriber_list_for_dropdown();
        // Only the HOSPITAL category adds doctor_id and user_role to the request; other categories
        // send it with no data.
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmd.addData("doctor_id", AppGlobals.doctor_id);
            cmd.addData("user_role", AppGlobals.appointment_user_role);
        }
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSubscriberListForDropdown.class, this).execute();
    }

    public void getDocumentList(String search_text, int offset) {
        // Checks and clears the gate before sending, so a call made without first setting
        // documenttabcount to 2 sends nothing.
        if (AppGlobals.documenttabcount == 2) {
            AppGlobals.documenttabcount = 0;
            this.offset = offset;
            // A first-page request sets page back to 0 so later scroll paging counts from 1 again.
            if (offset == 0) {
                this.page = 0;
            }

            Util.showProDialog(getActivity());
            Cmd cmd = new CMD_GET_DOCUMENT_LIST();
            cmd.addData("search_text", search_text);
            cmd.addData("list_for", "DOCUMENT");
            // The offset sent is a page number (0, 1, 2…), not an item index.
            cmd.addData("offset", offset);
            cmd.addData("request_for", "SHARED_FOLDER");
            cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentMyFolderList.class, this).execute();
        }
    }

    /**
     * Shows unsharelist in a dialog; the adapter gets this fragment so it can call back into
     * removeItem.
     */
    private void sharedcontacts() {
        dialog3 = new Dialog(getActivity());
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.document_detail_shared_contact_list);
        dialog3.setCancelable(true);

        RecyclerView recsharedwith = (RecyclerView) dialog3.findViewById(R.id.recsharedwith);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity()
        );
        recsharedwith.setLayoutManager(mLayoutManager);
        shareAdapter = new RecyclerAdapterShared(getActivity(), unsharelist, this);
        recsharedwith.setAdapter(shareAdapter);

        dialog3.show();


        // Window settings are applied after show(), making the dialog full width with a
        // transparent background.
        dialog3.getWindow();
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Request code 1245 must match the check in onActivityResult.
     */
    public void selectContact() {
        selectedContacts.clear();
        Intent intent = new Intent(getActivity(), AddMultipleSubscriberActivity.class);
        startActivityForResult(intent, 1245);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1245 && resultCode == Activity.RESULT_OK) {
            try {
                selectedContacts.clear();
                if (data != null) {
                    // The "list" extra is cast to ArrayList<Subscriber>; a failed cast, or
                    // mAdapter2 still being null, is caught by the handler below and only logged.
                    selectedContacts = (ArrayList<Subscriber>) data.getSerializableExtra("list");
                    mAdapter2.setContactPreview(selectedContacts);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {

        // Both progress dialogs are dismissed on every reply, whatever its action or success.
        Util.dimissProDialog();
        Util.dimissProDialog2();

        if (nResponse.isSuccess()) {


            if (nResponse.action.equals("get_my_drive_data")){

                count = 20;
                // A first-page reply clears all lists and paging state, and lastitemcount 0 keeps
                // the append branch below from adding the same page twice.
                if (offset == 0) {
                    sharefolderlist.clear();
                    tempsharefolderlist.clear();
                    tempsharefolderlist2.clear();
                    calledPages.clear();
                    lastitemcount = 0;
                }

                ResponseDocumentMyFolderList response = (ResponseDocumentMyFolderList) nResponse.data;
                all_list = response.getData_list();
                mygrouplist = all_list.getChannelList();
                tempsharefolderlist = all_list.getShareFolderList();

                // Goes on for the first page even when it is empty, so the empty text can show, or
                // for any later page with items; an empty later page is ignored.
                if (offset == 0 || (tempsharefolderlist.size() > 0)) {

                    try {
                        // "totals" holds a JSON string, so it is parsed a second time to read
                        // total_folder; a parse failure is logged and total_folder keeps its old
                        // value.
                        JSONObject jObj = new JSONObject(nResponse.respStr).getJSONObject("data").getJSONObject("data_list");
                        String data_count = jObj.getString("totals");

                        JSONObject jObj2 = new JSONObject(data_count);
                        total_folder = jObj2.get("total_folder").toString();
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    if (offset == 0) {
                        sharefolderlist.addAll(tempsharefolderlist);
                        setRecycle2(sharefolderlist, mygrouplist);

                    }

                    // Appends a later page in place. Example: lastitemcount 19, 20 items shown, 20
                    // new items, so start is 20 and positions 20 to 39 are inserted without
                    // rebuilding the adapter.
                    if (lastitemcount >= 10) {

                        ArrayList<ShareFolderList> newItems = new ArrayList<>();
                        newItems.addAll(tempsharefolderlist);

                        int start = sharefolderlist.size();
                        sharefolderlist.addAll(newItems);
                        count += 20;
                        // getAdapter() returns the adapter set by setRecycle2, so the grid must
                        // already have been shown before a later page arrives.
                        mRecyclerView2.getAdapter().notifyItemRangeInserted(start, newItems.size());


                    }


                }

            }
            else if (nResponse.action.equals("get_folder_share_mobile")) {

                // The contact list is replaced by each reply; the dialog opens only if the folder
                // has at least one contact.
                unsharelist.clear();
                ResponseUnshareList response = (ResponseUnshareList) nResponse.data;
                for (UnshareListModel model : response.getList()) {
                    unsharelist.add(model);
                }
                if (unsharelist.size() > 0) {

                    sharedcontacts();
                } else {
                    Toast.makeText(getActivity(), "This folder is not shared with anyone", Toast.LENGTH_SHORT).show();
                }

            }
            
            else if (nResponse.action.equals("get_subscriber_list_for_dropdown")) {
                // subscriberList is not cleared first, so each reply adds to what earlier replies
                // left before it is published to AppGlobals.
                ResponseSubscriberListForDropdown subslist = (ResponseSubscriberListForDropdown) nResponse.data;
                for (SubscriberModelDropdown staff : subslist.getSubscriber_list()) {
                    subscriberList.add(staff);
                }

                AppGlobals.setSubscriberListGlobal(subscriberList);
            }


        } else {

            // A failed share lookup gives the same message as an empty contact list.
            if (nResponse.action.equals("get_folder_share_mobile")) {
                Toast.makeText(getActivity(), "This folder is not shared with anyone", Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Removes the contact from the dialog list, then reloads the first page with an empty search
     * so the grid reflects the change.
     */
    public void removeItem(int pos) {
        unsharelist.remove(pos);
        shareAdapter.notifyDataSetChanged();
        AppGlobals.documenttabcount = 2;
        getDocumentList("", 0);
    }

}
