/*
 * Shows milestone articles in a RecyclerView, each card with an image loaded by Glide and a title
 * and description rendered from HTML. Rows are bound by position with no click handling, and
 * getItemCount reads the list's size, so the list must not be null.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.MilestoneModel;

import java.util.ArrayList;

/**
 * The articles of one age band: picture, title and description (HTML).
 */
public class MilestoneAdaper extends RecyclerView.Adapter<MilestoneAdaper.ViewHolder> {

    private Context context;
    private ArrayList<MilestoneModel> data;

    public MilestoneAdaper(Context context, ArrayList<MilestoneModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.milestone_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MilestoneModel model = data.get(position);
        // Html.fromHtml turns the markup into styled text, so tags in the title and description
        // show as formatting rather than as raw text.
        holder.title.setText(Html.fromHtml(model.getTitle()));
        holder.description.setText(Html.fromHtml(model.getDescription()));
        // Glide shows the placeholder until the image arrives, and loading into a recycled
        // ImageView replaces the request made for its previous row.
        Glide.with(context).load(model.getImage()).placeholder(R.drawable.user_placeholder).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Not static, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, description;
        ImageView image;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            description = (TextView) v.findViewById(R.id.description);
            image = (ImageView) v.findViewById(R.id.image);
        }
    }
}
