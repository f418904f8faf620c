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
import com.selnero.doctor.twohundredseventy.activities.MessageActivity;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;

import java.util.ArrayList;

public class GroupNotifyAdapter extends BaseAdapter {
    private ArrayList<ChatModel> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public GroupNotifyAdapter(Context context, ArrayList<ChatModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.notification_list_item, parent, false);
            holder.message=(TextView)convertView.findViewById(R.id.message);
            holder.type=(TextView)convertView.findViewById(R.id.type);
            holder.chat=(TextView)convertView.findViewById(R.id.chat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (data.get(position).getIs_read().equalsIgnoreCase("0")) {
            blink(holder.chat);
            holder.chat.setVisibility(View.VISIBLE);
        }
        else {
            holder.chat.setVisibility(View.GONE);
            removeblink(holder.chat);
        }

        final ViewHolder clickHolder = holder;
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeblink(clickHolder.chat);
                clickHolder.chat.setVisibility(View.GONE);
                Intent intent=new Intent(context, MessageActivity.class);
                intent.putExtra("ID",data.get(position).getChannel_id());
                intent.putExtra("PARENT","notification");
                context.startActivity(intent);
                ChatDao.getInstance(context).updateReadStatus(1,data.get(position).getNotification_id(),0);
                ChatDao.getInstance(context).deleteOther(data.get(position).getNotification_id());
            }
        });

        holder.message.setText(data.get(position).getModule_title());
        String type=data.get(position).getModule_type().replace("_"," ");
        holder.type.setText(type);
        return convertView;
    }

    public void blink(TextView textview) {
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
        textview.startAnimation(myFadeInAnimation);
    }

    public void removeblink(TextView textview) {
        textview.clearAnimation();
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
        private TextView message;
        private TextView type;
        private TextView chat;
    }

}
