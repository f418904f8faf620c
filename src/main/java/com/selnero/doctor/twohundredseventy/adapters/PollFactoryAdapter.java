/*
 * Shows a list of polls, one row per PollFactory item, with its question text, response count,
 * action type and remaining time, all in a bold font. The response-count badge gets one of five
 * colours, cycling with the row position. The "participate" view opens PollResponseActivity for
 * the poll, and the "result" view opens Pollchart only when the poll has responses and, for
 * private polls, the stored role id allows it; otherwise it shows a toast. Every bind also replays
 * a scale-up animation on the row. Click handlers read the shared data list by position when
 * tapped, so it must not shrink while rows are on screen.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.PollResponseActivity;
import com.selnero.doctor.twohundredseventy.activities.Pollchart;
import com.selnero.doctor.twohundredseventy.datamodels.PollFactory;
import com.selnero.doctor.twohundredseventy.fragments.PollFactoryFragment;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.FontTypeface;

import java.util.ArrayList;

public class PollFactoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<PollFactory> data;
    PollFactoryFragment fragment;


    /*******************
     * Constructor
     ******************/
    public PollFactoryAdapter(Context context, ArrayList<PollFactory> data,
                              PollFactoryFragment fragment) {
        super();
        this.data = data;
        this.fragment=fragment;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /* *
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Final so the anonymous click listeners created during this bind can use it.
        final ViewHolder holder;

        // New rows are inflated and their views looked up once; recycled rows get the stored
        // holder back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(
                    R.layout.poll_list, parent,
                    false);

            holder.response_count = (TextView) convertView
                    .findViewById(R.id.response_count);
            holder.question_text = (TextView) convertView
                    .findViewById(R.id.question_text);
            holder.txtdays = (TextView) convertView
                    .findViewById(R.id.txtdays);
            holder.result = (TextView) convertView
                    .findViewById(R.id.result);
            holder.days = (TextView) convertView
                    .findViewById(R.id.days);
            holder.actiontype = (TextView) convertView
                    .findViewById(R.id.actiontype);
            holder.participate = (TextView) convertView
                    .findViewById(R.id.participate);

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

        // Set again on every bind so the listener captures the current position; a recycled view
        // would otherwise open the poll it showed earlier.
        holder.participate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, PollResponseActivity.class);
                i.putExtra("QUESTION_ID", data.get(position).getId());
                // The channel id is always sent as 0 from this list.
                i.putExtra("CHANNEL_ID", 0);
                context.startActivity(i);
            }
        });
        // This runs on every getView call, so rows scrolled back into view animate again, not just
        // newly added ones.
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.fab_scale_up);
        convertView.startAnimation(animation);
        // Positions map to colours in a cycle of five, e.g. position 7 gives 7 % 5 = 2 and so
        // mychannelstabcolor. Since position is never negative, one of the five branches always
        // runs, so a recycled badge always gets a new background.
        int color = position % 5;
        if (color == 2) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(context.getResources().getColor(R.color.mychannelstabcolor));
            // Corner radius 5 and a 1-pixel stroke in the fill colour; each branch builds its own
            // drawable, so rows never share one instance.
            gd.setCornerRadius(5);
            gd.setStroke(1, context.getResources().getColor(R.color.mychannelstabcolor));
            holder.response_count.setBackground(gd);
        } else if (color == 1) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(context.getResources().getColor(R.color.mysubscribertabcolor));
            gd.setCornerRadius(5);
            gd.setStroke(1, context.getResources().getColor(R.color.mysubscribertabcolor));
            holder.response_count.setBackground(gd);
        } else if (color == 3) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(context.getResources().getColor(R.color.channelfactorytabcolor));
            gd.setCornerRadius(5);
            gd.setStroke(1, context.getResources().getColor(R.color.channelfactorytabcolor));
            holder.response_count.setBackground(gd);
        } else if (color == 4) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(context.getResources().getColor(R.color.settingtabcolor));
            gd.setCornerRadius(5);
            gd.setStroke(1, context.getResources().getColor(R.color.settingtabcolor));
            holder.response_count.setBackground(gd);
        } else if (color == 0) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(context.getResources().getColor(R.color.dasboardtabcolor));
            gd.setCornerRadius(5);
            gd.setStroke(1, context.getResources().getColor(R.color.dasboardtabcolor));
            holder.response_count.setBackground(gd);
        }

        holder.result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact word PRIVATE, in any case, marks a private poll; a null value
                // would throw. For a private poll, role 5 gets the chart when there are responses,
                // role 1 gets a "private" toast, and any other role gets no response at all.
                if (data.get(position).getPoll_publish().equalsIgnoreCase("PRIVATE")) {
                    if (AppPreferences.getInstance(context).getRoleId() == 5) {
                        if (data.get(position).getResponse_count() > 0) {
                            Intent chartIntent = new Intent(context, Pollchart.class);
                            chartIntent.putExtra("QUESTION_ID", data.get(position).getId());
                            context.startActivity(chartIntent);
                        } else {
                            Toast.makeText(context, "No Poll Result Available Yet :) ", Toast.LENGTH_SHORT).show();
                        }
                    } else if (AppPreferences.getInstance(context).getRoleId() == 1) {
                        Toast.makeText(context, "Sorry! It`s Private :) ", Toast.LENGTH_SHORT).show();
                    }
                } else if (data.get(position).getResponse_count() > 0) {
                    Intent chartIntent = new Intent(context, Pollchart.class);
                    chartIntent.putExtra("QUESTION_ID", data.get(position).getId());
                    context.startActivity(chartIntent);
                } else {
                    Toast.makeText(context, "No Poll Result Available Yet :) ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Concatenating with an empty string makes the value into text, so a null action type
        // shows as the word "null".
        holder.actiontype.setText(""+data.get(position).getAction_type());
        holder.txtdays.setText(""+data.get(position).getLeft_time_int());
        // The number and its unit are in separate views, e.g. 3 in txtdays and the label string in
        // days.
        holder.days.setText(data.get(position).getLeft_time_string());
        // The same bold font is fetched from FontTypeface once per view on every bind.
        holder.days.setTypeface(FontTypeface.getTypeFace(context,"Roboto-Bold.ttf"));
        holder.txtdays.setTypeface(FontTypeface.getTypeFace(context,"Roboto-Bold.ttf"));
        holder.actiontype.setTypeface(FontTypeface.getTypeFace(context,"Roboto-Bold.ttf"));
        holder.response_count.setTypeface(FontTypeface.getTypeFace(context,"Roboto-Bold.ttf"));
        holder.question_text.setTypeface(FontTypeface.getTypeFace(context,"Roboto-Bold.ttf"));
        // Concatenating with an empty string is needed because setText with a bare int would be
        // taken as a resource id.
        holder.response_count.setText("" + data.get(position).getResponse_count());
        holder.question_text.setText("" + data.get(position).getQuestion_text());
        
        return convertView;
    }

    /**
     * The row count follows the current size of the shared list.
     */
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when items are inserted or removed.
        return position;
    }

    /**
     * Static, since it needs no reference to the adapter; it caches the seven row views for reuse.
     */
    private static class ViewHolder {
        private TextView question_text;
        private TextView result;
        private TextView response_count;
        private TextView actiontype;
        private TextView txtdays;
        private TextView participate;
        private TextView days;
    }

}
