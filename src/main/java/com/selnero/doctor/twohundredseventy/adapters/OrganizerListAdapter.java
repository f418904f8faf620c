/*
 * Fills a ListView with event organisers, binding each row's photo, name and mobile number from
 * the model list. Row views are recycled through a holder stored in the view's tag, so each field
 * is looked up once per inflated row. The photo loads through Util.loadImage, with defoult_img1 as
 * the placeholder.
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
import com.selnero.doctor.twohundredseventy.datamodels.OrganiserListModel;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class OrganizerListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    ArrayList<OrganiserListModel> data;

    public OrganizerListAdapter(Context context, ArrayList<OrganiserListModel> alImage) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        data = alImage;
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
        // The row position serves as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.event_organizer_list_item, parent, false);
            holder.orgimg1 = convertView.findViewById(R.id.orgimg1);
            holder.orgname1 = convertView.findViewById(R.id.orgname1);
            holder.orgnum = convertView.findViewById(R.id.orgnum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is rebound on each call, so recycled rows never keep a previous organiser's
        // data.
        Util.loadImage(holder.orgimg1,data.get(position).getImage(),R.drawable.defoult_img1);
        holder.orgname1.setText(data.get(position).getName());
        holder.orgnum.setText(data.get(position).getMobile());
        return convertView;
    }

    private class ViewHolder {
        private ImageView orgimg1;
        private TextView orgname1, orgnum;
    }

}
