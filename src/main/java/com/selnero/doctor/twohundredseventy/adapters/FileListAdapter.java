/*
 * Shows each document detail item as one line of text in the platform's single-line row. The text
 * is the item's toString, so what appears is whatever the model class returns there.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.datamodels.DocumentDetailListModel;

import java.util.ArrayList;

/** Rows of a folder's detail list. */
public class FileListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<DocumentDetailListModel> data;

    public FileListAdapter(Context context, ArrayList<DocumentDetailListModel> data) {
        this.context = context;
        this.data = data;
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

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            // The root of the platform's simple_list_item_1 layout is itself a TextView, which is
            // why the view is cast directly below without a lookup.
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view).setText(data.get(i).toString());
        return view;
    }
}
