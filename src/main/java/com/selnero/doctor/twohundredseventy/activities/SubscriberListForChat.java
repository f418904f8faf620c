/*
 * Shows a paged list of patient subscribers fetched from a web service, appends later pages as the
 * user scrolls, and lets each row open a chat screen or an invite dialog. getsubscriberList sends
 * a request for one page. onWSResultEvent writes the total count into the host PatientList,
 * collects the received rows in tempdetaillist and copies them into subscriberList, which the
 * adapter shows. The scroll listener advances page once per block of ten rows, and a first-page
 * response resets page, calledPages, lastitemcount and initailCount. onResume starts a first-page
 * reload when a global tab flag is set.
 */
package com.selnero.doctor.twohundredseventy.activities;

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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the result listener for its own page requests, so onWSResultEvent receives every page
 * response started by getsubscriberList.
 */
public class SubscriberListForChat extends Fragment implements WSEventListener {
    /**
     * Read by the scroll listener on every scroll event, so when setSearchChannellist replaces it,
     * paging follows the new manager.
     */
    LinearLayoutManager mLayoutManager1;
    /**
     * Page number of the most recent request; onWSResultEvent treats 0 as a fresh load and
     * anything else as a later page.
     */
    int offset;
    View view;
    private TextView all;
    SubscriberAdapter adapter;
    EditText edtsearch;
    RecyclerView recyclerView;
    /**
     * The list the adapter shows. setRecycle1 hands this same list to the adapter, so rows
     * appended here appear after notifyItemRangeInserted without building a new adapter.
     */
    ArrayList<DefaultChannelSubscriber> subscriberList = new ArrayList<>();
    /**
     * Every row received since the last first-page load, in arrival order; rows are copied from
     * here into subscriberList.
     */
    ArrayList<DefaultChannelSubscriber> tempdetaillist = new ArrayList<>();
    ArrayList<DefaultChannelSubscriber> searchList = new ArrayList<>();
    /**
     * Page counter raised by the scroll listener before each request and set back to 0 by a
     * first-page response.
     */
    int page;
    ImageView search_doctor;
    private Handler mHandler = new Handler();
    /**
     * Scroll position rounded down to a multiple of ten; onWSResultEvent appends later pages only
     * while this is 10 or more.
     */
    int lastitemcount = 0;
    private TextView txtNoCollaborator;
    /**
     * Index into tempdetaillist up to which rows have already been copied into subscriberList;
     * starts at 20 to match the first block of rows.
     */
    int initailCount = 20;
    /**
     * Holds the scroll positions that have already triggered a load, not page numbers. Each
     * position starts at most one request until the view is recreated or the first page reloads.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();

    /**
     * Inflates the layout, binds the views and attaches the paging scroll listener; the adapter
     * and layout manager are attached later, by setRecycle1 when the first page arrives.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.subscriberlistforchat, container, false);
        init(view);
        mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Cleared here because the fragment instance can outlive its view; positions recorded for
        // an earlier view would otherwise block paging in the new one.
        calledPages.clear();
        // Example: when the last visible position first reaches 23 while scrolling down,
        // lastitemcount becomes 20; if 20 is not yet recorded, page goes from 1 to 2 and a request
        // for page 2 is sent.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLayoutManager1.getItemCount();

                if (mLayoutManager1 instanceof LinearLayoutManager) {
                    int lastPos = mLayoutManager1.findLastVisibleItemPosition();
                    // load the next page every ten items while scrolling down
                    if (lastPos >= 10 && dy > 0) {
                        // Rounds down to the block of ten, so scrolling within positions 20 to 29
                        // always yields 20 and cannot start more than one request for that block.
                        lastitemcount = lastPos - lastPos % 10;
                        // Blocks repeat requests for the same block, since onScrolled fires many
                        // times while a single block stays in view.
                        if (!calledPages.contains(lastitemcount)) {
                            page = page + 1;
                            calledPages.add(lastitemcount);
                            getsubscriberList(page, "");
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Filters subscriberList into searchList by case-insensitive substring match on mobile number
     * or username, then shows searchList in a new adapter.
     */
    private void search(String text) {
        try {
            int textlength = text.length();
            // Empty text leaves searchList and the current list display unchanged.
            if (textlength > 0) {
                searchList.clear();
                for (int i = 0; i < subscriberList.size(); i++) {
                    if (subscriberList.get(i).getMobile() != null && subscriberList.get(i).getMobile().toString().toLowerCase().contains(text.toLowerCase().subSequence(0, textlength))) {
                        searchList.add(subscriberList.get(i));
                    }
                    if (subscriberList.get(i).getUsername() != null && subscriberList.get(i).getUsername().toString().toLowerCase().contains(text.toLowerCase().subSequence(0, textlength))) {
                        searchList.add(subscriberList.get(i));
                    }
                }
                setSearchChannellist(text);
            }
        } catch (Exception e) {
            // Any exception during filtering is printed and dropped, so the display keeps whatever
            // it showed before.
            e.printStackTrace();
        }
    }

    /**
     * Sends a page request for patient subscribers of the doctor in AppGlobals; the reply arrives
     * in onWSResultEvent.
     */
    public void getsubscriberList(int page, String search) {
        // Stored before sending so that onWSResultEvent can tell a first-page reply from a
        // later-page reply.
        offset = page;
        // The progress dialog opened here is dismissed at the start of onWSResultEvent.
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_default_channel_subscriber_list();
        // The page number is sent under the key offset.
        cmd.addData("offset", page);
        cmd.addData("search", search);
        cmd.addData("list_for", "PATIENT");
        cmd.addData("user_role", AppGlobals.appointment_user_role);
        cmd.addData("doctor_id", AppGlobals.doctor_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDefaultChannelSubscriberList.class, this).execute();
    }

    /**
     * Handles every page response, whether it succeeded or failed.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Dismissed before the detachment check, so the dialog closes even when the fragment is no
        // longer attached.
        Util.dimissProDialog();
        // With no activity the fragment is detached and there is no host view to update.
        if (getActivity() == null) {
            return;
        }
        try {

            // Runs before the success check, so any response that carries total_subscriber updates
            // the count shown in the host. A missing key or malformed body throws JSONException,
            // which is caught, and the count stays as it was. The cast requires the host activity
            // to be a PatientList.
            JSONObject jsonObject = new JSONObject(nResponse.respStr);
            String total_count = jsonObject.getString("total_subscriber");
            ((PatientList) getActivity()).count.setText(" (" + total_count + ")");
            ((PatientList) getActivity()).count.setText(" (" + total_count + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only these two action names fill the list; other successful actions leave it unchanged.
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("get_default_channel_subscriber_list") || nResponse.action.equals("hospital_get_patient_list")) {
                // A first-page reply discards all earlier rows and paging state. Resetting
                // lastitemcount to 0 here also keeps the append block below from adding the same
                // rows a second time.
                if (offset == 0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                    initailCount = 20;
                    page = 0;
                    calledPages.clear();
                    lastitemcount = 0;
                }
                // New rows are appended to tempdetaillist; on later pages this list keeps growing
                // and initailCount marks how far it has been copied.
                ResponseDefaultChannelSubscriberList stafflist = (ResponseDefaultChannelSubscriberList) nResponse.data;
                for (DefaultChannelSubscriber staff : stafflist.getMobile_list()) {
                    tempdetaillist.add(staff);

                }
                // On the first page every received row is shown at once, and a new adapter is
                // created over subscriberList.
                if (offset == 0) {
                    subscriberList.addAll(tempdetaillist);
                    setRecycle1(subscriberList);
                }
                // Later pages copy at most twenty rows from tempdetaillist, starting at
                // initailCount.
                if (lastitemcount >= 10) {
                    ArrayList<DefaultChannelSubscriber> newItems = new ArrayList<>();
                    newItems = tempdetaillist;
                    // Example: a first page of 20 rows followed by a second page of 20 gives a
                    // size of 40; 40 - 20 = 20, so rows 20 to 39 are appended and initailCount
                    // becomes 40.
                    int subtemp = tempdetaillist.size() - initailCount;

                    // Twenty or more waiting rows: exactly twenty are appended, and only the
                    // inserted range is announced, so the list keeps its scroll position.
                    if (subtemp > 19) {
                        int oldSize = subscriberList.size();
                        subscriberList.addAll(newItems.subList(initailCount, initailCount + 20));
                        initailCount = initailCount + 20;
                        recyclerView.getAdapter().notifyItemRangeInserted(oldSize, 20);
                    } else if (subtemp > 0 && subtemp < 20) {
                        int oldSize = subscriberList.size();
                        subscriberList.addAll(newItems.subList(initailCount, initailCount + subtemp));
                        // Advances by twenty even when fewer rows were appended.
                        initailCount = initailCount + 20;
                        recyclerView.getAdapter().notifyItemRangeInserted(oldSize, subtemp);
                    }
                }
            }
        } else {
            // A failed first-page request empties the list, and setRecycle1 then shows the no-data
            // label. A failed later page leaves the shown rows in place.
            if (offset == 0) {
                subscriberList.clear();
                setRecycle1(subscriberList);
            }

        }

    }

    /**
     * Looks up the list and the empty-state label, and sets the label text through
     * AppGlobals.change_to_hindi.
     */
    private void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.chatList);
        txtNoCollaborator = (TextView) view.findViewById(R.id.txtNoCollaborator);
        txtNoCollaborator.setText(""+AppGlobals.change_to_hindi(R.string.no_data,getActivity()));
    }

    /**
     * Binds subscriber rows and starts chat or invite actions. It also acts as the result listener
     * for the SMS request, whose result it ignores.
     */
    public class SubscriberAdapter extends RecyclerView.Adapter<SubscriberAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {
        DocumentPrivateGroupModel model;
        private Context mContext;
        /**
         * Held by reference, so changes made to this list by the fragment show up once the adapter
         * is notified.
         */
        private ArrayList<DefaultChannelSubscriber> mDataSet;

        // Provide a suitable constructor (depends on the kind of dataset)
        public SubscriberAdapter(Context context, ArrayList<DefaultChannelSubscriber> list) {
            this.mContext = context;
            this.mDataSet = list;
        }

        /**
         * Returning false lets touch events pass through to the list's children.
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
         * The SMS invite's response is ignored.
         */
        @Override
        public void onWSResultEvent(NetworkResponse nResponse) {

        }

        /**
         * Posts the signed-in user's mobile number and the target number; null is passed as the
         * response type.
         */
        public void send_chat_link_sms(String number) {
            Cmd cmd = new CMDsend_chat_link_sms();
            cmd.addData("from_mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
            cmd.addData("to_mobile", number);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }

        /**
         * Confirmation dialog for a subscriber without chat enabled. Choosing yes opens the chat
         * screen and sends an invite SMS; choosing no, or the cross, only closes the dialog.
         */
        private void show_chat_dialog(final String mobile, final String firebasetoken, final String un) {
            Util.hideKeyBordOnStartup(mContext);

            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.smsconfirmdialog);
            // The dialog can also be closed with back or an outside tap, and then no action is
            // taken.
            dialog.setCancelable(true);
            ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
            TextView yes = (TextView) dialog.findViewById(R.id.yes);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            TextView no = (TextView) dialog.findViewById(R.id.no);
            TextView msg = (TextView) dialog.findViewById(R.id.msg);

            title.setText(""+AppGlobals.change_to_hindi(R.string.chat,getActivity()));
            msg.setText(AppGlobals.change_to_hindi(R.string.do_you_want_text,getActivity()) + " " + un + " "+ AppGlobals.change_to_hindi(R.string.chat_dialog,getActivity()));
            yes.setText(""+AppGlobals.change_to_hindi(R.string.yes,getActivity()));
            no.setText(""+AppGlobals.change_to_hindi(R.string.no,getActivity()));
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(mContext).getMobileNo(), mobile, 260);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("To", mobile);
                    // Marks the conversation as read and recomputes the global unread CHAT count
                    // before the local chat rows for that reference are deleted.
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
                    // The SMS request is sent after the chat screen is started and the dialog is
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


            // Rows come from mDataSet, which may be subscriberList or searchList depending on
            // which adapter is attached.
            Util.loadImage(holder.subscribericon, mDataSet.get(position).getImage(), R.drawable.defoult_img1);
            holder.number.setText(mDataSet.get(position).getMobile());
            // A username that is null, empty or the literal text null is shown as a blank name.
            if (mDataSet.get(position).getUsername() == null || mDataSet.get(position).getUsername().equals("") || mDataSet.get(position).getUsername().equals("null")) {
                holder.txtContactName.setText("");
            } else {
                holder.txtContactName.setText(mDataSet.get(position).getUsername());
            }
            // The signed-in user's own row gets no chat, invite or SMS controls. For other rows,
            // show_chat_icon YES shows the live chat button, and any other value shows the invite
            // text and SMS button.
            if (!mDataSet.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                if (mDataSet.get(position).getShow_chat_icon().equalsIgnoreCase("YES")) {
                    holder.chattitle.setText(""+AppGlobals.change_to_hindi(R.string.livevhat,getActivity()));
                    holder.imgDContactDelete.setVisibility(View.VISIBLE);
                    holder.sms.setVisibility(View.GONE);
                } else {
                    holder.chattitle.setText(""+ AppGlobals.change_to_hindi(R.string.invite,getActivity()));
                    holder.imgDContactDelete.setVisibility(View.GONE);
                    holder.sms.setVisibility(View.VISIBLE);
                }
            } else {
                holder.chattitle.setVisibility(View.GONE);
                holder.imgDContactDelete.setVisibility(View.GONE);
                holder.sms.setVisibility(View.GONE);
            }

            // The call button appears only on rows for other users, and only when the signed-in
            // role id is 5.
            if(mDataSet.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())){
                holder.call.setVisibility(View.GONE);
            }else {
                if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                    holder.call.setVisibility(View.VISIBLE);
                } else {
                    holder.call.setVisibility(View.GONE);
                }
            }


        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mDataSet.size();
        }


        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {
            View mView;
            private TextView number, chattitle;
            private TextView txtContactName;
            private CircleImageView subscribericon;
            private ImageButton imgDContactDelete, sms, call;
            private LinearLayout llmain;

            /**
             * Binds the row views and sets the click handlers. Each handler reads
             * getAdapterPosition at click time, so the action uses the row's current data.
             */
            public ViewHolder(View v) {
                super(v);
                mView = v;
                number = (TextView) v.findViewById(R.id.number);
                chattitle = (TextView) v.findViewById(R.id.chattitle);
                txtContactName = (TextView) v.findViewById(R.id.txtContactName);
                subscribericon = (CircleImageView) v.findViewById(R.id.subscribericon);
                imgDContactDelete = (ImageButton) v.findViewById(R.id.imgDContactDelete);
                sms = (ImageButton) v.findViewById(R.id.sms);
                call = (ImageButton) v.findViewById(R.id.call);
                llmain = (LinearLayout) v.findViewById(R.id.llmain);
                // A tap on the row does nothing on the user's own row. Otherwise it opens the chat
                // screen directly when chat is enabled, or shows the invite dialog when it is not.
                // This path is the only one that also passes the profile image.
                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                            if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(getAdapterPosition()).getMobile(), AppPreferences.getInstance(mContext).getMobileNo(), 260);
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("To", mDataSet.get(getAdapterPosition()).getMobile());
                                ChatDao.getInstance(mContext).updateChatReadStatus(1, CHAT_REFERENCE);
                                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                                intent.putExtra("Token", mDataSet.get(getAdapterPosition()).getFirebase_token());
                                intent.putExtra("Type", "Other");
                                // The profile image is passed under the PROFILE key, which the
                                // chat-button and SMS paths do not set.
                                intent.putExtra("PROFILE", mDataSet.get(getAdapterPosition()).getImage());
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
                // Repeats the row-tap logic without the profile image.
                imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                            if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(getAdapterPosition()).getMobile(), AppPreferences.getInstance(mContext).getMobileNo(), 260);
                                Intent intent = new Intent(mContext, MainActivity.class);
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
                // Starts a call from the touch listener when the touch is released and returns
                // false, so the touch still reaches the view's normal handling.
                call.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            // Dials the mobile number of the row at the moment the touch is
                            // released.
                            Util.call(mContext, mDataSet.get(getAdapterPosition()).getMobile());
                        }
                        return false;
                    }
                });
                // onBindViewHolder shows this button only when show_chat_icon is not YES, so a tap
                // here normally reaches the invite dialog branch.
                sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                            if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(getAdapterPosition()).getMobile(), AppPreferences.getInstance(mContext).getMobileNo(), 260);
                                Intent intent = new Intent(mContext, MainActivity.class);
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
    }

    /**
     * For a non-empty list, shows the list with a new adapter over the given list and hides the
     * empty label. For an empty list, it hides the list and shows the label.
     */
    private void setRecycle1(ArrayList<DefaultChannelSubscriber> my_folder_list) {
        if (my_folder_list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            recyclerView.setLayoutManager(mLayoutManager1);
            // The adapter wraps the given list itself, so later appends to subscriberList reach
            // this adapter.
            adapter = new SubscriberAdapter(getActivity(), my_folder_list);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(mLayoutManager1);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows searchList in the same way setRecycle1 shows the full list. Afterwards, appended pages
     * update subscriberList but not this adapter.
     */
    private void setSearchChannellist(String text) {
        if (searchList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            // Replaces the shared layout manager, and the scroll listener then reads positions
            // from this new one.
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
     * The page-0 request clears all paging state when it returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when another screen has set the global flag to 1.
        if (AppGlobals.Patient_list_tab == 1) {
            getsubscriberList(0, "");
            // The flag is cleared right away, so later resumes do not reload again until something
            // sets it once more.
            AppGlobals.Patient_list_tab = 0;
        }
    }
}
