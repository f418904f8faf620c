/*
 * Shows poll responses as rows from two parallel lists, putting each data string in the mobnumber
 * view next to the option text at the same index and a 1-based serial number. The row count comes
 * from data alone, so option must hold at least as many entries as data, or binding throws
 * IndexOutOfBoundsException. Every bind replays a scale-up animation on the row.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.fragments.PollFactoryFragment;

import java.util.ArrayList;

public class PollResponseAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<String> data;
    PollFactoryFragment fragment;
    LinearLayout ll;
    private EditText[] multipleinputsedittext;
    TextView tv;
    ArrayList<String> option;

    /*******************
     * Constructor
     ******************/
    public PollResponseAdapter(Context context, ArrayList<String> data, ArrayList<String> option) {
        super();
        this.data = data;
        this.context = context;
        this.option=option;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /* *
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // Inflation and view lookups happen only for new rows; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(
                    R.layout.pollresponselistlayout, parent,
                    false);

            holder.indexno = (TextView) convertView
                    .findViewById(R.id.indexno);

            holder.mobnumber = (TextView) convertView
                    .findViewById(R.id.mobnumber);
            ll = (LinearLayout) convertView
                    .findViewById(R.id.mcqanswer);

            holder.optitext = (TextView) convertView
                    .findViewById(R.id.optiontext);

            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.callOnClick();
                }
            };

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions are 0-based, so the serial shown is position + 1, e.g. the first row shows
        // "1".
        holder.indexno.setText(""+(position+1));
        // Reads option at the same index as data.
        holder.optitext.setText(option.get(position));


        // A null entry in data throws here when toString is called.
        holder.mobnumber.setText(data.get(position).toString());
        // Runs again on each rebind, including rows scrolled back into view.
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.fab_scale_up);
        convertView.startAnimation(animation);

        

        return convertView;
    }

    @Override
    public int getCount() {
        // Only data decides the row count, which is why option must be at least as long.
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

    /**
     * Caches the three text views that each bind fills in.
     */
    private static class ViewHolder {
        private TextView indexno;
        private TextView optitext;
        private TextView mobnumber;
    }

}
