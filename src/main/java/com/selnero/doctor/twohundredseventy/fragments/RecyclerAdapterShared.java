/*
 * Shows the contacts a folder is shared with as a list, and lets the user remove a share or start
 * or invite a chat from each row. Each row shows a name and a mobile number. Whether the contact
 * has the app decides if it offers "Live Chat" or "Invite". Removing a share and sending an invite
 * SMS both go to the server through WSInteraction, with this adapter as the listener, so both
 * replies arrive in onWSResultEvent. Opening a chat updates the local ChatDao records and the
 * global unread count before MainActivity starts.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDdelete_share;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * Also acts as the WSEventListener for its own server calls, so it gets the results of both the
 * delete and the SMS commands.
 */
class RecyclerAdapterShared extends RecyclerView.Adapter<RecyclerAdapterShared.CustomViewHolder> implements WSEventListener {

    /**
     * Holds the list reference passed in by the fragment. Positions used in this adapter index
     * directly into it.
     */
    private ArrayList<UnshareListModel> list;

    private Context mContext;
    /**
     * Reused for each remove confirmation; every call to deletDialog replaces it with a new
     * Dialog.
     */
    Dialog dialog3;

    /**
     * Told to remove a row as soon as a delete is confirmed.
     */
    DocumentSharedFolderFrag fragment;

    public RecyclerAdapterShared(Context context, ArrayList<UnshareListModel> feedItemList, DocumentSharedFolderFrag fragment) {
        this.list = feedItemList;
        this.mContext = context;
        this.fragment = fragment;
    }

    /**
     * Every row uses the same layout, so onCreateViewHolder ignores the viewType it gets.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewONE = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_detail_shared_contact_item, parent, false);
        CustomViewHolder rowONE = new CustomViewHolder(viewONE);
        return rowONE;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {

        // The name is shown only when Util.hasText returns true; otherwise the view is
        // hidden. The number below follows the same rule.
        if (Util.hasText(list.get(position).getName())) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(list.get(position).getName());
        } else {
            holder.name.setVisibility(View.GONE);
        }

        if (Util.hasText(list.get(position).getShare_with_mobile())) {
            holder.nummber.setText("" + list.get(position).getShare_with_mobile());
            holder.nummber.setVisibility(View.VISIBLE);
        } else {
            holder.nummber.setVisibility(View.GONE);
        }

        // The check ignores case, so "yes" or "Yes" also count as having the app. Such rows show
        // the chat button and the "Live Chat" title. All other rows show the SMS button and
        // "Invite".
        if (list.get(position).getIs_app_available().equalsIgnoreCase("YES")) {
            holder.imgDContactDelete.setVisibility(View.VISIBLE);
            holder.sms.setVisibility(View.GONE);
            holder.chattitle.setText("Live Chat");
            holder.chattitle.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.imgDContactDelete.setVisibility(View.GONE);
            holder.sms.setVisibility(View.VISIBLE);
            holder.chattitle.setVisibility(View.VISIBLE);
            holder.chattitle.setText("Invite");
        }

    }

    /**
     * Plays the platform slide-in-left animation on the container; the position argument is not
     * read.
     */
    private void setAnimation(FrameLayout container, int position) {
        Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
        container.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the row views once and wires the click handlers. Each handler reads
     * getAdapterPosition() when clicked, so it acts on the row's current position rather than the
     * one it was bound at.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView nummber;
        TextView name,chattitle;
        ImageView delete;
        private ImageButton imgDContactDelete;
        private ImageButton sms;

        FrameLayout container;

        public CustomViewHolder(View v) {
            super(v);
            nummber = (TextView) v.findViewById(R.id.nummber);
            name = (TextView) v.findViewById(R.id.name);
            chattitle = (TextView) v.findViewById(R.id.chattitle);
            delete = (ImageView) v.findViewById(R.id.delete);
            imgDContactDelete = (ImageButton) v.findViewById(R.id.imgDContactDelete);
            sms = (ImageButton) v.findViewById(R.id.sms);
            // Asks for confirmation first; nothing is sent to the server until the user confirms.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletDialog(getAdapterPosition());

                }
            });

            // Uses the same branching as the sms handler. Because onBindViewHolder shows this
            // button only on app-available rows, a click normally goes to the chat path.
            imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(getAdapterPosition()).getIs_app_available().equalsIgnoreCase("YES")) {

                        String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(list.get(getAdapterPosition()).getShare_with_mobile(), AppPreferences.getInstance(mContext).getMobileNo(), 260);

                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("To", list.get(getAdapterPosition()).getShare_with_mobile());
                        // The conversation is marked read before the global unread count is read
                        // back from ChatDao, so the count already leaves this chat out.
                        ChatDao.getInstance(mContext).updateChatReadStatus(1, CHAT_REFERENCE);
                        AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                        intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                        intent.putExtra("Token", list.get(getAdapterPosition()).getFirebase_token());
                        intent.putExtra("Type", "Other");
                        intent.putExtra("message", "hi");
                        intent.putExtra("to_username", list.get(getAdapterPosition()).getName());
                        // The local chat record for this reference is deleted after the read
                        // status and count are updated, and before MainActivity starts.
                        ChatDao.getInstance(mContext).deleteChat(CHAT_REFERENCE);

                        mContext.startActivity(intent);
                    }
                    else {
                        // For contacts without the app, asks whether to invite them instead of
                        // opening the chat directly.
                        show_chat_dialog(list.get(getAdapterPosition()).getShare_with_mobile(), list.get(getAdapterPosition()).getFirebase_token(), list.get(getAdapterPosition()).getName());
                    }


                }
            });

            // This button is visible only on rows without the app, so a click normally leads to
            // show_chat_dialog.
            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(getAdapterPosition()).getIs_app_available().equalsIgnoreCase("YES")) {

                        String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(list.get(getAdapterPosition()).getShare_with_mobile(), AppPreferences.getInstance(mContext).getMobileNo(), 260);

                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("To", list.get(getAdapterPosition()).getShare_with_mobile());
                        ChatDao.getInstance(mContext).updateChatReadStatus(1, CHAT_REFERENCE);
                        AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                        intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                        intent.putExtra("Token", list.get(getAdapterPosition()).getFirebase_token());
                        intent.putExtra("Type", "Other");
                        intent.putExtra("message", "hi");
                        intent.putExtra("to_username", list.get(getAdapterPosition()).getName());
                        ChatDao.getInstance(mContext).deleteChat(CHAT_REFERENCE);

                        mContext.startActivity(intent);
                    }
                    else {
                        show_chat_dialog(list.get(getAdapterPosition()).getShare_with_mobile(), list.get(getAdapterPosition()).getFirebase_token(), list.get(getAdapterPosition()).getName());
                    }
                }
            });
        }


    }

    /**
     * pos is fixed when the dialog opens. Confirming sends the delete and removes the row straight
     * away, without waiting for the server. A failed delete only shows the toast in
     * onWSResultEvent; the row is not put back.
     */
    private void deletDialog(final int pos) {

        dialog3 = new Dialog(mContext);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.documentdeltedialog);
        dialog3.setCancelable(true);

        TextView submit = (TextView) dialog3.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share id is read before removeItem runs, while pos still points to the row
                // that was confirmed.
                unshaerfolder(list.get(pos).getId());
                fragment.removeItem(pos);
                dialog3.dismiss();

            }
        });
        dialog3.show();
        dialog3.getWindow();

        // A transparent window background and full-width layout let the dialog layout draw its own
        // frame; these calls come after show().
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sends the share id as "drive_share_id" in a POST. The reply comes back to onWSResultEvent
     * with action "delete_share".
     */
    public void unshaerfolder(int id) {

        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id", id);

        WSInteraction interaction = WSInteraction
                .getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);

        interaction.execute();

    }

    /**
     * Dismisses the shared progress dialog on every reply, including replies to
     * send_chat_link_sms. Only a failed "delete_share" reports anything to the user. A successful
     * delete needs no further step, because the row was already removed when the delete was
     * confirmed.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("delete_share")) {
            }
        } else if ("delete_share".equals(nResponse.action)) {
            Toast.makeText(mContext, "Could not remove the share. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Confirms an invite to a contact without the app. "yes" opens the chat screen and also asks
     * the server to text the contact a chat link. "no" and the cross only close the dialog.
     */
    private void show_chat_dialog(final String mobile, final String firebasetoken, final String un) {
        Util.hideKeyBordOnStartup(mContext);
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);

        // un is concatenated as given. For example, the name Sam gives "Do you want to invite Sam
        // for live chat ?".
        msg.setText("Do you want to invite " + un + " for live chat ?");


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reference is built with the user's own number first and the contact's number
                // second, then used for the same read, count and delete steps as the row handlers.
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
                // The SMS request goes out after the chat activity starts and the dialog closes.
                // Its reply only clears the progress dialog in onWSResultEvent.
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
     * Sends the user's stored number as "from_mobile" and the contact's number as "to_mobile" in a
     * POST.
     */
    public void send_chat_link_sms(String number) {

        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
        cmd.addData("to_mobile", number);
        WSInteraction interaction = WSInteraction
                .getInstance("post", cmd.getJsonData(),
                        cmd.getCmd(), null, this);
        interaction.execute();

    }


}
