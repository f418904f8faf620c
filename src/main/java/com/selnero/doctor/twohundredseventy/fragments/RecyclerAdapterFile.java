/*
 * Binds UnshareListModel rows, each with a name, mobile, id, Firebase token and app-availability
 * flag, into a RecyclerView and handles each row's actions. Each row shows the name and mobile
 * when present, and the app-availability flag picks between a Live Chat action and an Invite
 * action. Delete asks for confirmation, posts a delete_share request with the row id and tells the
 * owning DocumentSharedFileFrag to remove the row. Chat opens the Firebase MainActivity after
 * marking the conversation read, recounting the global unread total and deleting the stored chat.
 * Invite asks first, then opens the same chat and posts a request to text the contact a chat link.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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
 * Also listens for the replies to its own delete_share and send_chat_link_sms requests.
 */
class RecyclerAdapterFile extends RecyclerView.Adapter<RecyclerAdapterFile.CustomViewHolder> implements WSEventListener {
    /**
     * Kept as given by the caller; every click handler reads it by position at click time, not at
     * bind time.
     */
    private ArrayList<UnshareListModel> list;
    private Context mContext;
  /**
   * Receives removeItem after a delete is confirmed.
   */
  DocumentSharedFileFrag fragment;
    public RecyclerAdapterFile(Context context, ArrayList<UnshareListModel> feedItemList,DocumentSharedFileFrag fragment) {
        this.list = feedItemList;
        this.mContext = context;
        this.fragment=fragment;

    }

    /**
     * Sends the row id as drive_share_id with no response class, so the reply comes back to
     * onWSResultEvent.
     */
    public void unshaerfolder(int id) {
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Dismisses the Util progress dialog for every reply; a successful delete_share needs no
        // further step here because the row was already removed through the fragment.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("delete_share")) {

            }
        }
    }

    /**
     * Every row uses the same type, so onCreateViewHolder ignores viewType and inflates the one
     * contact layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View viewONE = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_detail_shared_contact_item, parent, false);
        RecyclerAdapterFile.CustomViewHolder rowONE = new RecyclerAdapterFile.CustomViewHolder(viewONE);
        return rowONE;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {

        // When Util.hasText rejects a name or number, its view is set to GONE, so it takes no
        // space in the row.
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
        // The match ignores case, so yes and YES both give Live Chat, with the chat button shown
        // and the SMS button hidden; any other value shows the SMS button under an Invite title.
        if (list.get(position).getIs_app_available().equalsIgnoreCase("YES")) {
            holder.imgDContactDelete.setVisibility(View.VISIBLE);
            holder.sms.setVisibility(View.GONE);
            holder.chattitle.setText("Live Chat");
            holder.chattitle.setVisibility(View.VISIBLE);

        } else {
            holder.imgDContactDelete.setVisibility(View.GONE);
            holder.sms.setVisibility(View.VISIBLE);
            holder.chattitle.setVisibility(View.VISIBLE);
            holder.chattitle.setText("Invite");


        }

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
     * Holds the latest confirmation dialog so the submit listener can dismiss it; opening another
     * one replaces the reference.
     */
    Dialog dialog3;

    /**
     * pos is fixed when the dialog opens, taken from getAdapterPosition at the moment delete was
     * tapped.
     */
    private void deletDialog(final int pos) {
        dialog3 = new Dialog(mContext);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.documentdeltedialog);
        dialog3.setCancelable(true);
        TextView submit = (TextView) dialog3.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The server request goes out first, using the id of the row the user confirmed,
                // and only then is the row removed locally.
                unshaerfolder(list.get(pos).getId());
               fragment.removeItem(pos);
                dialog3.dismiss();
            }
        });
        dialog3.show();
        dialog3.getWindow();
        // Window settings are applied after show: a transparent background, full width and height
        // that wraps the content.
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Looks up the row views once and installs click listeners that find the item through
     * getAdapterPosition at click time, rather than the position it was bound at.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView nummber, name ,chattitle;
        FrameLayout container;
        ImageView delete;
        private ImageButton imgDContactDelete, sms;

        public CustomViewHolder(View v) {
            super(v);
            nummber = (TextView) v.findViewById(R.id.nummber);
            name = (TextView) v.findViewById(R.id.name);
            chattitle = (TextView) v.findViewById(R.id.chattitle);
            delete = (ImageView) v.findViewById(R.id.delete);
            imgDContactDelete = (ImageButton) v.findViewById(R.id.imgDContactDelete);
                sms = (ImageButton) v.findViewById(R.id.sms);
            // delete is never shown or hidden in onBindViewHolder, so it keeps the visibility set
            // by the layout.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletDialog(getAdapterPosition());

                }
            });
            // This button is shown only for app users, yet the flag is checked again at click time
            // and either branch can run.
            imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // In this path the chat reference is built with the contact's mobile first and
                    // the user's own mobile second.
                    if (list.get(getAdapterPosition()).getIs_app_available().equalsIgnoreCase("YES")) {
                        // DO YOU WANT TO CHAT
                        String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(list.get(getAdapterPosition()).getShare_with_mobile(), AppPreferences.getInstance(mContext).getMobileNo(), 260);


                        // The intent carries the contact as To, the user's own mobile as From, the
                        // contact's Firebase token, a fixed Type of Other, a fixed opening message
                        // and the contact's name.
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("To", list.get(getAdapterPosition()).getShare_with_mobile());
                        ChatDao.getInstance(mContext).updateChatReadStatus(1, CHAT_REFERENCE);//it will set notification read and update unread count
                        // The global unread total is recounted from the database right after the
                        // read update, so it already counts the opened conversation as read.
                        AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");

                        intent.putExtra("From", (AppPreferences.getInstance(mContext).getMobileNo()));
                        intent.putExtra("Token", list.get(getAdapterPosition()).getFirebase_token());
                        intent.putExtra("Type", "Other");
                        intent.putExtra("message", "hi");
                        intent.putExtra("to_username", list.get(getAdapterPosition()).getName());
                        ChatDao.getInstance(mContext).deleteChat(CHAT_REFERENCE);//it will delete chat reference
                        // The activity starts only after the stored chat for this reference has
                        // been deleted.
                        mContext.startActivity(intent);

                    } else {
                        //MESSAGE TO INVITE FRIEND
                        show_chat_dialog(list.get(getAdapterPosition()).getShare_with_mobile(), list.get(getAdapterPosition()).getFirebase_token(), list.get(getAdapterPosition()).getName());
                    }

                }
            });
            // Same logic as the imgDContactDelete listener; since onBindViewHolder shows this
            // button only for non-app users, it normally takes the invite branch.
            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Duplicates the chat path above, so any change to the chat extras must be
                    // made in both listeners and in show_chat_dialog.
                    if (list.get(getAdapterPosition()).getIs_app_available().equalsIgnoreCase("YES")) {
                        // DO YOU WANT TO CHAT
                        String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(list.get(getAdapterPosition()).getShare_with_mobile(), AppPreferences.getInstance(mContext).getMobileNo(), 260);


                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("To", list.get(getAdapterPosition()).getShare_with_mobile());
                        ChatDao.getInstance(mContext).updateChatReadStatus(1, CHAT_REFERENCE);//it will set notification read and update unread count
                        AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");

                        intent.putExtra("From", (AppPreferences.getInstance(mContext).getMobileNo()));
                        intent.putExtra("Token", list.get(getAdapterPosition()).getFirebase_token());
                        intent.putExtra("Type", "Other");
                        intent.putExtra("message", "hi");
                        intent.putExtra("to_username", list.get(getAdapterPosition()).getName());
                        ChatDao.getInstance(mContext).deleteChat(CHAT_REFERENCE);//it will delete chat reference
                        mContext.startActivity(intent);

                    } else {
                        //MESSAGE TO INVITE FRIEND
                        show_chat_dialog(list.get(getAdapterPosition()).getShare_with_mobile(), list.get(getAdapterPosition()).getFirebase_token(), list.get(getAdapterPosition()).getName());
                    }

                }
            });

        }
    }

    /**
     * Builds a confirmation that names the contact; only Yes has side effects, while No and the
     * cross just dismiss.
     */
    private void show_chat_dialog(final String mobile, final String firebasetoken, String un) {
        Util.hideKeyBordOnStartup(mContext);
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        msg.setText("Do you want to invite " + un + " for live chat ?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the row listeners, the reference here puts the user's own mobile first
                // and the contact's second.
                String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(mContext).getMobileNo(), mobile, 260);
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("To", mobile);
                ChatDao.getInstance(mContext).updateChatReadStatus(1, CHAT_REFERENCE);//it will set notification read and update unread count
                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                intent.putExtra("From", (AppPreferences.getInstance(mContext).getMobileNo()));
                intent.putExtra("Token", firebasetoken);
                intent.putExtra("Type", "Other");
                intent.putExtra("message", "hi");
                intent.putExtra("to_username", un);
                ChatDao.getInstance(mContext).deleteChat(CHAT_REFERENCE);//it will delete chat reference
                // The chat opens first, then the dialog closes, then the SMS link request is
                // posted; the request does not wait for the chat screen.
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
     * Posts the user's own mobile as from_mobile and the given number as to_mobile; the reply
     * reaches onWSResultEvent, which only dismisses the progress dialog for this action.
     */
    public void send_chat_link_sms(String number) {

        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
        cmd.addData("to_mobile", number);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }
}
