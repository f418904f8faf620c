/*
 * Lists chat contacts in a plain list view and opens a conversation when one is tapped. getView
 * binds each contact and reads its unread count from the local chat store through a conversation
 * reference built from the user's own mobile and the contact's mobile. The user's own entry is
 * shown without the chat title or button and ignores taps. openChat builds the same reference,
 * updates the stored read state and the global unread chat count, starts the chat screen and
 * rebinds the list so the counts are read again.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatUserListModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * The people the user chats with, each with its unread count; a tap opens the chat.
 */
public class ChatUserListADapter extends BaseAdapter {
    private ArrayList<ChatUserListModel> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public ChatUserListADapter(Context context, ArrayList<ChatUserListModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.firebase_chat_list_row, parent, false);
            holder.txtName = (TextView) convertView.findViewById(R.id.service_name);
            holder.imgVIcon = (CircleImageView) convertView.findViewById(R.id.imgVIcon);
            holder.designation = (TextView) convertView.findViewById(R.id.designation);
            holder.unreadcount = (TextView) convertView.findViewById(R.id.unreadcount);
            holder.chattitle = (TextView) convertView.findViewById(R.id.chattitle);
            holder.chat = (ImageButton) convertView.findViewById(R.id.imgDContactDelete);
            holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
            // Date, time, SMS and call views are hidden only at inflation; nothing here shows them
            // again, so recycled rows keep them hidden.
            convertView.findViewById(R.id.date).setVisibility(View.GONE);
            convertView.findViewById(R.id.time).setVisibility(View.GONE);
            convertView.findViewById(R.id.sms).setVisibility(View.GONE);
            convertView.findViewById(R.id.call).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChatUserListModel user = data.get(position);
        final String own = AppPreferences.getInstance(context).getMobileNo();
        // The count is fetched from the chat store on every bind, so it follows the store after
        // notifyDataSetChanged without any change to the model.
        int unread = ChatDao.getInstance(context).getUnReadCount(Util.create_firebase_reference(own, user.getMobile(), 260));
        // A count of zero hides the badge, though its text is still set.
        holder.unreadcount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unreadcount.setText("" + unread);
        holder.txtName.setText(user.getUsername());
        holder.designation.setText(user.getMobile());
        com.selnero.doctor.twohundredseventy.utilities.Util.loadImage(holder.imgVIcon, user.getImage(), R.drawable.defoult_img1);
        // The user's own entry is matched by mobile number, ignoring case.
        boolean self = own.equalsIgnoreCase(user.getMobile());
        holder.chattitle.setVisibility(self ? View.GONE : View.VISIBLE);
        holder.chattitle.setText("" + context.getString(R.string.livevhat));
        holder.chat.setVisibility(self ? View.GONE : View.VISIBLE);
        // One listener serves both the row and the chat button; it compares the mobile again, so
        // taps on the user's own entry do nothing.
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!own.equalsIgnoreCase(user.getMobile())) {
                    openChat(user);
                }
            }
        };
        holder.rlItem.setOnClickListener(open);
        holder.chat.setOnClickListener(open);
        return convertView;
    }

    private void openChat(ChatUserListModel user) {
        // Built with the same arguments as in getView, so both calls address the same
        // conversation.
        String own = AppPreferences.getInstance(context).getMobileNo();
        String reference = Util.create_firebase_reference(own, user.getMobile(), 260);
        ChatDao.getInstance(context).updateChatReadStatus(1, reference);
        // Recomputed after the read status is updated, so the global count is taken with this
        // conversation marked read.
        AppGlobals.totalChatNotificationCount = ChatDao.getInstance(context).getUnreadModuleTypeCount("CHAT");
        // deleteChat runs only after the global count has been taken.
        ChatDao.getInstance(context).deleteChat(reference);
        Intent intent = new Intent(context, MainActivity.class);
        // To is the contact and From is the user's own mobile; the chat screen reads these keys.
        intent.putExtra("To", user.getMobile());
        intent.putExtra("From", own);
        intent.putExtra("Token", user.getFirebase_token());
        intent.putExtra("Type", "Other");
        intent.putExtra("message", "hi");
        intent.putExtra("to_username", user.getUsername());
        intent.putExtra("PROFILE", user.getImage());
        context.startActivity(intent);
        // Rebinds the rows so their unread badges are read from the store again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        private TextView txtName;
        private TextView designation;
        private TextView unreadcount;
        private TextView chattitle;
        private CircleImageView imgVIcon;
        private ImageButton chat;
        private RelativeLayout rlItem;
    }
}
