/*
 * Lists support conversations in a RecyclerView, one row per SupportHistoryModel, showing the
 * user, app name, mobile number, an unread-count badge and a profile image. Each bind asks ChatDao
 * for the count linked to the row's chat reference. A row tap opens TextConference for that same
 * chat reference. The adapter reads rows by position from the list it was given, so changes to
 * that list appear only after the owner notifies the adapter.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.TextConference;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.SupportHistoryModel;

import java.util.ArrayList;

public class SupportHistoryAdapter extends RecyclerView.Adapter<SupportHistoryAdapter.ViewHolder> {

    private ArrayList<SupportHistoryModel> data;
    private LayoutInflater layoutInflater;
    private Context context;

    // data is passed into the constructor
    public SupportHistoryAdapter(Context context, ArrayList<SupportHistoryModel> data) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }



    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.support_history_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the support entry at this position to the view
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.username.setText(data.get(position).getUsername());
        holder.app_name.setText(data.get(position).getApp_name());
        holder.mobile.setText(data.get(position).getMobile());
        // The badge count comes from the local chat store on every bind, not from the model, so it
        // matches the store at the time the row is drawn.
        int notifyCount = ChatDao.getInstance(context)
                .getUniqueSupportCount(data.get(position).getChat_reference());
        // The text is set before the visibility check, so a recycled row never keeps an earlier
        // row's number. A count of 0 hides the badge entirely.
        holder.totaolcount.setText(notifyCount+"");
        if(notifyCount>0){
            holder.totaolcount.setVisibility(View.VISIBLE);
        }else {
            holder.totaolcount.setVisibility(View.GONE);
        }
        // The profile icon shows while the image loads.
        Glide.with(context)
                .load(data.get(position).getImage())
                .centerCrop()
                .placeholder(R.drawable.ic_profile)
                .fitCenter()
                  .into(holder.image);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView username, date,totaolcount, app_name, mobile;
        private ImageView image;
        private RelativeLayout rlMain;

        public ViewHolder(View v) {
            super(v);
            date = v.findViewById(R.id.date);
            totaolcount = v.findViewById(R.id.totaolcount);
            username = v.findViewById(R.id.username);
            app_name = v.findViewById(R.id.app_name);
            mobile = v.findViewById(R.id.mobile);
            image = v.findViewById(R.id.image);
            rlMain =v.findViewById(R.id.rlMain);
            // The listener reads getAdapterPosition at tap time rather than a position fixed at
            // creation, so it follows whatever row the recycled holder now shows. The extras carry
            // the chat reference and the app name, which serves as the screen title.
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, TextConference.class);
                    i.putExtra("chat_reference", data.get(getAdapterPosition()).getChat_reference());
                    i.putExtra("Title", data.get(getAdapterPosition()).getApp_name());
                    context.startActivity(i);
                }
            });
        }


    }
}
