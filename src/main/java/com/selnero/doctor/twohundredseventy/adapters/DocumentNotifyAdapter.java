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
import com.selnero.doctor.twohundredseventy.activities.DocumentActivity;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;

import java.util.ArrayList;

/**
 * Notification list. Unread items show a blinking chat label. Tapping the label opens
 * DocumentActivity and updates the stored notification.
 */
public class DocumentNotifyAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<ChatModel> data;

    public DocumentNotifyAdapter(Context context, ArrayList<ChatModel> data) {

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Rows are recycled, and the ViewHolder rides in the view tag so the findViewById lookups
        // happen only once per row view.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.notification_list_item, parent, false);

            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.chat = (TextView) convertView.findViewById(R.id.chat);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // is_read "0" means unread. Both branches set visibility and animation, because a recycled
        // row would otherwise keep the label or the blink of the item it showed before.
        if (data.get(position).getIs_read().equalsIgnoreCase("0"))
        {
            blink(holder.chat);
            holder.chat.setVisibility(View.VISIBLE);

        }else
        {

            holder.chat.setVisibility(View.GONE);
            removeblink(holder.chat);
        }
        final ViewHolder clickHolder=holder;

        // The listener is replaced on every bind so it captures the position of the item now
        // shown.
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label is hidden and its blink stopped right away, before the activity
                // starts.
                removeblink(clickHolder.chat);
                clickHolder.chat.setVisibility(View.GONE);

                Intent intent = new Intent(context, DocumentActivity.class);
                intent.putExtra("MOBILE", "");
                context.startActivity(intent);

                // Only the stored record for this notification_id changes here. The item in data
                // keeps its is_read value until the list is reloaded.
                ChatDao.getInstance(context).updateReadStatus(1,data.get(position).getNotification_id(),0);
                ChatDao.getInstance(context).deleteOther(data.get(position).getNotification_id());

            }

        });
        holder.message.setText(data.get(position).getModule_title());
        // Underscores become spaces for display, e.g. "new_file" becomes "new file".
        String notification_type = data.get(position).getModule_type().replace("_", " ");
        holder.type.setText(notification_type);

        return convertView;
    }
    public void blink(TextView textview)
    {

         // The animation is loaded fresh on each call, so every view gets its own instance.
         Animation blinkanimation= AnimationUtils.loadAnimation(context,R.anim.blink);

        textview.startAnimation(blinkanimation);
    }
    public void removeblink(TextView textview)
    {
        // Stops a running blink. This has no effect if none is running.
        textview.clearAnimation();
    }

    class ViewHolder {
        private TextView message, type,chat;
    }

}
