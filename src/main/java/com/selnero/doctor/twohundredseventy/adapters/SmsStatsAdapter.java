/*
 * Shows a log of sent SMS entries, each with name, number, module type, date, time and a delivery
 * status. The status text goes into the "type" view, green when it equals "SUCCESS" ignoring case
 * and the accent colour otherwise. The status view, the card and the image are hidden on every
 * bind. An info icon on each row opens a tooltip through Util.ShowToolTip, listing two help
 * strings and that entry's message text.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.SmsStatModel;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class SmsStatsAdapter extends RecyclerView.Adapter<SmsStatsAdapter.ViewHolder> {

    private ArrayList<SmsStatModel> data;
    private LayoutInflater layoutInflater;
    private Context context;

    //constructor
    public SmsStatsAdapter(Context context, ArrayList<SmsStatModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(
                R.layout.sms_stats_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        holder.name.setText(data.get(position).getName());
        // The status is written to two text views, but only "type" stays visible, so that is the
        // one users see.
        holder.status.setText(data.get(position).getStatus());
        // Visibility is reset on every bind, so recycled rows cannot carry another state.
        holder.status.setVisibility(View.GONE);
        holder.type.setVisibility(View.VISIBLE);
        holder.crd.setVisibility(View.GONE);
        holder.img.setVisibility(View.GONE);
        holder.type.setText(data.get(position).getStatus());
        // For example, "Success" gets green, while "FAILED" or "pending" gets the accent colour.
        if (data.get(position).getStatus().equalsIgnoreCase("SUCCESS")) {
            holder.type.setTextColor(context.getResources().getColor(R.color.green_color));
        } else {
            holder.type.setTextColor(context.getResources().getColor(R.color.colorAccentSetting));
        }
        holder.date.setText(data.get(position).getDate());
        holder.time.setText(data.get(position).getTime());
        holder.number.setText(data.get(position).getMobile());
        holder.module_type.setText(data.get(position).getModule_type());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView tooltip;
        private TextView name, status, date, time, number, module_type;
        private TextView type;
        ImageView img, rupee;
        CardView crd;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            status = (TextView) itemView.findViewById(R.id.sms_count);
            crd = (CardView) itemView.findViewById(R.id.crd);
            date = (TextView) itemView.findViewById(R.id.date);
            time = (TextView) itemView.findViewById(R.id.time);
            number = (TextView) itemView.findViewById(R.id.number);
            module_type = (TextView) itemView.findViewById(R.id.module_type);
            type = (TextView) itemView.findViewById(R.id.type);
            tooltip = (ImageView) itemView.findViewById(R.id.tooltip);
            img = (ImageView) itemView.findViewById(R.id.img);

            // The adapter position is read at click time, so the tooltip shows the message of the
            // row now displayed. The lines appear in order: the two fixed help strings, then the
            // message text.
            tooltip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> info = new ArrayList<String>();
                    info.add(context.getString(R.string.sms_help1));
                    info.add(context.getString(R.string.sms_help2));
                    info.add(data.get(getAdapterPosition()).getMessage_text());

                    Util.ShowToolTip(context, "Message Description", info);
                }
            });

        }
    }
}
