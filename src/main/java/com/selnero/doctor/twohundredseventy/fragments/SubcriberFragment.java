/*
 * Shows a paged, searchable list of default channel subscribers and lets the user chat with, call
 * or invite each one. getsubscriberList posts a request that uses a page number as its offset.
 * onWSResultEvent gathers each response into tempdetaillist and copies it into subscriberList; it
 * builds the adapter on the first page and appends later pages as inserted ranges. A scroll
 * listener requests the next page when the last visible row crosses each new multiple of 10, but
 * only while the adapter shows subscriberList. Search installs an adapter over a filtered
 * searchList, which stops that paging until setRecycle1 runs again. Row actions either open the
 * chat screen directly or confirm and then request an invite SMS.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.DefaultChannelSubscriber;
import com.selnero.doctor.twohundredseventy.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseDefaultChannelSubscriberList;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_default_channel_subscriber_list;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * Fragment listing the default channel's subscribers, with chat and invite actions.
 */
public class SubcriberFragment extends Fragment implements WSEventListener {

    //declare view
    View view;
    RecyclerView recyclerView;

    LinearLayoutManager mLayoutManager1;

    EditText edtsearch;

    private TextView txtNoCollaborator;
    /**
     * Rows of the full list. The adapter holds this same list object, so appending here and
     * notifying a range updates the display without a new adapter.
     */
    ArrayList<DefaultChannelSubscriber> subscriberList = new ArrayList<>();
    /**
     * Every subscriber received since the last reset, in response order. subscriberList is filled
     * from it, and initailCount marks how much of it has already been copied.
     */
    ArrayList<DefaultChannelSubscriber> tempdetaillist = new ArrayList<>();

    /**
     * Filtered rows built by search, cleared and refilled in place on each non-empty query.
     */
    ArrayList<DefaultChannelSubscriber> searchList = new ArrayList<>();

    SubscriberAdapter adapter;
    /**
     * Last visible position rounded down to a multiple of 10 when a page load was triggered.
     * onWSResultEvent appends later pages only while it is 10 or more.
     */
    int lastitemcount = 0;
    /**
     * Number of tempdetaillist entries already copied into subscriberList. It is reset to 20 and
     * then set to the first page's real size.
     */
    int initailCount = 20;
    /**
     * Page number last requested by scrolling. It is incremented before each scroll request and
     * reset to 0 by resetData.
     */
    int page;
    /**
     * Page of the most recent request, read by onWSResultEvent to tell a first-page response from
     * a later one. With several requests in flight it reflects the latest request, not the
     * response being handled.
     */
    int offset;

    /**
     * Boundaries such as 10, 20 and 30 that have already triggered a page load, so scrolling back
     * and forth past one requests it only once.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.subscriberchatlist, null, false);
        init(view);

        // The search box is in the hosting activity's layout, so it is looked up there. The scroll
        // listener reads its current text so page requests keep the active filter.
        edtsearch = (EditText) getActivity().findViewById(R.id.edtsearch);

        // Attached only when setRecycle1 or setSearchChannellist installs an adapter. The scroll
        // listener reads this field, so it follows whichever manager is current.
        mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Clearing on each view creation lets a recreated view request pages again.
        calledPages.clear();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Starts at 1, which is nonzero, so the check below always replaces it with the
                // real last visible position.
                int lastVisibleItemPosition = 1;
                int itemCount = mLayoutManager1.getItemCount();
                if (mLayoutManager1 instanceof LinearLayoutManager) {
                    if (lastVisibleItemPosition != 0) {
                        lastVisibleItemPosition = mLayoutManager1.findLastVisibleItemPosition();
                    }
                    // load the next page each time the last visible item reaches a new multiple of 10
                    // while the full list is shown
                    if (lastVisibleItemPosition >= 10 && dy > 0 && adapter.mDataSet == subscriberList) {
                        // Example: last visible position 27 gives 27 - 7 = 20. Every position from
                        // 20 to 29 maps to the same boundary and triggers at most one request.
                        lastitemcount = lastVisibleItemPosition - lastVisibleItemPosition % 10;

                        if (!calledPages.contains(lastitemcount)) {
                            // page counts boundaries reached, not their value. Crossing 10, 20 and
                            // 30 in turn after a page-0 load sends pages 1, 2 and 3.
                            page++;
                            calledPages.add(lastitemcount);
                            getsubscriberList(page, edtsearch.getText().toString());
                        }

                    }
                }
            }
        });


        return view;
    }

    /**
     * Filters subscriberList into searchList by case-insensitive substring match, on mobile number
     * first and then username, and shows the result. Empty text does nothing here, so the previous
     * list stays on screen. Any exception is printed and the display is left as it was.
     */
    public void search(String text) {
        try {
            int textlength = text.length();
            if (textlength > 0) {
                searchList.clear();

                for (int i = 0; i < subscriberList.size(); i++) {
                    if (subscriberList.get(i).getMobile() != null) {
                        // A subSequence over the full length gives the whole lowercased query.
                        if (subscriberList.get(i).getMobile().toString().toLowerCase().contains(text.toLowerCase().subSequence(0, textlength))) {
                            searchList.add(subscriberList.get(i));
                        }
                    }
                    // The contains check stops a subscriber that matched by number from being
                    // added a second time by name.
                    if (!searchList.contains(subscriberList.get(i)) && subscriberList.get(i).getUsername() != null) {
                        if (subscriberList.get(i).getUsername().toString().toLowerCase().contains(text.toLowerCase().subSequence(0, textlength))) {
                            searchList.add(subscriberList.get(i));
                        }
                    }
                }
                setSearchChannellist(text);
            }
        } catch (Exception missCast) {
            missCast.printStackTrace();
        }
    }

    /**
     * Returns paging state to a fresh start. It is called only when page 0 is requested, before
     * the request is sent.
     */
    private void resetData() {
        tempdetaillist.clear();
        calledPages.clear();
        initailCount = 20;
        page = 0;
        offset = 0;
        lastitemcount = 0;
    }

    /**
     * Requests one page of subscribers filtered by the search text and sends the page number as
     * the offset field. Page 0 restarts paging and makes the response replace the list, while any
     * other page is appended. The result arrives in this fragment's onWSResultEvent.
     */
    public void getsubscriberList(int page, String search) {
        // Set before resetData zeroes it, but for page 0 the value is 0 either way.
        offset = page;
        if (page == 0) {
            resetData();
        }
        // An open progress dialog is dismissed first so repeated requests leave only one showing.
        // onWSResultEvent dismisses it when the response arrives.
        Util.dimissProDialog();
        Util.showProDialog(getActivity());

        Cmd cmd = new CMDget_default_channel_subscriber_list();
        cmd.addData("offset", page);
        cmd.addData("search", search);

        // When the app category is HOSPITAL, the request also carries the doctor id and
        // appointment user role.
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmd.addData("doctor_id", AppGlobals.doctor_id);
            cmd.addData("user_role", AppGlobals.appointment_user_role);
        }

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDefaultChannelSubscriberList.class, SubcriberFragment.this).execute();

    }

    /**
     * Handles responses to getsubscriberList. A successful first-page response replaces both lists
     * and rebuilds the adapter, and a later one appends at most 20 new rows to the shared list. A
     * failed first page empties the list and shows the no-data text. A failed later page changes
     * nothing, and its boundary stays in calledPages.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            // This runs before the action check, so any successful response while offset is 0
            // empties the lists.
            if (offset == 0) {
                tempdetaillist.clear();
                subscriberList.clear();
            }

            if (nResponse.action.equals("get_default_channel_subscriber_list")) {
                ResponseDefaultChannelSubscriberList stafflist = (ResponseDefaultChannelSubscriberList) nResponse.data;
                for (DefaultChannelSubscriber staff : stafflist.getMobile_list()) {
                    tempdetaillist.add(staff);
                }

                // On the first page initailCount takes the real count received, so later pages are
                // measured from there rather than from 20.
                if (offset == 0) {
                    subscriberList.addAll(tempdetaillist);
                    initailCount = tempdetaillist.size();
                    setRecycle1();
                }

                // lastitemcount is 0 after resetData, so this block runs only for pages triggered
                // by scrolling.
                if (lastitemcount >= 10) {
                    ArrayList<DefaultChannelSubscriber> newItems = new ArrayList<>();
                    newItems = tempdetaillist;
                    // Rows received but not yet shown. Example: 20 rows on page 0 and then 20 more
                    // gives 40 - 20 = 20, so rows 20..39 are appended and initailCount becomes 40.
                    // A value of 0 or less appends nothing.
                    int subtemp = tempdetaillist.size() - initailCount;
                    if (subtemp > 19) {
                        int listpos = subscriberList.size();
                        // Only the first 20 unshown rows are copied, even if more arrived.
                        subscriberList.addAll(newItems.subList(initailCount, initailCount + 20));
                        initailCount += 20;
                        // Notifies the range just appended, starting at listpos. The adapter shares
                        // subscriberList, so the appended rows are already in its data set.
                        recyclerView.getAdapter().notifyItemRangeInserted(listpos, 20);
                    } else if (subtemp > 0 && subtemp < 20) {
                        // Example: initailCount 40 and 7 new rows gives subtemp 7. Rows 40..46 are
                        // appended and notified from position 40, while initailCount still
                        // advances by 20 to 60.
                        int listpos = subscriberList.size();
                        subscriberList.addAll(newItems.subList(initailCount, (initailCount + (subtemp))));
                        initailCount += 20;
                        recyclerView.getAdapter().notifyItemRangeInserted(listpos, subtemp);
                    }
                }


            }
        } else {
            if (offset == 0) {
                subscriberList.clear();
                // With an empty list, setRecycle1 hides the list and shows the no-data text.
                setRecycle1();
            }
        }
    }

    private void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.chatList);
        txtNoCollaborator = (TextView) view.findViewById(R.id.txtNoCollaborator);
    }


    /**
     * Shows subscriberList with a new adapter when it has rows, and the no-data text otherwise.
     * Because the adapter's list is subscriberList itself, this also turns scroll paging back on
     * after a search.
     */
    public void setRecycle1() {
        if (subscriberList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            recyclerView.setLayoutManager(mLayoutManager1);
            adapter = new SubscriberAdapter(getActivity(), subscriberList);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(mLayoutManager1);


        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows searchList with a fresh layout manager and adapter, or the no-data text when nothing
     * matched. While this adapter is installed its data set is not subscriberList, so the scroll
     * listener requests no more pages.
     */
    private void setSearchChannellist(String text) {
        if (searchList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            // Replacing the field also changes the manager that the scroll listener queries.
            mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager1);
            //setting data to adapter
            adapter = new SubscriberAdapter(getActivity(), searchList);
            //accessing the recycler view
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            recyclerView.setLayoutManager(mLayoutManager1);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds subscriber rows to views and handles the chat, call and invite actions. mDataSet is
     * the list passed in, kept by reference, and the fragment's scroll listener compares it by
     * identity to decide whether paging applies.
     */
    public class SubscriberAdapter extends RecyclerView.Adapter<SubscriberAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {

        // Holds adapter's data set
        private ArrayList<DefaultChannelSubscriber> mDataSet;
        private Context mContext;
        DocumentPrivateGroupModel model;

        public SubscriberAdapter(Context context, ArrayList<DefaultChannelSubscriber> dataSet) {
            mContext = context;
            mDataSet = dataSet;

        }

        /**
         * Returning false lets every touch pass through to the rows.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return false;

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        /**
         * Receives the invite SMS result from send_chat_link_sms and does nothing with it.
         */
        @Override
        public void onWSResultEvent(NetworkResponse nResponse) {

        }

        // Custom view holders used to set up the view
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView number;
            private TextView chattitle;
            private TextView txtContactName;
            private ImageButton imgDContactDelete;
            private ImageButton sms;
            private ImageButton call;
            private LinearLayout llmain;


            View mView;

            /**
             * Finds the row views once and attaches click handlers that read the row's adapter
             * position at click time, so a recycled holder acts on the subscriber it now shows.
             * The main row, chat button and SMS button behave the same. They do nothing for the
             * user's own number, open the chat screen when show_chat_icon is YES, and otherwise
             * show the invite dialog.
             */
            public ViewHolder(View v) {
                super(v);
                mView = v;
                number = (TextView) v.findViewById(R.id.number);
                chattitle = (TextView) v.findViewById(R.id.chattitle);
                txtContactName = (TextView) v.findViewById(R.id.txtContactName);
                imgDContactDelete = (ImageButton) v.findViewById(R.id.imgDContactDelete);
                sms = (ImageButton) v.findViewById(R.id.sms);
                call = (ImageButton) v.findViewById(R.id.call);
                llmain = (LinearLayout) v.findViewById(R.id.llmain);

                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The user's own number is detected by a case-insensitive comparison with
                        // the stored mobile number.
                        if (!mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                            if (mDataSet.get(ViewHolder.this.getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {

                                // The reference is built from the subscriber's number first, the
                                // user's number second and 260 third. It keys the read-status
                                // update and the deletion below.
                                String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile(), AppPreferences.getInstance(mContext).getMobileNo(), 260);
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("To", mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile());

                                // The global unread CHAT count is read again after the status
                                // update so it reflects that change.
                                ChatDao.getInstance(mContext).updateChatReadStatus(1, CHAT_REFERENCE);
                                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");

                                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                                intent.putExtra("Token", mDataSet.get(ViewHolder.this.getAdapterPosition()).getFirebase_token());
                                intent.putExtra("Type", "Other");
                                intent.putExtra("message", "hi");
                                intent.putExtra("to_username", mDataSet.get(ViewHolder.this.getAdapterPosition()).getUsername());
                                // Chat rows stored under this reference are deleted through
                                // ChatDao before the chat screen starts.
                                ChatDao.getInstance(mContext).deleteChat(CHAT_REFERENCE);
                                mContext.startActivity(intent);


                            } else {
                                show_chat_dialog(mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile(),
                                        mDataSet.get(ViewHolder.this.getAdapterPosition()).getFirebase_token(),
                                        mDataSet.get(ViewHolder.this.getAdapterPosition()).getUsername());
                            }
                        }

                    }
                });

                // Same behaviour as tapping the main row.
                imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                            if (mDataSet.get(ViewHolder.this.getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {

                                String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile(), AppPreferences.getInstance(mContext).getMobileNo(), 260);
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("To", mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile());

                                ChatDao.getInstance(mContext).updateChatReadStatus(1, CHAT_REFERENCE);
                                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");

                                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                                intent.putExtra("Token", mDataSet.get(ViewHolder.this.getAdapterPosition()).getFirebase_token());
                                intent.putExtra("Type", "Other");
                                intent.putExtra("message", "hi");
                                intent.putExtra("to_username", mDataSet.get(ViewHolder.this.getAdapterPosition()).getUsername());
                                ChatDao.getInstance(mContext).deleteChat(CHAT_REFERENCE);
                                mContext.startActivity(intent);


                            } else {
                                show_chat_dialog(mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile(),
                                        mDataSet.get(ViewHolder.this.getAdapterPosition()).getFirebase_token(),
                                        mDataSet.get(ViewHolder.this.getAdapterPosition()).getUsername());
                            }
                        }

                    }
                });

                // Calls the subscriber's number directly. Unlike the other actions, it has no
                // own-number or chat-status check.
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Util.call(mContext, mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile());
                    }
                });

                // Same behaviour as tapping the main row. onBindViewHolder shows this button only
                // when show_chat_icon is not YES, so it leads to the invite dialog.
                sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                            if (mDataSet.get(ViewHolder.this.getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {

                                String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile(), AppPreferences.getInstance(mContext).getMobileNo(), 260);
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("To", mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile());

                                ChatDao.getInstance(mContext).updateChatReadStatus(1, CHAT_REFERENCE);
                                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");

                                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                                intent.putExtra("Token", mDataSet.get(ViewHolder.this.getAdapterPosition()).getFirebase_token());
                                intent.putExtra("Type", "Other");
                                intent.putExtra("message", "hi");
                                intent.putExtra("to_username", mDataSet.get(ViewHolder.this.getAdapterPosition()).getUsername());
                                ChatDao.getInstance(mContext).deleteChat(CHAT_REFERENCE);
                                mContext.startActivity(intent);


                            } else {
                                show_chat_dialog(mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile(),
                                        mDataSet.get(ViewHolder.this.getAdapterPosition()).getFirebase_token(),
                                        mDataSet.get(ViewHolder.this.getAdapterPosition()).getUsername());
                            }
                        }

                    }
                });
            }

        }

        /**
         * Posts a request for the server to text a chat link from the user's number to the given
         * number. No response class is given, and this adapter's handler ignores the result.
         */
        public void send_chat_link_sms(String number) {
            Cmd cmd = new CMDsend_chat_link_sms();
            cmd.addData("from_mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
            cmd.addData("to_mobile", number);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }


        /**
         * Asks whether to chat with a subscriber who has no chat yet. Yes opens the chat screen
         * the same way a row tap does, closes the dialog and then requests the invite SMS. No, the
         * cross and cancelling only close it.
         */
        private void show_chat_dialog(String mobile, String firebasetoken, String un) {
            Util.hideKeyBordOnStartup(mContext);
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.smsconfirmdialog);
            dialog.setCancelable(true);
            ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
            TextView yes = (TextView) dialog.findViewById(R.id.yes);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            TextView no = (TextView) dialog.findViewById(R.id.no);
            TextView msg = (TextView) dialog.findViewById(R.id.msg);
            // Each label goes through AppGlobals.change_to_hindi with the activity, and the
            // message puts the username between two fixed phrases.
            title.setText("" + AppGlobals.change_to_hindi(R.string.chat, getActivity()));
            msg.setText(AppGlobals.change_to_hindi(R.string.do_you_want_text, getActivity()) + " " + un + " " + AppGlobals.change_to_hindi(R.string.chat_dialog, getActivity()));
            yes.setText("" + AppGlobals.change_to_hindi(R.string.yes, getActivity()));
            no.setText("" + AppGlobals.change_to_hindi(R.string.no, getActivity()));
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Here the user's own number is passed first and the subscriber's second, the
                    // reverse of the row handlers' order.
                    String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(mContext).getMobileNo(), mobile, 260);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("To", mobile);
                    ChatDao.getInstance(mContext).updateChatReadStatus(1, CHAT_REFERENCE);
                    AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                    intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                    intent.putExtra("Token", firebasetoken);
                    intent.putExtra("Type", "Other");
                    intent.putExtra("message", "hi");
                    intent.putExtra("to_username", un);
                    ChatDao.getInstance(mContext).deleteChat(CHAT_REFERENCE);
                    mContext.startActivity(intent);

                    dialog.dismiss();
                    // The SMS request runs after the chat screen has started and the dialog has
                    // closed.
                    send_chat_link_sms(mobile);
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
            // create a new view
            View v = LayoutInflater.from(mContext)
                    .inflate(R.layout.defaultsubscriberlist, parent, false);

            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            holder.number.setText(mDataSet.get(position).getMobile());
            // The number is always shown. The name is blanked when it is missing, empty or the
            // literal text null.
            if (mDataSet.get(position).getUsername() != null && !mDataSet.get(position).getUsername().equals("") && !mDataSet.get(position).getUsername().equals("null")) {
                holder.txtContactName.setText(mDataSet.get(position).getUsername());
            } else {
                holder.txtContactName.setText("");
            }

            // For the user's own number, no label or action buttons are shown. Otherwise YES shows
            // the live chat label and chat button, and any other value shows the invite label and
            // SMS button. Each branch sets all three views because a recycled holder keeps
            // whatever the previous row set.
            if (!mDataSet.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                if (mDataSet.get(position).getShow_chat_icon().equalsIgnoreCase("YES")) {
                    holder.chattitle.setVisibility(View.VISIBLE);
                    holder.chattitle.setText("" + AppGlobals.change_to_hindi(R.string.livevhat, getActivity()));

                    holder.imgDContactDelete.setVisibility(View.VISIBLE);
                    holder.sms.setVisibility(View.GONE);


                } else {
                    holder.chattitle.setVisibility(View.VISIBLE);
                    holder.chattitle.setText("" + AppGlobals.change_to_hindi(R.string.invite, getActivity()));

                    holder.imgDContactDelete.setVisibility(View.GONE);
                    holder.sms.setVisibility(View.VISIBLE);
                }
            } else {
                holder.chattitle.setVisibility(View.GONE);
                holder.imgDContactDelete.setVisibility(View.GONE);
                holder.sms.setVisibility(View.GONE);
            }


        }

        // Return the size of the data set (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Reads the shared list's size, so rows the fragment appends are counted as soon as
            // they are added.
            return mDataSet.size();
        }
    }

}
