/*
 * Base for ListView-style adapters in which every row inflates one layout resource and a subclass
 * fills it in bind. Views are recycled, so bind receives both fresh and reused rows and must set
 * every field it uses.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list whose rows all use one layout, each filled from its item.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
    private ArrayList<T> data;
    private LayoutInflater layoutInflater;
    private int layout;

    protected RowAdapter(Context context, ArrayList<T> data, int layout) {
        this.data = data;
        this.layout = layout;
        layoutInflater = LayoutInflater.from(context);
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
        // The id is just the position, so ids do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when the list has no recycled row to offer.
        if (convertView == null) {
            convertView = layoutInflater.inflate(layout, parent, false);
        }
        bind(convertView, data.get(position));
        return convertView;
    }

    /**
     * Runs on each getView call, once per row shown, whether that row is new or reused.
     */
    protected abstract void bind(View row, T item);
}
