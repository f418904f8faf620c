/*
 * Lists the contacts a folder is shared with and handles the per-row actions: unsharing, calling,
 * and opening or inviting to a chat. Unsharing runs deletDialog, whose confirm button saves the
 * row and its index in unshared and unsharedPos, posts a delete_share request with this adapter as
 * the WSInteraction listener, and asks the fragment to remove the row at once. onWSResultEvent
 * then has the fragment set its adapter again on success, or on failure inserts the saved row back
 * and shows the server message. Contacts marked as app users open MainActivity for chat straight
 * from the row, while other contacts go through show_chat_dialog, which opens the same chat and
 * also posts a chat-link SMS request.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.UnshareListModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.twohundredseventy.fragments.DocumentMyFolderFrag;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDdelete_share;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

import static com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.CustomViewHolder> implements WSEventListener {
    /**
     * Latest unshare confirmation dialog, kept in a field so the submit listener can dismiss it;
     * each deletDialog call replaces it.
     */
    Dialog dialog3;
    /**
     * The same ArrayList the constructor received, not a copy; the row count, binding and the
     * failure re-insert in onWSResultEvent all work on this one list.
     */
    private ArrayList<UnshareListModel> list;
    private Context mContext;
    DocumentMyFolderFrag fragment;
    /**
     * Row taken out by the last confirmed unshare, with its index in unsharedPos; both are set
     * before the request goes out so a failed reply can put the row back at the same place.
     */
    private UnshareListModel unshared;
    private int unsharedPos;

    public RecyclerAdapter(Context mContext, ArrayList<UnshareListModel> feedItemList, DocumentMyFolderFrag fragment) {
        this.list = feedItemList;
        this.mContext = mContext;
        this.fragment = fragment;
    }

   /**
    * Posts a delete_share command for the given share id; the reply comes back to onWSResultEvent
    * because this adapter is passed as the listener.
    */
   public void unshaerfolder(int id) {
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this)
                .execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The progress dialog is dismissed first, for every reply, whether it succeeded or failed
        // and whatever its action.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            // Only replies whose action is delete_share are acted on; any other reply ends once
            // the dialog is dismissed.
            if (nResponse.action.equals("delete_share")) {

                // The row was already removed locally when the user confirmed, so success only
                // asks the fragment to set its shared adapter again.
                fragment.setsharedAdapter();
            }
        } else if ("delete_share".equals(nResponse.action)) {
            // The row was removed before the reply; a failed unshare puts it back.
            list.add(unsharedPos, unshared);
            fragment.setsharedAdapter();
            Toast.makeText(mContext, nResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, so the viewType passed to onCreateViewHolder is never read.
        return 1;


    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View viewONE;
        CustomViewHolder rowONE;
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView attaches it itself.
        viewONE = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.document_detail_shared_contact_item, viewGroup, false);
        rowONE = new CustomViewHolder(viewONE);
        return rowONE;


    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int position) {
        // The name is shown only when Util.hasText returns true for it; otherwise the view
        // is set to GONE.
        if (Util.hasText(list.get(position).getName())){
            customViewHolder.name.setVisibility(View.VISIBLE);
            customViewHolder.name.setText(list.get(position).getName());
        }else {
            customViewHolder.name.setVisibility(View.GONE);
        }
        if (Util.hasText(list.get(position).getShare_with_mobile())) {
            customViewHolder.nummber.setText("" + list.get(position).getShare_with_mobile());
            customViewHolder.nummber.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.nummber.setVisibility(View.GONE);
        }
        // Case-insensitive match: "YES", "yes" or "Yes" mark an app user, who gets the
        // imgDContactDelete chat button and the title Live Chat; any other value shows the sms
        // button and the title Invite. Both buttons repeat the same test when clicked.
        if (list.get(position).getIs_app_available().equalsIgnoreCase("YES")) {
            customViewHolder.imgDContactDelete.setVisibility(View.VISIBLE);
            customViewHolder.sms.setVisibility(View.GONE);
            customViewHolder.chattitle.setText("Live Chat");
        customViewHolder.chattitle.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.imgDContactDelete.setVisibility(View.GONE);
            customViewHolder.sms.setVisibility(View.VISIBLE);
        customViewHolder.chattitle.setVisibility(View.VISIBLE);
            customViewHolder.chattitle.setText("Invite");

        }

        //call
        if (list.get(position).getShare_with_mobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
            customViewHolder.call.setVisibility(View.GONE);
        } else if (AppPreferences.getInstance(mContext).getRoleId() == 5) {

            customViewHolder.call.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.call.setVisibility(View.GONE);
        }


        //call
        customViewHolder.call.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Util.call(mContext, list.get(position).getShare_with_mobile());
                }
                return false;
            }
        });
    }


    private void setAnimation(FrameLayout container, int position) {

        Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
        container.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the row views once and attaches the click listeners here; the listeners read
     * getAdapterPosition when clicked, so they act on whatever row the holder currently shows.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView nummber, name, chattitle;
        ImageView delete;
        FrameLayout container;
        private ImageButton call, imgDContactDelete, sms;


        public CustomViewHolder(View view) {
            super(view);
            this.nummber = (TextView) view.findViewById(R.id.nummber);
            this.name = (TextView) view.findViewById(R.id.name);
            this.call = (ImageButton) view.findViewById(R.id.call);
            this.chattitle = (TextView) view.findViewById(R.id.chattitle);
            this.delete = (ImageView) view.findViewById(R.id.delete);
            this.imgDContactDelete = (ImageButton) view.findViewById(R.id.imgDContactDelete);
            sms = view.findViewById(R.id.sms);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the holder's current adapter position, which deletDialog keeps for
                    // its submit button.
                    deletDialog(getAdapterPosition());
                }
            });
            // For app users, builds the chat reference from the contact's number, the user's own
            // number and 260, marks that chat read, refreshes the global unread count, deletes the
            // stored chat and starts MainActivity with the To, From, Token, Type, message and
            // to_username extras. For other contacts, it opens the invite dialog.
            imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(getAdapterPosition()).getIs_app_available().equalsIgnoreCase("YES")) {
                        String CHAT_REFERENCE = create_firebase_reference(list.get(getAdapterPosition()).getShare_with_mobile(), AppPreferences.getInstance(mContext).getMobileNo(), 260);
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("To", list.get(getAdapterPosition()).getShare_with_mobile());
                        // Marking the chat read before recounting keeps this chat's messages out
                        // of the global unread CHAT total.
                        ChatDao.getInstance(mContext).updateChatReadStatus(1, CHAT_REFERENCE);
                        AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext)
                                .getUnreadModuleTypeCount("CHAT");
                        intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                        intent.putExtra("Token",list.get(getAdapterPosition()).getFirebase_token());
                        intent.putExtra("Type", "Other");
                        intent.putExtra("message", "hi");
                        intent.putExtra("to_username", list.get(getAdapterPosition()).getName());
                        ChatDao.getInstance(mContext)
                                .deleteChat(CHAT_REFERENCE);
                        mContext.startActivity(intent);
                    } else {
                        show_chat_dialog(list.get(getAdapterPosition()).getShare_with_mobile(),list.get(getAdapterPosition()).getFirebase_token(),list.get(getAdapterPosition()).getName());
                    }
                }
            });

            // Runs the same steps as imgDContactDelete; because binding shows this button only for
            // contacts not marked YES, a click here normally leads to the invite dialog.
            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(getAdapterPosition()).getIs_app_available().equalsIgnoreCase("YES")) {
                        String CHAT_REFERENCE = create_firebase_reference(list.get(getAdapterPosition()).getShare_with_mobile(), AppPreferences.getInstance(mContext).getMobileNo(), 260);
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("To", list.get(getAdapterPosition()).getShare_with_mobile());
                        ChatDao.getInstance(mContext).updateChatReadStatus(1, CHAT_REFERENCE);
                        AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext)
                                .getUnreadModuleTypeCount("CHAT");
                        intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                        intent.putExtra("Token",list.get(getAdapterPosition()).getFirebase_token());
                        intent.putExtra("Type", "Other");
                        intent.putExtra("message", "hi");
                        intent.putExtra("to_username", list.get(getAdapterPosition()).getName());
                        ChatDao.getInstance(mContext)
                                .deleteChat(CHAT_REFERENCE);
                        mContext.startActivity(intent);
                    } else {
                        show_chat_dialog(list.get(getAdapterPosition()).getShare_with_mobile(),list.get(getAdapterPosition()).getFirebase_token(),list.get(getAdapterPosition()).getName());
                    }
                }
            });

        }

    }

    /**
     * Builds the unshare confirmation; pos is the adapter position when the delete icon was
     * clicked. Cancelling closes the dialog without sending anything.
     */
    private void deletDialog(final int pos) {
        dialog3 = new Dialog(mContext);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.documentdeltedialog);
        dialog3.setCancelable(true);
        TextView submit = (TextView) dialog3.findViewById(R.id.submit);
        TextView txthead = (TextView) dialog3.findViewById(R.id.txthead);
        submit.setText("Unshare");
        txthead.setText("Are you sure you want to unshare this folder?");

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row and index are saved before the request and before the fragment removes the
                // row, since onWSResultEvent needs both to restore it after a failure.
                unshared = list.get(pos);
                unsharedPos = pos;
                unshaerfolder(list.get(pos).getId());
                // The row disappears at once rather than after the server replies; a failed reply
                // re-inserts it.
                fragment.removeItem(pos);
                dialog3.dismiss();
            }
        });
        dialog3.show();
        dialog3.getWindow();
        // A transparent window background lets only the layout's own drawing show, and the window
        // is stretched to full width with its height fitted to the content.
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Invite confirmation for a contact not marked as an app user. Yes opens the chat the same way
     * the row buttons do and then requests the chat-link SMS, while No and the cross only dismiss.
     */
    private void show_chat_dialog(final String mobile,final String firebasetoken,final String un) {
        Util.hideKeyBordOnStartup( mContext);
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        msg.setText("Do you want to invite "+un+" for live chat ?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String CHAT_REFERENCE = create_firebase_reference(AppPreferences.getInstance(mContext).getMobileNo(), mobile, 260);
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("To", mobile);
                ChatDao.getInstance(mContext).updateChatReadStatus(1, CHAT_REFERENCE);
                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext)
                        .getUnreadModuleTypeCount("CHAT");
                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                intent.putExtra("Token",firebasetoken);
                intent.putExtra("Type", "Other");
                intent.putExtra("message", "hi");
                intent.putExtra("to_username", un);
                ChatDao.getInstance(mContext)
                        .deleteChat(CHAT_REFERENCE);
                mContext.startActivity(intent);

                dialog.dismiss();
                // Posted after the chat activity has been started and the dialog dismissed;
                // opening the chat does not wait on this reply.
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
     * Sends the user's own mobile as from_mobile and the given number as to_mobile; the reply is
     * handled by onWSResultEvent with this adapter as listener.
     */
    public void send_chat_link_sms(String number) {

        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
        cmd.addData("to_mobile", number);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this)
                .execute();
    }
}
