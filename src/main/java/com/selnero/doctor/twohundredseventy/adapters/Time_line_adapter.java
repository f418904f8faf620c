/*
 * Groups timeline entries into month rows once, at construction, and binds each row to a new day
 * adapter: a vertical list for "personal" and a pager for any other type. A touch listener on the
 * outer RecyclerView records the last row pressed. day_adapters maps each bound row position to
 * its day adapter. Together these route a share result handed to onActivityResult to the day
 * adapter of the row where the share began. Changes to the input list after construction do not
 * show, because the months are built only once.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.TimeLine;
import com.selnero.doctor.twohundredseventy.fragments.Time_line_fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A child's timeline by month: one row per month of the entries, holding that month's entries in
 * a Timeline_days_adapter list ("personal") or, for a timeline opened from someone else's public
 * card, in a Timeline_days_wise_adapter pager.
 */
public class Time_line_adapter extends RecyclerView.Adapter<Time_line_adapter.CustomViewHolder> {
    /**
     * Static, so each constructor overwrites it; it holds the context of the most recently built
     * adapter.
     */
    public static Context mContext;
    private Context context;
    private List<List<TimeLine>> months = new ArrayList<>();
    Time_line_fragment time_line_fragment;
    RecyclerView time_line_recycler;
    String type_of_list, child_id;
    /** The day adapter of each month row, and the row last touched: a share started there. */
    private Map<Integer, Object> day_adapters = new HashMap<>();
    /**
     * Stays -1 until a row is pressed, and no map entry has that key, so a result arriving before
     * any press is dropped.
     */
    private int touched_month = -1;

    public Time_line_adapter(Context context, List<TimeLine> feedItemList, Time_line_fragment time_line_fragment, RecyclerView time_line_recycler, String type_of_list, String child_id) {
        mContext = context;
        this.context = context;
        this.time_line_fragment = time_line_fragment;
        this.time_line_recycler = time_line_recycler;
        this.type_of_list = type_of_list;
        this.child_id = child_id;
        // Entries come newest first; consecutive entries of one month and year share a row.
        for (TimeLine timeLine : feedItemList) {
            List<TimeLine> last = months.isEmpty() ? null : months.get(months.size() - 1);
            // Only consecutive entries merge; the month is compared ignoring case and the year
            // exactly. Example: Mar 2020, Mar 2020, Feb 2020, Mar 2020 give three rows: [Mar,
            // Mar], [Feb], [Mar].
            if (last != null && last.get(0).getMonth().equalsIgnoreCase(timeLine.getMonth())
                    && last.get(0).getYear().equals(timeLine.getYear())) {
                last.add(timeLine);
            } else {
                List<TimeLine> month = new ArrayList<>();
                month.add(timeLine);
                months.add(month);
            }
        }
        // Each new adapter adds one more listener to the same recycler; the adapter check below
        // makes listeners of replaced adapters ignore touches.
        time_line_recycler.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN && rv.getAdapter() == Time_line_adapter.this) {
                    View row = rv.findChildViewUnder(e.getX(), e.getY());
                    if (row != null) {
                        // For a row being removed this can be RecyclerView.NO_POSITION (-1), which
                        // finds no day adapter.
                        touched_month = rv.getChildAdapterPosition(row);
                    }
                }
                // Returning false only observes the touch, so it still reaches the rows.
                return false;
            }
        });
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView month_name, child_age_label;
        RecyclerView timeline_days_recycler;
        ViewPager days_pager_list;

        public CustomViewHolder(View view) {
            super(view);
            month_name = (TextView) view.findViewById(R.id.month_name);
            child_age_label = (TextView) view.findViewById(R.id.child_age_label);
            timeline_days_recycler = (RecyclerView) view.findViewById(R.id.timeline_days_recycler);
            days_pager_list = (ViewPager) view.findViewById(R.id.days_pager_list);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.time_line_list, viewGroup, false);
        CustomViewHolder holder = new CustomViewHolder(view);
        // The layout manager and nested-scroll setting are fixed once per holder rather than on
        // each bind.
        holder.timeline_days_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // With nested scrolling off, the inner day list moves with the outer timeline instead of
        // scrolling on its own.
        holder.timeline_days_recycler.setNestedScrollingEnabled(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        List<TimeLine> month = months.get(position);
        // The header's month, year and age label come from the month's first entry, and that month
        // string is also passed on to the day adapter.
        TimeLine first = month.get(0);
        String month_for_color = first.getMonth();
        holder.month_name.setText(month_for_color + " " + first.getYear());
        holder.child_age_label.setText(first.getChild_age_label());
        if (type_of_list.equalsIgnoreCase("personal")) {
            holder.days_pager_list.setVisibility(View.GONE);
            holder.timeline_days_recycler.setVisibility(View.VISIBLE);
            Timeline_days_adapter adapter = new Timeline_days_adapter(context, month, month_for_color, time_line_fragment, holder.timeline_days_recycler);
            holder.timeline_days_recycler.setAdapter(adapter);
            // Rebinding a position builds a new day adapter and replaces the map entry, so the
            // entry is always the one now on that row.
            day_adapters.put(position, adapter);
        } else {
            holder.timeline_days_recycler.setVisibility(View.GONE);
            holder.days_pager_list.setVisibility(View.VISIBLE);
            Timeline_days_wise_adapter adapter = new Timeline_days_wise_adapter(context, month, month_for_color, holder.days_pager_list, time_line_fragment);
            holder.days_pager_list.setAdapter(adapter);
            day_adapters.put(position, adapter);
        }
    }

    @Override
    public int getItemCount() {
        return months.size();
    }

    /**
     * The fragment hands over the share chooser's result (request 1886); the day adapter of the
     * month row where the share was tapped records the SHARE.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked here; it is passed through. A missing entry gives null,
        // which matches neither type, so nothing happens.
        Object adapter = day_adapters.get(touched_month);
        if (adapter instanceof Timeline_days_adapter) {
            ((Timeline_days_adapter) adapter).onActivityResult(requestCode, resultCode, data);
        } else if (adapter instanceof Timeline_days_wise_adapter) {
            ((Timeline_days_wise_adapter) adapter).onActivityResult(requestCode, resultCode, data);
        }
    }
}
