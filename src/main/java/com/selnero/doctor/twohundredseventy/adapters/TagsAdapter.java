/*
 * Shows each string of the list as a chip from the tags_item layout. The list is kept by
 * reference, so changes the caller makes show after it notifies the adapter.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;

import java.util.List;

/** Chips of plain texts (the blocked slots). */
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.CustomViewHolder> {
    private List<String> names;
    private Context mContext;

    public TagsAdapter(Context context, List<String> names) {
        this.mContext = context;
        this.names = names;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tags_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        holder.text.setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached for it.
        return names != null ? names.size() : 0;
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        /**
         * Protected, so subclasses can reach the text view.
         */
        protected TextView text;

        public CustomViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.tagstext);
        }
    }
}
