/*
 * Feeds a ListView with chat notification rows, each showing the module title, the module type and
 * a chat label. getView reuses row views through a tag-stored holder. Unread rows (is_read "0")
 * show a blinking chat label. Tapping the label stops the blink, marks the notification read
 * through ChatDao and opens the chat screen with the module type id.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;

import java.util.ArrayList;

public class NotifyTabAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<ChatModel> data;
    private Context context;

    public NotifyTabAdapter(Context context, ArrayList<ChatModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.notification_list_item, parent, false);
            holder.message = view.findViewById(R.id.message);
            holder.type = view.findViewById(R.id.type);
            holder.chat = view.findViewById(R.id.chat);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set visibility and the animation because recycled views can carry a blink
        // left over from an earlier unread row.
        if (data.get(position).getIs_read().equalsIgnoreCase("0")){
                blink(holder.chat);
                holder.chat.setVisibility(View.VISIBLE);
            }else {
                holder.chat.setVisibility(View.GONE);
                removeblink(holder.chat);
            }


        // The listener is replaced on every bind, so the captured position always matches the row
        // this view currently shows.
        holder.chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeblink(holder.chat);
                    holder.chat.setVisibility(View.GONE);
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("ID", data.get(position).getModule_type_id());
                    // Marks the notification read in the local store before the activity starts;
                    // the label is hidden immediately rather than waiting for the list to rebind.
                    ChatDao.getInstance(context).updateReadStatus(1, data.get(position).getNotification_id(), 0);
                    context.startActivity(intent);
                }
            });

            holder.message.setText(data.get(position).getModule_title());
            // Underscores become spaces for display, so a type of "NEW_EVENT" is shown as "NEW
            // EVENT".
            String txt = data.get(position).getModule_type().replace("_", " ");
            holder.type.setText(txt);

            return view;
    }

    /**
     * The animation is loaded again on every call and started on the given view.
     */
    public void blink(TextView recordingTxt) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.blink);
        recordingTxt.startAnimation(animation);
    }

    public void removeblink(TextView recordingTxt) {
        recordingTxt.clearAnimation();
    }

    class ViewHolder {
        private TextView message, type, chat;
    }
}
