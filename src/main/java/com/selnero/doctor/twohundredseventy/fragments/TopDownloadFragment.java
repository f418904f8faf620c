/*
 * Shows a paged, scroll-loaded list of channel subscribers fetched from the server, and lets the
 * user open a chat, send an invite or place a call from each row. onCreateView resets the paging
 * state and requests page 0. The scroll listener requests further pages, and every reply comes
 * back through onWSResultEvent, which either rebuilds the list or appends to it. The fields
 * offset, lastitemcount, initailCount and tempdetaillist carry the paging state between requests
 * and replies. SubscriberAdapter binds the rows and starts the chat screen or the invite dialog;
 * the host activity must be PatientList, whose tab counter shows the server total.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.selnero.doctor.twohundredseventy.activities.PatientList;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WSEventListener so that the list requests made by getsubscriberList report back to
 * onWSResultEvent.
 */
public class TopDownloadFragment extends Fragment implements WSEventListener {
    private TextView all;
    View view;
    RecyclerView recyclerView;
    SubscriberAdapter adapter;
    private TextView txtNoCollaborator;
    EditText edtsearch;
    ImageView search_doctor;
    /**
     * Rows currently on screen. After a page-0 load the adapter wraps this same list, so appending
     * to it and notifying the adapter updates the display without a new adapter.
     */
    ArrayList<DefaultChannelSubscriber> subscriberList = new ArrayList<DefaultChannelSubscriber>();
    /**
     * Every row received since the last page-0 reply, in arrival order; onWSResultEvent copies
     * slices of it into subscriberList.
     */
    ArrayList<DefaultChannelSubscriber> tempdetaillist = new ArrayList<DefaultChannelSubscriber>();
    /**
     * Matches built by search, shown through their own adapter by setSearchChannellist.
     */
    ArrayList<DefaultChannelSubscriber> searchList = new ArrayList<DefaultChannelSubscriber>();

    private Handler mHandler = new Handler();
    LinearLayoutManager mLayoutManager1;
    /**
     * Last multiple of 10 reached by scrolling down. It stays 0 until the user reaches position
     * 10, and onWSResultEvent appends later pages only once it is 10 or more.
     */
    int lastitemcount = 0;
    /**
     * Index in tempdetaillist where the next rows not yet shown begin; it starts at 20 and
     * advances by 20 for each reply that appends rows.
     */
    int initailCount = 20;
    /**
     * Multiples of 10 that have already triggered a page request, so that each one requests a page
     * only once per view.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    /**
     * Page number of the most recent request, the same value sent as "offset"; onWSResultEvent
     * reads it to choose between replacing the list and appending to it.
     */
    int offset;
    /**
     * Count of scroll-triggered requests, sent as the next page number.
     */
    int page;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.subscriberlistforchat, container, false);
        init(view);

        // The scroll listener reads this field on every scroll, so replacing it later, as
        // setSearchChannellist does, changes which manager supplies the positions.
        mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Starts each new view from the first page with no recorded trigger positions.
        calledPages.clear();
        page = 0;
        lastitemcount = 0;
        initailCount = 20;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = mLayoutManager1.getItemCount();
                int lastVisibleItemPosition = 0;
                if (mLayoutManager1 instanceof LinearLayoutManager) {
                    lastVisibleItemPosition = mLayoutManager1.findLastVisibleItemPosition();
                    // Request the next page once per multiple of 10 reached or passed while scrolling down
                    if (lastVisibleItemPosition >= 10) {
                        if (dy > 0) {
                            // Rounds down to a multiple of 10. A last visible position of 23 gives
                            // 20, and scrolling on to 27 still gives 20, so no new request is made
                            // until position 30 is reached.
                            lastitemcount = lastVisibleItemPosition - lastVisibleItemPosition % 10;
                            if (!calledPages.contains(lastitemcount)) {
                                page++;
                                calledPages.add(lastitemcount);
                                // The page counter is sent, not the position; when the multiples
                                // are reached in turn, positions 10, 20 and 30 ask for pages 1, 2
                                // and 3.
                                getsubscriberList(page, "");
                            }
                        }
                    }
                }
            }
        });
        // Loads the first page; offset 0 tells onWSResultEvent to clear the lists and rebuild the
        // display.
        getsubscriberList(0, "");

        return view;
    }

    /**
     * Filters subscriberList into searchList by a case-insensitive substring match on mobile
     * number or username, then shows the result. Empty text does nothing and leaves the current
     * list on screen. A row whose number and name both match is added once for each field. Any
     * exception is printed, and setSearchChannellist is then skipped.
     */
    private void search(String text) {

        try {
            int textlength = text.length();
            if (textlength > 0) {

                searchList.clear();
                for (int i = 0; i < subscriberList.size(); i++) {
                    if (subscriberList.get(i).getMobile() != null) {
                        if (subscriberList.get(i).getMobile().toString().toLowerCase().contains(text.toLowerCase().subSequence(0, textlength))) {
                            searchList.add(subscriberList.get(i));
                        }
                    }

                    if (subscriberList.get(i).getUsername() != null) {
                        if (subscriberList.get(i).getUsername().toString().toLowerCase().contains(text.toLowerCase().subSequence(0, textlength))) {
                            searchList.add(subscriberList.get(i));
                        }
                    }
                }

                setSearchChannellist(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests one page of subscribers for the current doctor and role; the reply arrives in
     * onWSResultEvent. The page is stored in offset before sending because the reply handler uses
     * it to choose between replacing and appending. A progress dialog left from an earlier request
     * is dismissed before the new one is shown.
     */
    public void getsubscriberList(int page, String search) {
        offset = page;
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_default_channel_subscriber_list();
        cmd.addData("offset", page);
        // Every call in this fragment sends an empty search string.
        cmd.addData("search", search);
        cmd.addData("list_for", "USER");
        cmd.addData("user_role", AppGlobals.appointment_user_role);
        cmd.addData("doctor_id", AppGlobals.doctor_id);

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDefaultChannelSubscriberList.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The dialog is dismissed before the detached check, so it is removed even after the
        // fragment has left its activity.
        Util.dimissProDialog();
        if (getActivity() == null) {
            return;
        }
        String total_count = null;
        try {
            // The total is read from the raw JSON before and apart from the success check, and
            // shown in the PatientList tab. A missing key only skips the label update; a host that
            // is not PatientList would fail the cast.
            total_count = new JSONObject(nResponse.respStr).getString("total_subscriber");
            ((PatientList) getActivity()).tabcount.setText(" (" + total_count + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("get_default_channel_subscriber_list") || nResponse.action.equals("hospital_get_patient_list")) {
                // A page-0 reply starts over and discards rows from all earlier pages.
                if (offset == 0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                }

                ResponseDefaultChannelSubscriberList stafflist = (ResponseDefaultChannelSubscriberList) nResponse.data;
                // Every reply adds its rows here; the code below decides which of them reach the
                // screen.
                for (DefaultChannelSubscriber staff : stafflist.getMobile_list()) {
                    tempdetaillist.add(staff);
                }

                // For page 0 the whole reply is shown through a new adapter built around
                // subscriberList itself.
                if (offset == 0) {
                    subscriberList.addAll(tempdetaillist);
                    setRecycle1(subscriberList);
                }
                // Later pages are shown only after a scroll-triggered request has set
                // lastitemcount to 10 or more. Each reply moves at most 20 rows from
                // tempdetaillist into subscriberList, starting at initailCount.
                if (lastitemcount >= 10) {

                    ArrayList<DefaultChannelSubscriber> tempList = tempdetaillist;
                    // subtemp is the number of received rows not yet shown. Example: a 20-row
                    // first page and then a 20-row second page give 40 - 20 = 20, so rows 20 to 39
                    // are appended, initailCount becomes 40, and 20 inserts are announced from
                    // position 20.
                    int subtemp = (tempList.size() - initailCount);
                    if (subtemp > 19) {
                        // The size before the append is the position where the new rows begin.
                        int text = subscriberList.size();
                        subscriberList.addAll(tempList.subList(initailCount, initailCount + 20));
                        initailCount += 20;
                        recyclerView.getAdapter().notifyItemRangeInserted(text, 20);

                    } else if (subtemp > 0 && subtemp < 20) {
                        subscriberList.addAll(tempList.subList(initailCount, initailCount + subtemp));
                        initailCount += 20;
                        recyclerView.getAdapter().notifyItemRangeInserted(subscriberList.size() - subtemp, subtemp);

                    }
                }

            }
        } else {
            // A failed page-0 request shows the empty-state message; a failed later page leaves
            // the current rows as they are.
            if (offset == 0) {
                subscriberList.clear();
                setRecycle1(subscriberList);

            }
        }
    }


    /**
     * Finds the list and the empty-state label and sets the label from the no_data resource
     * through AppGlobals.change_to_hindi.
     */
    private void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.chatList);
        txtNoCollaborator = (TextView) view.findViewById(R.id.txtNoCollaborator);
        txtNoCollaborator.setText("" + AppGlobals.change_to_hindi(R.string.no_data, getActivity()));
    }

    /**
     * Shows the given list through a new adapter that keeps a reference to it, or shows the
     * empty-state message when the list has no rows. Because the adapter shares the list,
     * onWSResultEvent can append to subscriberList and notify only the inserted range.
     */
    private void setRecycle1(final ArrayList<DefaultChannelSubscriber> my_folder_list) {
        if (my_folder_list.size() > 0) {

            recyclerView.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            recyclerView.setLayoutManager(mLayoutManager1);
            adapter = new SubscriberAdapter(getActivity(), my_folder_list);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(mLayoutManager1);
        } else {

            recyclerView.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows searchList through a new adapter and a new layout manager, or the empty-state message
     * when nothing matched. mLayoutManager1 is replaced here, so from then on the scroll listener
     * from onCreateView reads its positions from the search results.
     */
    private void setSearchChannellist(String text) {

        if (searchList.size() > 0) {

            recyclerView.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

            recyclerView.setLayoutManager(mLayoutManager1);
            adapter = new SubscriberAdapter(getActivity(), searchList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            recyclerView.setLayoutManager(mLayoutManager1);
        } else {

            recyclerView.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Binds DefaultChannelSubscriber rows and handles their chat, invite and call buttons. It
     * shows the list passed in, not a copy, so rows the fragment adds to that list appear once the
     * adapter is notified. Its touch-listener and web-service callbacks do nothing.
     */
    public class SubscriberAdapter extends RecyclerView.Adapter<SubscriberAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {

        private ArrayList<DefaultChannelSubscriber> mDataSet;
        private Context mContext;
        DocumentPrivateGroupModel model;

        public SubscriberAdapter(Context context, ArrayList<DefaultChannelSubscriber> list) {
            mContext = context;
            this.mDataSet = list;
        }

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
         * Replies to send_chat_link_sms arrive here and are ignored.
         */
        @Override
        public void onWSResultEvent(NetworkResponse nResponse) {

        }

        /**
         * Asks the server to send an invitation link from the user's own number to the given
         * number. The null response class and the empty callback above mean the result is never
         * read.
         */
        public void send_chat_link_sms(String number) {
            Cmd cmd = new CMDsend_chat_link_sms();
            cmd.addData("from_mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
            cmd.addData("to_mobile", number);

            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }


        /**
         * Asks for confirmation before inviting a subscriber whose row has no chat icon. On yes it
         * marks the conversation read, recounts the global unread chat total, deletes the stored
         * chat for that reference, opens MainActivity addressed to the subscriber, closes the
         * dialog and requests the invite SMS. The no and cross buttons only close the dialog.
         */
        private void show_chat_dialog(final String mobile, final String firebasetoken, final String un) {
            Util.hideKeyBordOnStartup(mContext);
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.smsconfirmdialog);
            dialog.setCancelable(true);


            ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
            TextView yes = (TextView) dialog.findViewById(R.id.yes);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText("Chat");
            TextView no = (TextView) dialog.findViewById(R.id.no);
            TextView msg = (TextView) dialog.findViewById(R.id.msg);
            msg.setText("Do you want to invite " + un + " for live chat ?");

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String To = mobile;
                    String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(mContext).getMobileNo(), To, 260);
                    Intent intent = null;
                    intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("To", To);
                    // The read status is updated before the recount, so the new
                    // totalChatNotificationCount leaves this conversation out.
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

        /**
         * Holds one row's views and wires its buttons once, at creation. Each handler looks up the
         * item with getAdapterPosition at tap time, so it acts on whichever subscriber the holder
         * is bound to when tapped.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View mView;
            private TextView number, txtContactName, chattitle;
            private ImageButton imgDContactDelete, sms, call;
            private LinearLayout llmain;

            public ViewHolder(final View v) {
                super(v);
                mView = v;
                number = (TextView) v.findViewById(R.id.number);
                chattitle = (TextView) v.findViewById(R.id.chattitle);
                txtContactName = (TextView) v.findViewById(R.id.txtContactName);
                imgDContactDelete = (ImageButton) v.findViewById(R.id.imgDContactDelete);
                sms = (ImageButton) v.findViewById(R.id.sms);
                call = (ImageButton) v.findViewById(R.id.call);
                llmain = (LinearLayout) v.findViewById(R.id.llmain);

                // A tap on the user's own entry does nothing. For anyone else it opens the chat
                // directly when show_chat_icon is YES, compared without regard to case, or
                // otherwise shows the invite dialog.
                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                            if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(getAdapterPosition()).getMobile(), AppPreferences.getInstance(mContext).getMobileNo(), 260);
                                Intent intent = null;
                                intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("To", mDataSet.get(getAdapterPosition()).getMobile());
                                // As in show_chat_dialog, the read status is set before
                                // recounting, and the stored chat is deleted before the chat
                                // screen starts.
                                ChatDao.getInstance(mContext).updateChatReadStatus(1, CHAT_REFERENCE);
                                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");

                                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                                intent.putExtra("Token", mDataSet.get(getAdapterPosition()).getFirebase_token());
                                intent.putExtra("Type", "Other");
                                intent.putExtra("message", "hi");
                                intent.putExtra("to_username", mDataSet.get(getAdapterPosition()).getUsername());

                                ChatDao.getInstance(mContext).deleteChat(CHAT_REFERENCE);
                                mContext.startActivity(intent);
                            } else {
                                show_chat_dialog(mDataSet.get(getAdapterPosition()).getMobile(), mDataSet.get(getAdapterPosition()).getFirebase_token(), mDataSet.get(getAdapterPosition()).getUsername());

                            }
                        }
                    }
                });
                // Same action as a row tap; onBindViewHolder shows this button only on other
                // subscribers' rows with show_chat_icon YES, where it opens the chat directly.
                imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                            if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(getAdapterPosition()).getMobile(), AppPreferences.getInstance(mContext).getMobileNo(), 260);
                                Intent intent = null;
                                intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("To", mDataSet.get(getAdapterPosition()).getMobile());
                                ChatDao.getInstance(mContext).updateChatReadStatus(1, CHAT_REFERENCE);
                                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                                intent.putExtra("Token", mDataSet.get(getAdapterPosition()).getFirebase_token());
                                intent.putExtra("Type", "Other");
                                intent.putExtra("message", "hi");
                                intent.putExtra("to_username", mDataSet.get(getAdapterPosition()).getUsername());

                                ChatDao.getInstance(mContext).deleteChat(CHAT_REFERENCE);
                                mContext.startActivity(intent);
                            } else {
                                show_chat_dialog(mDataSet.get(getAdapterPosition()).getMobile(), mDataSet.get(getAdapterPosition()).getFirebase_token(), mDataSet.get(getAdapterPosition()).getUsername());

                            }
                        }
                    }
                });

                // Has no own-number check; onBindViewHolder hides this button on the user's own
                // row and for any role id other than 5.
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Util.call(mContext, mDataSet.get(getAdapterPosition()).getMobile());
                    }
                });

                // Same action as a row tap; at bind time this button is visible only on rows
                // without show_chat_icon YES, where it leads to the invite dialog.
                sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                            if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(getAdapterPosition()).getMobile(), AppPreferences.getInstance(mContext).getMobileNo(), 260);
                                Intent intent = null;
                                intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("To", mDataSet.get(getAdapterPosition()).getMobile());
                                ChatDao.getInstance(mContext).updateChatReadStatus(1, CHAT_REFERENCE);
                                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");

                                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                                intent.putExtra("Token", mDataSet.get(getAdapterPosition()).getFirebase_token());
                                intent.putExtra("Type", "Other");
                                intent.putExtra("message", "hi");
                                intent.putExtra("to_username", mDataSet.get(getAdapterPosition()).getUsername());

                                ChatDao.getInstance(mContext).deleteChat(CHAT_REFERENCE);
                                mContext.startActivity(intent);
                            } else {
                                show_chat_dialog(mDataSet.get(getAdapterPosition()).getMobile(), mDataSet.get(getAdapterPosition()).getFirebase_token(), mDataSet.get(getAdapterPosition()).getUsername());

                            }
                        }
                    }
                });

            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
            // Each row is inflated from defaultsubscriberlist without attaching it, because
            // RecyclerView adds it to the parent itself.
            View v = LayoutInflater.from(mContext).inflate(R.layout.defaultsubscriberlist, parent, false);

            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.number.setText(mDataSet.get(position).getMobile());


            // A username that is null, empty or the literal text "null" is shown as blank.
            if (mDataSet.get(position).getUsername() != null &&
                    !mDataSet.get(position).getUsername().equals("") &&
                    !mDataSet.get(position).getUsername().equals("null")) {
                holder.txtContactName.setText(mDataSet.get(position).getUsername());
            } else {
                holder.txtContactName.setText("");
            }

            // The user's own entry, matched by mobile number without regard to case, hides the
            // chat title and both chat buttons. Other entries show "Live Chat" with
            // imgDContactDelete when show_chat_icon is YES, or "Invite" with the sms button
            // otherwise.
            if (mDataSet.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                holder.chattitle.setVisibility(View.GONE);
                holder.imgDContactDelete.setVisibility(View.GONE);
                holder.sms.setVisibility(View.GONE);
            } else {
                if (mDataSet.get(position).getShow_chat_icon().equalsIgnoreCase("YES")) {
                    holder.chattitle.setText("Live Chat");
                    holder.imgDContactDelete.setVisibility(View.VISIBLE);
                    holder.sms.setVisibility(View.GONE);
                } else {
                    holder.chattitle.setText("Invite");
                    holder.imgDContactDelete.setVisibility(View.GONE);
                    holder.sms.setVisibility(View.VISIBLE);
                }
            }
            // The call button appears only on other subscribers' rows, and only when the stored
            // role id is 5.
            if (mDataSet.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                holder.call.setVisibility(View.GONE);
            } else {
                if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                    holder.call.setVisibility(View.VISIBLE);
                } else {
                    holder.call.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public int getItemCount() {
            // Counts the wrapped list, so rows that onWSResultEvent appends to it are included
            // once the insert is notified.
            return mDataSet.size();
        }

    }


}
