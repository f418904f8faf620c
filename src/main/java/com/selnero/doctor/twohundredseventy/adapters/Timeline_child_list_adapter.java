/*
 * Shows each child from a TimeLine list in a RecyclerView as a name and a round profile picture.
 * Rows are inflated from timeline_child_list_layout and sized to their content. Each bind reads
 * the item's name and profile image, passing baby_image to Util.loadImage.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.TimeLine;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class Timeline_child_list_adapter extends RecyclerView.Adapter<Timeline_child_list_adapter.CustomViewHolder> {
    private List<TimeLine> feedItemList;
    private Context mContext;
    static int position;

    public Timeline_child_list_adapter(Context context,List<TimeLine> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.timeline_child_list_layout, null, false);
        // Both dimensions wrap the content. The layout params are set here because inflating with
        // a null parent does not apply the XML root's params.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    public
    static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView child_name;
        CircleImageView child_profile;
        public CustomViewHolder(View view) {
            super(view);
            this.child_name = (TextView) view.findViewById(R.id.child_name);
            this.child_profile = (CircleImageView) view.findViewById(R.id.child_image);
        }
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // Only the name and the picture are bound. No listeners are set, so the rows here do not
        // respond to taps.
        TimeLine feedItem = feedItemList.get(i);
        String image = feedItem.getChild_profile();
        String child_name = feedItem.getChild_name();
        Util.loadImage(customViewHolder.child_profile, image, R.drawable.baby_image);
        customViewHolder.child_name.setText(child_name);




    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

}
