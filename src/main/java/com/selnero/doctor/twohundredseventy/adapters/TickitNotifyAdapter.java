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
import com.selnero.doctor.twohundredseventy.activities.ComplaintDashboard;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;

import java.util.ArrayList;

/**
 * Notification list. Unread items show a blinking chat button that opens ComplaintDashboard.
 */
public class TickitNotifyAdapter extends BaseAdapter {

    private ArrayList<ChatModel> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public TickitNotifyAdapter(Context context, ArrayList<ChatModel> data) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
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
        return position;
    }

    class ViewHolder {
        private TextView message, type, chat;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.notification_list_item, parent, false);
            holder.message = convertView.findViewById(R.id.message);
            holder.type = convertView.findViewById(R.id.type);
            holder.chat = convertView.findViewById(R.id.chat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An is_read value of "0" means unread, which starts the blink. Otherwise the animation is
        // cleared as well, because a recycled view may still be blinking from another row.
        if (data.get(position).getIs_read().equalsIgnoreCase("0")) {
            blink(holder.chat);
            holder.chat.setVisibility(View.VISIBLE);
        } else {
            holder.chat.setVisibility(View.GONE);
            removeblink(holder.chat);
        }
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button and updates the read status in ChatDao before opening the
                // dashboard.
                removeblink(holder.chat);
                holder.chat.setVisibility(View.GONE);
                Intent intent = new Intent(context, ComplaintDashboard.class);
                ChatDao.getInstance(context)
                        .updateReadStatus(1,data.get(position).getNotification_id(), 0);
                context.startActivity(intent);
            }
        });
        // Set title
        holder.message.setText(data.get(position).getModule_title());
        // Underscores in the module type are shown as spaces, so "new_ticket" becomes "new
        // ticket".
        String str = data.get(position).getModule_type().replace("_", " ");
        holder.type.setText(str);
        return convertView;

    }

    /**
     * Loads R.anim.blink on each call and starts it on the view. removeblink stops it by clearing
     * the animation.
     */
    public void blink(TextView view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink);
        view.startAnimation(anim);
    }

    public void removeblink(TextView view) {
        view.clearAnimation();
    }
}
