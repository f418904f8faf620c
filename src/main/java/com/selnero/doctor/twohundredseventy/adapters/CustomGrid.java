/*
 * Feeds a grid view with poll types: each cell shows the type's name and an image loaded from its
 * address, with the drawer background drawable passed along. Cells are recycled through
 * convertView, and both views are looked up and rebound every time.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.Poll_List;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * Poll types in a grid: each cell shows the type's image and name.
 */
public class CustomGrid extends BaseAdapter {

    private Context context;
    private ArrayList<Poll_List> data;
    private LayoutInflater inflater;

    public CustomGrid(Context context, ArrayList<Poll_List> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null; its size sets the number of cells.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when the grid offers no recycled cell.
            convertView = inflater.inflate(R.layout.poll_grid_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.grid_text);
        ImageView image = (ImageView) convertView.findViewById(R.id.grid_image);
        name.setText(data.get(position).getName());
        Util.loadImage(image, data.get(position).getImage(), R.drawable.left_drawer_bg);
        return convertView;
    }
}
