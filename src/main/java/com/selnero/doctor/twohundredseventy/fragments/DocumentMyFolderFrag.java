/*
 * Shows the signed-in user's own document folders in a RecyclerView, loaded page by page from the
 * new_get_my_folder_list web call, and lets the user create folders, search, filter by tags,
 * switch between a one-column list and a three-column grid, and see who a folder is shared with.
 * Every server call goes through WSInteraction with this fragment as listener, and every reply
 * comes back to onWSResultEvent, which picks a branch by the response's action name. Folder-list
 * requests are gated by the shared counter AppGlobals.documenttabcount: callers set it to 1, and
 * getDocumentList consumes it by setting it to 0, so a call without that reset sends nothing. A
 * first page (offset 0) replaces myfolderlist and rebuilds the adapter, while later pages
 * requested by the scroll listener are appended in place. The adapter is given this fragment, and
 * public methods such as selected, remove, removeItem and get_folder_share_mobile act on the
 * fragment's lists.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AddMultipleSubscriberActivity;
import com.selnero.doctor.twohundredseventy.adapters.DocumentListAdapter;
import com.selnero.doctor.twohundredseventy.adapters.RecyclerAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.AddFolder;
import com.selnero.doctor.twohundredseventy.datamodels.DocumentModel;
import com.selnero.doctor.twohundredseventy.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.twohundredseventy.datamodels.NewFolderModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseNewFolderList;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseSubscriberListForDropdown;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseUnshareList;
import com.selnero.doctor.twohundredseventy.datamodels.UnshareListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResposneMyFolderList;
import com.selnero.doctor.twohundredseventy.datamodels.Subscriber;
import com.selnero.doctor.twohundredseventy.datamodels.SubscriberModelDropdown;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_ADD_FOLDER;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_GET_MY_FILE_LIST;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_subscriber_list_for_dropdown;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_new_get_my_folder_list;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_folder_share_mobile;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentMyFolderFrag extends Fragment implements WSEventListener {

    Context mContext;
    View view;
    RecyclerView recyclerView, recsharedwith;
    DocumentListAdapter mAdapter;
    GridLayoutManager mLayoutManager1;
    private FloatingActionButton fab_add_folder;
    private TextView txtNomypersonalspace, drFolderCount, sharedFolderCount, myFolderCount;
    TextView notShared;
    private TextView all, txtNosharedfiles, txtNosharedfolder;
    /**
     * Full list currently shown. Page 0 replaces it and later pages are appended to its end, so
     * its size is the index where the next page's rows start.
     */
    ArrayList<NewFolderModel> myfolderlist = new ArrayList<>();
    /**
     * Holds only the most recent page returned by the server; each folder-list response replaces
     * it.
     */
    ArrayList<NewFolderModel> tempmyfolderlist = new ArrayList<>();
    ArrayList<NewFolderModel> tempmyfolderlist2 = new ArrayList<>();
    /**
     * Items marked in the adapter, read through DocumentListAdapter.getSelectedList when a bulk
     * button is tapped.
     */
    ArrayList<NewFolderModel> selectedList = new ArrayList<>();
    /**
     * Tag ids of the filter that produced page 0. They are copied from AppGlobals.selected_list
     * when the first page arrives and sent again with every later page.
     */
    ArrayList<String> pageTags = new ArrayList<>();
    ArrayList<DocumentPrivateGroupModel> mygrouplist = new ArrayList<>();
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();
    /**
     * Prefilled search text taken from AppGlobals.documentmobileintent; it fills the search box
     * and is the search used for the initial load.
     */
    String mobile = "";
    /**
     * Contacts a folder is shared with, filled by the get_folder_share_mobile response and shown
     * in the dialog3 list.
     */
    ArrayList<UnshareListModel> unsharelist = new ArrayList<>();
    private Handler mHandler = new Handler();
    RecyclerAdapter shareAdapter;
    private ImageView searchBtn;
    ImageView cross;
    EditText edtsearch, edtClicksearch;
    int count = 20;
    int apiFlag = 1;
    int flag = 1;
    DocumentModel all_list;
    /**
     * offset is the page number of the latest folder-list request (0 for a fresh load, then 1, 2
     * and so on), page counts pages loaded by scrolling, and lastitemcount is the last boundary
     * index that triggered a load.
     */
    int offset = 0, page = 0, lastitemcount = 0;
    /**
     * Boundary positions that already triggered a page load, so scrolling back and forth across
     * the same position does not request its page twice. Each first-page response clears it.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    String type;

    /**
     * True while a folder-list request is outstanding. The scroll listener checks it, so no
     * further page is requested until the reply or an error arrives.
     */
    boolean api_called = false;

    EditText description;
    /**
     * dialog is the add-folder dialog, closed after a successful add_folder reply; dialog3 lists
     * the contacts a folder is shared with.
     */
    Dialog dialog, dialog3;
    String driveType;
    /**
     * Contacts picked in AddMultipleSubscriberActivity, replaced from the result Intent in
     * onActivityResult.
     */
    public ArrayList<Subscriber> selectedContacts = new ArrayList<>();

    EditText fmessage;
    LinearLayout llmsg;

    CheckBox chkbucket, chkother;

    RelativeLayout rlsearch, rlClickSearch;
    ImageView hideSearch, listingType, listingrid;
    LinearLayout llSearch, mainlayout, lllistingType, llspinner;
    ImageView bulk_permission, bulk_delete, bulk_share, bulk_cancel;
    CardView crd_bulk_option;
    NewFolderModel model;
    /**
     * Total folder count taken from the totals object of the latest folder-list reply, kept as
     * text.
     */
    String total_folder = "";
    int initailCount;

    /**
     * Inflates the layout, wires every button, loads the first page when AppGlobals asks for it,
     * and installs the scroll listener that fetches later pages. ltype starts at 3, the grid span,
     * until setRecycle1 reads which icon is showing.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.document_my_folder_frag, container, false);
        recyclerView = view.findViewById(R.id.recyclerview1);
        lllistingType = view.findViewById(R.id.lllistingtype);
        listingType = view.findViewById(R.id.lisingtype);
        listingrid = view.findViewById(R.id.listingrid);
        ltype = 3;
        mContext = getActivity();
        try {
            mobile = AppGlobals.documentmobileintent;
        } catch (Exception e) {
            mobile = "";
        }
        // Arms the request gate so that the first getDocumentList call from this view goes
        // through.
        AppGlobals.documenttabcount = 1;

        fab_add_folder = view.findViewById(R.id.add_folder);
        llSearch = view.findViewById(R.id.llSearch);
        rlsearch = view.findViewById(R.id.rlsearch);
        hideSearch = view.findViewById(R.id.hideSearch);
        bulk_delete = view.findViewById(R.id.bulk_delete);
        bulk_share = view.findViewById(R.id.bulk_share);
        bulk_permission = view.findViewById(R.id.bulk_permission);
        bulk_cancel = view.findViewById(R.id.bulk_cancel);
        crd_bulk_option = view.findViewById(R.id.crd_bulk_option);
        lllistingType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the list and grid icons and reloads from page 0. setRecycle1 later reads
                // which icon is visible to pick a span of 1 or 3.
                if (listingType.getVisibility() == View.VISIBLE) {
                    listingType.setVisibility(View.GONE);
                    listingrid.setVisibility(View.VISIBLE);
                    AppGlobals.documenttabcount = 1;
                    getDocumentList("", 0);
                } else if (listingrid.getVisibility() == View.VISIBLE) {
                    listingType.setVisibility(View.VISIBLE);
                    listingrid.setVisibility(View.GONE);
                    AppGlobals.documenttabcount = 1;
                    getDocumentList("", 0);
                }
            }
        });
        fab_add_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessageDialog("FOLDER");
            }
        });
        bulk_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the bulk bar, sets every item's check flag back to NO and rebuilds the
                // adapter so the checkboxes disappear.
                crd_bulk_option.setVisibility(View.GONE);
                for (int i = 0; i < myfolderlist.size(); i++) {
                    myfolderlist.get(i).setShowcheck("NO");
                }
                setRecycle1(myfolderlist, mygrouplist);
            }
        });
        bulk_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedList = DocumentListAdapter.getSelectedList();
                Toast.makeText(getActivity(), getString(R.string.select_items) + selectedList.size(), Toast.LENGTH_SHORT).show();

            }
        });
        bulk_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedList = DocumentListAdapter.getSelectedList();
                Toast.makeText(getActivity(), getString(R.string.select_items) + selectedList.size(), Toast.LENGTH_SHORT).show();

            }
        });

        bulk_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedList = DocumentListAdapter.getSelectedList();
                Toast.makeText(getActivity(), getString(R.string.select_items) + selectedList.size(), Toast.LENGTH_SHORT).show();

            }
        });

        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs a fresh search from page 0 with the typed text. The gate is armed first,
                // because otherwise getDocumentList would return without sending.
                AppGlobals.documenttabcount = 1;
                getDocumentList(edtsearch.getText().toString(), 0);
            }
        });
        hideSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the slide animation and hides the bar 300 ms later, so the view stays in
                // the layout while the animation runs.
                Animation scaleUp2 = AnimationUtils.loadAnimation(
                        getActivity(),
                        R.anim.slide_to_bottom);
                rlsearch.startAnimation(scaleUp2);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlsearch.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });
        txtNomypersonalspace = view.findViewById(R.id.txtNomypersonalspace);
        searchBtn = view.findViewById(R.id.searchBtn);
        edtsearch = view.findViewById(R.id.edtsearch);
        edtsearch.setText(mobile);
        Util.hideKeyBordOnStartup(getActivity());
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation scaleUp2 = AnimationUtils.loadAnimation(
                        getActivity(),
                        R.anim.slide_to_bottom);
                rlsearch.startAnimation(scaleUp2);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlsearch.setVisibility(View.GONE);
                    }
                }, 300);
                // After starting the hide animation, searches from page 0 with the typed text.
                AppGlobals.documenttabcount = 1;
                getDocumentList(edtsearch.getText().toString(), 0);

            }
        });
        apiFlag = 2;
        // The first load happens only when AppGlobals.documentapicount is 1, and the counter is
        // then reset to 0, so a later recreation of this view does not reload by itself. The
        // prefilled mobile text is used as the search.
        if (AppGlobals.documentapicount == 1) {
            AppGlobals.documenttabcount = 1;
            getDocumentList(mobile, 0);
            AppGlobals.documentapicount = 0;
        }
        calledPages.clear();
        // Requests the next page once scrolling down reaches the end of a block of 10 items
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing is requested while a folder-list call is in flight.
                if (!api_called) {
                    // GridLayoutManager extends LinearLayoutManager, so this check fails only
                    // while mLayoutManager1 is still null, that is, before the first non-empty
                    // page is shown.
                    if (mLayoutManager1 instanceof LinearLayoutManager) {
                        int last_visible_position = mLayoutManager1.findLastVisibleItemPosition();
                        int temp = last_visible_position;
                        last_visible_position += 1;
                        // Example: with the last visible index at 19, the count 20 is a multiple
                        // of 10, so a page is requested; an index of 18 or 20 requests nothing.
                        if (last_visible_position % 10 == 0) {
                            // Only downward scrolling loads pages. The boundary index is recorded
                            // in calledPages so the same position does not trigger again until a
                            // fresh first page clears the list.
                            if (dy > 0) {
                                lastitemcount = temp;
                                if (!calledPages.contains(temp)) {
                                    page = page + 1;
                                    calledPages.add(temp);
                                    AppGlobals.documenttabcount = 1;
                                    // The value sent as offset is the page number, 1 for the first
                                    // scroll load and 2 for the next, not an item index.
                                    offset = page;
                                    // The current search text is sent again so appended pages
                                    // match the rows already shown.
                                    if (edtsearch.getText().length() > 0) {
                                        getDocumentList(edtsearch.getText().toString(), page);
                                    } else {
                                        getDocumentList("", page);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        return view;

    }

    /**
     * Puts the list into multi-select mode: shows the bulk action bar, sets each item's check flag
     * to YES and rebuilds the adapter through setRecycle1, which also resets every item's
     * selection to NO.
     */
    public void selected() {
        crd_bulk_option.setVisibility(View.VISIBLE);
        for (int i = 0; i < myfolderlist.size(); i++) {
            myfolderlist.get(i).setShowcheck("YES");
        }
        setRecycle1(myfolderlist, mygrouplist);
    }

    /**
     * Redraws all rows. mAdapter is null until setRecycle1 has built one from a non-empty list.
     */
    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the progress dialog and picks the span from the visible icon. It then either shows
     * the empty-state text or builds a new GridLayoutManager and DocumentListAdapter over the
     * given list. Each call replaces the adapter and clears every item's is_selected flag, so
     * earlier selections are dropped.
     */
    private void setRecycle1(ArrayList<NewFolderModel> my_folder_list, ArrayList<DocumentPrivateGroupModel> mygroup) {
        Util.dimissProDialog();
        if (listingType.getVisibility() == View.VISIBLE) {
            ltype = 1;
        } else if (listingrid.getVisibility() == View.VISIBLE) {
            ltype = 3;
        }

        // An empty list hides the RecyclerView and leaves mLayoutManager1 and mAdapter as they
        // were.
        if (my_folder_list.size() > 0) {

            txtNomypersonalspace.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mLayoutManager1 = new GridLayoutManager(getActivity(), ltype, GridLayoutManager.VERTICAL, false);
            flag = 1;
            recyclerView.setLayoutManager(mLayoutManager1);

            for (int i = 0; i < my_folder_list.size(); i++) {
                my_folder_list.get(i).setIs_selected("NO");
            }
            mAdapter = new DocumentListAdapter(mContext, my_folder_list, flag, "", mygroup, DocumentMyFolderFrag.this, ltype);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNomypersonalspace.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests the user's file list, sending only the stored mobile number; the reply is parsed as
     * ResposneMyFolderList.
     */
    public void getMyFileList() {
        Cmd cmd = new CMD_GET_MY_FILE_LIST();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResposneMyFolderList.class, this);
        wsInteraction.execute();
    }

    /**
     * Fetches subscribers for a dropdown; in the hospital category the doctor id and user role are
     * added. The get_subscriber_list_for_dropdown branch of onWSResultEvent handles the reply.
     */
    public void getsubscriberList() {
        Cmd cmd = new CMD_get_subscriber_list_for_dropdown();
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmd.addData("doctor_id", AppGlobals.doctor_id);
            cmd.addData("user_role", AppGlobals.appointment_user_role);
        }
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSubscriberListForDropdown.class, this);
        wsInteraction.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a progress dialog and asks the server which contacts the given folder is shared with.
     * The reply opens the shared-contacts dialog, or shows a toast when the list is empty or the
     * call fails.
     */
    public void get_folder_share_mobile(int drive_id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMDget_folder_share_mobile();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        cmd.addData("drive_folder_id", drive_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseUnshareList.class, this);
        wsInteraction.execute();
    }

    /**
     * Drops one shared contact from the dialog list and redraws it, then reloads the folder list
     * from page 0 with no search text. pos must be a valid index in unsharelist.
     */
    public void removeItem(int pos) {
        unsharelist.remove(pos);
        shareAdapter.notifyDataSetChanged();
        AppGlobals.documenttabcount = 1;
        getDocumentList("", 0);
    }


    /**
     * Removes a folder from the main list and rebuilds the adapter. Only rcv 1 is handled; any
     * other value does nothing.
     */
    public void remove(int position, int rcv) {
        if (rcv == 1) {
            myfolderlist.remove(position);
            setRecycle1(myfolderlist, mygrouplist);
        }
    }

    /**
     * Sends one folder-list request if the AppGlobals.documenttabcount gate is 1, consuming the
     * gate by setting it to 0; otherwise it returns without sending. An offset of 0 also resets
     * page, so scroll paging restarts at 1. The offset is stored in the field because
     * onWSResultEvent reads it to decide between replacing and appending.
     */
    public void getDocumentList(String search_text, int offset) {
        if (AppGlobals.documenttabcount == 1) {
            AppGlobals.documenttabcount = 0;
            this.offset = offset;
            if (offset == 0) {
                page = 0;
            }
            api_called = true;
            Util.showProDialog(getActivity());
            Cmd cmd = new CMD_new_get_my_folder_list();
            cmd.addData("search", search_text);
            cmd.addData("list_for", "DOCUMENT");
            cmd.addData("offset", offset);
            cmd.addData("request_for", "MY_FOLDER");
            // Page 0 uses the tag selection currently in AppGlobals.selected_list. Later pages use
            // pageTags, the copy saved when page 0 arrived, because the global list is cleared at
            // that point. Example: tags "4" and "7" are joined to 4,7, and an empty selection
            // sends 0.
            List<String> tags = offset > 0 ? pageTags : AppGlobals.selected_list;
            if (tags.size() > 0) {
                String ids = "";
                for (int i = 0; i < tags.size(); i++) {
                    if (i == 0) {
                        ids = tags.get(0);
                    } else {
                        ids = ids + "," + tags.get(i);
                    }
                }
                cmd.addData("tag_id", ids);
            } else {
                cmd.addData("tag_id", "0");
            }
            // Hospital builds add the doctor id and user role from AppGlobals.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                cmd.addData("doctor_id", AppGlobals.doctor_id);
                cmd.addData("user_role", AppGlobals.appointment_user_role);
            }
            cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseNewFolderList.class, this);
            wsInteraction.execute();
        }

    }

    public void call_onresume() {
        Bundle tempBundle = new Bundle();
        onCreate(tempBundle);
    }

    /**
     * Sends the same gated request as getDocumentList, but the tag ids always come from
     * AppGlobals.selected_list, even when offset is above 0. An empty selection sends an empty
     * tag_id rather than 0.
     */
    public void getDocumentListTag(String search_text, int offset) {
        if (AppGlobals.documenttabcount == 1) {
            AppGlobals.documenttabcount = 0;
            this.offset = offset;
            if (offset == 0) {
                page = 0;
            }
            api_called = true;
            Util.showProDialog(getActivity());
            Cmd cmd = new CMD_new_get_my_folder_list();
            cmd.addData("search", search_text);
            cmd.addData("list_for", "DOCUMENT");
            cmd.addData("offset", offset);
            cmd.addData("request_for", "MY_FOLDER");
            String ids = "";
            for (int i = 0; i < AppGlobals.selected_list.size(); i++) {
                if (i == 0) {
                    ids = AppGlobals.selected_list.get(0);
                } else {
                    ids = ids + "," + AppGlobals.selected_list.get(i);
                }
            }
            cmd.addData("tag_id", ids);
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                cmd.addData("doctor_id", AppGlobals.doctor_id);
                cmd.addData("user_role", AppGlobals.appointment_user_role);
            }
            cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseNewFolderList.class, this);
            wsInteraction.execute();
        }

    }

    /**
     * Builds and shows dialog3 with the shared-contacts list. setsharedAdapter runs before show so
     * the list is filled when the dialog appears; the window is then given a transparent
     * background and full width.
     */
    private void sharedcontacts() {
        dialog3 = new Dialog(getActivity());
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.document_detail_shared_contact_list);
        dialog3.setCancelable(true);

        recsharedwith = dialog3.findViewById(R.id.recsharedwith);
        notShared = dialog3.findViewById(R.id.notShared);
        cross = dialog3.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });
        setsharedAdapter();
        dialog3.show();

        Window window2 = dialog3.getWindow();
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Binds unsharelist to a new RecyclerAdapter that is given this fragment, or shows the
     * not-shared text when the list is empty. It needs recsharedwith and notShared, which
     * sharedcontacts sets first.
     */
    public void setsharedAdapter() {
        if (unsharelist.size() > 0) {
            notShared.setVisibility(View.GONE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recsharedwith.setLayoutManager(mLayoutManager);
            shareAdapter = new RecyclerAdapter(getActivity(), unsharelist, this);
            recsharedwith.setAdapter(shareAdapter);
        } else {
            notShared.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the previous choice and opens AddMultipleSubscriberActivity with request code 1245,
     * which onActivityResult matches.
     */
    public void selectContact() {
        selectedContacts.clear();
        Intent intent = new Intent(getActivity(), AddMultipleSubscriberActivity.class);
        startActivityForResult(intent, 1245);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to request 1245 is used: the list extra replaces selectedContacts
        // and is passed to the adapter's contact preview. Any exception, such as a failed cast of
        // the extra, is printed and otherwise ignored.
        if (requestCode == 1245) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    selectedContacts.clear();
                    if (data != null) {
                        selectedContacts = (ArrayList<Subscriber>) data.getSerializableExtra("list");
                        mAdapter.setContactPreview(selectedContacts);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles every reply for this fragment. Both progress dialogs are closed first, then a branch
     * is chosen by the action name. On failure api_called is cleared whatever the action, so
     * scroll paging can try again, and the listed actions show a toast.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("new_get_my_folder_list")) {
                count = 20;
                // Re-enables scroll paging now that the request has been answered.
                api_called = false;
                // A first page replaces everything: the folder lists, the recorded page boundaries
                // and the shared tag selection in AppGlobals.selected_list are all cleared; the
                // selection is kept in pageTags so later pages use the same tag filter.
                if (offset == 0) {
                    myfolderlist.clear();
                    tempmyfolderlist.clear();
                    tempmyfolderlist2.clear();
                    calledPages.clear();
                    lastitemcount = 0;
                    pageTags = new ArrayList<>(AppGlobals.selected_list);
                    AppGlobals.selected_list.clear();
                }
                ResponseNewFolderList response = (ResponseNewFolderList) nResponse.data;
                tempmyfolderlist = response.getFolder_list();
                // A later page that comes back empty changes nothing, so the list simply stops
                // growing. Page 0 is always applied, even when empty, so the empty-state text
                // appears.
                if ((offset == 0) || (tempmyfolderlist.size() > 0)) {
                    try {
                        JSONObject jsonObjectResponse = new JSONObject(nResponse.respStr);
                        JSONObject jsonObject = jsonObjectResponse.getJSONObject("data");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data_list");
                        // totals is read as a string and parsed again as JSON, so it holds an
                        // object in text form. A missing key is printed, and total_folder keeps
                        // its earlier value.
                        String data_count = jsonObject1.getString("totals");
                        JSONObject object1 = new JSONObject(data_count);
                        total_folder = object1.get("total_folder").toString();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Page 0 rebuilds the adapter, which also applies the current span and clears
                    // selection flags.
                    if (offset == 0) {
                        myfolderlist.addAll(tempmyfolderlist);
                        setRecycle1(myfolderlist, mygrouplist);
                    }
                    // Every later page is appended, whichever boundary index triggered it.
                    if (offset > 0) {
                        ArrayList<NewFolderModel> newItems = new ArrayList<>();
                        newItems.addAll(tempmyfolderlist);
                        // Rows are inserted after the current end. For example, a list of 20 plus
                        // a page of 20 notifies the insertion of 20 rows at index 20.
                        int startIndex = myfolderlist.size();
                        myfolderlist.addAll(newItems);
                        count = count + 20;
                        recyclerView.getAdapter().notifyItemRangeInserted(startIndex, newItems.size());
                    }
                }
            } else if (nResponse.action.equals("get_folder_share_mobile")) {
                // The list is rebuilt from each reply, so contacts of a folder viewed earlier are
                // not kept.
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

            } else if (nResponse.action.equals("get_subscriber_list_for_dropdown")) {
                ResponseSubscriberListForDropdown subslist = (ResponseSubscriberListForDropdown) nResponse.data;
                // Entries are appended to subscriberList without clearing it first, and the whole
                // list is then published through AppGlobals.
                for (SubscriberModelDropdown staff : subslist.getSubscriber_list()) {
                    subscriberList.add(staff);
                }
                AppGlobals.setSubscriberListGlobal(subscriberList);
            } else if (nResponse.action.equals("add_folder")) {
                // After a folder is created, the list is reloaded from page 0 and the add dialog
                // is closed.
                AppGlobals.documenttabcount = 1;
                getDocumentList("", 0);
                dialog.dismiss();
            }
        } else {
            api_called = false;
            if (nResponse.action.equals("add_folder")) {
                Toast.makeText(getActivity(), nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (nResponse.action.equals("new_get_my_folder_list")) {
                Toast.makeText(getActivity(), "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (nResponse.action.equals("get_folder_share_mobile")) {
                Toast.makeText(getActivity(), "This folder is not shared with anyone", Toast.LENGTH_SHORT).show();
            }
        }
    }

    int dialogVisible = 0;

    /**
     * Opens the add-folder dialog and stores its kind in type and driveType. The send button and
     * addfolder act only on the FOLDER kind.
     */
    private void sendMessageDialog(String type) {
        this.type = type;
        this.driveType = type;
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_folder_dialog);
        dialog.setCancelable(true);
        description = dialog.findViewById(R.id.description);
        chkbucket = dialog.findViewById(R.id.chkbucket);
        chkother = dialog.findViewById(R.id.chkother);
        fmessage = dialog.findViewById(R.id.message);
        number_other = dialog.findViewById(R.id.number_other);
        view_other = dialog.findViewById(R.id.view_other);
        ImageView cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The instruction-bucket checkbox is hidden in the hospital category; elsewhere it is
        // shown only to users whose stored role id is 5.
        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
            chkbucket.setVisibility(View.GONE);
        } else {
            if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
                chkbucket.setVisibility(View.VISIBLE);
            } else {
                chkbucket.setVisibility(View.GONE);
            }
        }

        // Ticking the other checkbox reveals the extra mobile number field and its divider;
        // unticking hides them again.
        chkother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkother.isChecked()) {
                    number_other.setVisibility(View.VISIBLE);
                    view_other.setVisibility(View.VISIBLE);
                } else {
                    number_other.setVisibility(View.GONE);
                    view_other.setVisibility(View.GONE);
                }
            }
        });

        llmsg = dialog.findViewById(R.id.llmsg);
        ImageView iv_send_message = dialog.findViewById(R.id.iv_send_message);
        iv_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFolder model = new AddFolder();
                // A folder name is required. With the other box ticked, the number must be exactly
                // ten characters before the request is sent; otherwise a toast asks for a valid
                // number.
                if (type.equalsIgnoreCase("FOLDER")) {
                    if (fmessage.getText().toString().length() > 0) {
                        model.setFolder_name(fmessage.getText().toString());
                        if (chkother.isChecked()) {
                            if (number_other.length() == 10) {
                                model.setNumber(number_other.getText().toString());
                                createTextMessage(model);
                            } else {
                                Toast.makeText(getActivity(), "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            createTextMessage(model);
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please Enter Folder Name", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        dialog.show();
        Window window2 = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int width = metrics.widthPixels;
        width = (int) (width * 0.8);
        // The dialog window fills the screen in both directions on a transparent background.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Overwrites the folder name with the trimmed text, so surrounding spaces are not sent, then
     * starts the add_folder request.
     */
    private void createTextMessage(AddFolder model) {

        model.setFolder_name(fmessage.getText().toString().trim());
        addfolder(model);
    }

    EditText number_other;
    View view_other;

    /**
     * Sends add_folder only for the FOLDER kind, with no response class. The reply reaches
     * onWSResultEvent, which reloads the list on success or shows the server message on failure.
     */
    public void addfolder(AddFolder message) {

        if (driveType.equalsIgnoreCase("FOLDER")) {
            Util.showProDialog(getActivity());
            Cmd cmd = new CMD_ADD_FOLDER();
            cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
            cmd.addData("folder_name", message.getFolder_name());
            cmd.addData("folder_type", "Public");
            cmd.addData("file_type", message.getFile_type());
            cmd.addData("file_path", message.getFile_path());
            // An empty number sends an empty other_number; otherwise the digits get the +91
            // prefix, so ten digits become a 13-character value.
            if (message.getNumber().equalsIgnoreCase("")) {
                cmd.addData("other_number", "");
            } else {
                cmd.addData("other_number", "+91" + message.getNumber());
            }
            cmd.addData("file_name", "");
            cmd.addData("file_size", "");
            cmd.addData("description", description.getText().toString());
            cmd.addData("memo_text", "");
            // is_instruction_bucket is YES only when the box is ticked and the user is hospital
            // STAFF or ADMIN or, outside hospitals, has role id 5. Every other case sends NO.
            if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF") || AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                    if (chkbucket.isChecked()) {
                        cmd.addData("is_instruction_bucket", "YES");
                    } else {
                        cmd.addData("is_instruction_bucket", "NO");
                    }
                } else {
                    cmd.addData("is_instruction_bucket", "NO");
                }
            } else {
                if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
                    if (chkbucket.isChecked()) {
                        cmd.addData("is_instruction_bucket", "YES");
                    } else {
                        cmd.addData("is_instruction_bucket", "NO");
                    }
                } else {
                    cmd.addData("is_instruction_bucket", "NO");
                }
            }
            cmd.addData("listing_type", "OTHER");
            cmd.addData("memo_label", "");
            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            wsInteraction.execute();
        }
    }

    /**
     * Span count for the grid: 1 while the list icon is visible and 3 while the grid icon is
     * visible. onCreateView sets it to 3, and setRecycle1 recomputes it on each rebuild.
     */
    int ltype = 0;
}
