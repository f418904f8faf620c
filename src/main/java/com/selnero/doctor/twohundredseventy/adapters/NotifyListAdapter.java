/*
 * Shows notification rows in a RecyclerView and, for chat notifications, opens the conversation
 * with the sender. onBindViewHolder fills the title, description and readable type and sets a
 * click listener. The click looks the item up by the holder's current position, starts the chat
 * screen with the sender as recipient and the user's own mobile as sender, and then asks the host
 * fragment to remove that entry.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.twohundredseventy.fragments.ChatNotifyFragment;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;

import java.util.ArrayList;

/**
 * Unread notifications: title, description and type. A chat notification opens its conversation
 * with the sender and is then marked read through the fragment.
 */
public class NotifyListAdapter extends RecyclerView.Adapter<NotifyListAdapter.NotifyViewHolder> {
    private Context context;
    private ArrayList<ChatModel> data;
    private ChatNotifyFragment fragment;

    public NotifyListAdapter(Context context, ArrayList<ChatModel> data, ChatNotifyFragment fragment) {
        this.context = context;
        this.data = data;
        this.fragment = fragment;
    }

    @Override
    public NotifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotifyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_notify_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final NotifyViewHolder holder, int position) {
        ChatModel model = data.get(position);
        holder.title.setText(model.getModule_title());
        holder.description.setText(model.getModule_description());
        // Underscores become spaces, so a type such as "NEW_MESSAGE" reads "NEW MESSAGE".
        holder.type.setText(model.getModule_type().replace("_", " "));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of being captured at bind, because
                // earlier removals can shift rows; NO_POSITION means the holder is no longer laid
                // out, and the click is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                ChatModel chat = data.get(pos);
                // Only notifications with both a chat reference and a sender number open a chat; a
                // tap on any other does nothing.
                if (chat.getChat_reference() != null && chat.getFrom_number() != null) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("To", chat.getFrom_number());
                    // The user's own mobile comes from app preferences, while the notification's
                    // sender becomes the recipient.
                    intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                    intent.putExtra("Token", chat.getFirebase_token());
                    intent.putExtra("Type", "Other");
                    intent.putExtra("message", "hi");
                    intent.putExtra("to_username", chat.getTo_username());
                    context.startActivity(intent);
                    // Removal happens after the chat screen starts, using the same click-time
                    // position.
                    fragment.remove(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is read without a null check, so data must be set.
        return data.size();
    }

    public static class NotifyViewHolder extends RecyclerView.ViewHolder {
        TextView title, description, type;

        public NotifyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.notify_title);
            description = (TextView) itemView.findViewById(R.id.notify_description);
            type = (TextView) itemView.findViewById(R.id.notify_type);
        }
    }
}
