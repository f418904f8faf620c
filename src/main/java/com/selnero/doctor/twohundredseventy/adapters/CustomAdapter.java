/*
 * Binds one weekday's list of break intervals to rows that show a from time and a to time. Each
 * row can be deleted, or either time can be edited in a dialog with a 24-hour time picker. A row
 * click parses the shown "hh:mm AM/PM" text with getHour and getMin into the shared hour and min
 * fields and saves both texts, then Time_Picker opens the dialog seeded from those fields. Each
 * picker change is formatted back by converttoampm, written to the row's text view and stored at
 * the row position in the fragment day list that recyclerviewid selects. Deletion goes to the
 * fragment's remove with the same day id.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.AppointmentStaffInnerBreak;
import com.selnero.doctor.twohundredseventy.fragments.AppointmentBreak;

import java.util.List;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener{
    /**
     * Owns the seven day lists and remove; Time_Picker writes edits through the fragment's day
     * lists, not through mDataSet.
     */
    AppointmentBreak fragment;
    private List<AppointmentStaffInnerBreak> mDataSet;
    private Context mContext;
    /**
     * Picker of the most recently opened dialog, read again by that dialog's cancel handler.
     */
    TimePicker simpleTimePicker;
    /**
     * Texts of both times captured at the last row click and put back on cancel; shared by all
     * rows and overwritten on every row click.
     */
    String getFrom_time, getTo_time;
    /**
     * 24-hour start values for the picker, parsed from the clicked time; e.g. "01:30 PM" gives
     * hour 13 and min 30.
     */
    int hour, min;
    private int flag;
    // Identifies which weekday break list (1 = Monday ... 7 = Sunday) this adapter edits
    private int recyclerviewid;


    /**
     * rcv becomes recyclerviewid and has to be one of the ids 1 to 7 that Time_Picker maps to a
     * fragment list, otherwise picker changes update only the text.
     */
    public CustomAdapter(Context context,AppointmentBreak fragment, List<AppointmentStaffInnerBreak> dataSet, int flag, int rcv) {
        mContext = context;
        mDataSet = dataSet;
        this.flag = flag;
        recyclerviewid = rcv;
        this.fragment=fragment;
    }


    /**
     * Returning false never claims a touch, so row clicks reach the listeners set in ViewHolder;
     * the other two touch callbacks are empty.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so that the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.appointment_break_list_row, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the two time texts are bound, and both are overwritten on every bind, so a recycled
        // holder shows no text from its previous row.
        AppointmentStaffInnerBreak text = mDataSet.get(position);
        holder.fromTime.setText(text.getTime_from());
        holder.endTime.setText(text.getTime_to());
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public ImageView delete;
        public TextView mTextView,fromTime,endTime;
        public LinearLayout mCardView;
        public LinearLayout lltotime,llfromtime;
        public ViewHolder(View v) {
            super(v);
            mView = v;
            mCardView = (LinearLayout) v. findViewById (R.id.card_view);
            lltotime = (LinearLayout) v. findViewById (R.id.lltotime);
            llfromtime=(LinearLayout) v. findViewById (R.id.llfromtime);
            mTextView = (TextView) v.findViewById(R.id.foldername);
            fromTime = (TextView) v.findViewById(R.id.fromTime);
            endTime = (TextView) v.findViewById(R.id.endTime);
            delete =  (ImageView) v.findViewById(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not at bind time, so after earlier
                    // deletions the index still matches the row's current place in the list.
                    int pos=getAdapterPosition();

                    fragment.remove(pos,recyclerviewid);
                }
            });
            lltotime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both texts are saved before the picker opens, because its live updates
                    // overwrite the views and cancel needs the old values.
                    getTo_time = endTime.getText().toString();
                    getFrom_time = fromTime.getText().toString();
                    // hour and min have to be set before Time_Picker, which seeds the picker from
                    // them; e.g. "12:05 AM" gives hour 0 and min 5.
                    hour = Integer.parseInt(getHour(getTo_time));
                    min = Integer.parseInt(getMin(getTo_time));
                    int pos = getAdapterPosition();
                    Time_Picker(fromTime, endTime, "TO", pos);

        }
    });

    llfromtime.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getFrom_time = fromTime.getText().toString();
            getTo_time = endTime.getText().toString();
            int pos=getAdapterPosition();
            // Same steps as the to-time click, but the picker starts from the from time.
            hour = Integer.parseInt(getHour(getFrom_time));
            min = Integer.parseInt(getMin(getFrom_time));
            Time_Picker(fromTime, endTime, "FROM", pos);

        }});
        }
        }



    /**
     * Formats a 24-hour picker value as zero-padded 12-hour text, e.g. 0:05 gives "12:05 AM",
     * 12:00 gives "12:00 PM" and 13:30 gives "01:30 PM". getHour and getMin read this same format
     * back.
     */
    public String converttoampm(TimePicker view, int hourOfDay, int minute) {
        String timeSet = "";

        // Hours 13 to 23 drop by 12 with PM, 0 becomes 12 AM, 12 stays PM, and 1 to 11 stay AM.
        if (hourOfDay > 12) {
            hourOfDay -= 12;
            timeSet = "PM";
        } else if (hourOfDay == 0) {
            hourOfDay += 12;
            timeSet = "AM";
        } else if (hourOfDay == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        String min = "";
        if (minute < 10)
            min = "0" + minute;
        else
            min = String.valueOf(minute);

        String hour = "";
        hour = String.valueOf(hourOfDay);
        if (hourOfDay < 10)
            hour = "0" + hourOfDay;

        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hour).append(':')
                .append(min).append(" ").append(timeSet).toString();
        return aTime;

    }

    /**
     * status "FROM" edits FromTextView and time_from; any other value edits ToTextView and
     * time_to. pos has to be a valid index in the chosen day list.
     */
    public void Time_Picker(TextView FromTextView, TextView ToTextView, String status,int pos){
        final Dialog dialog = new Dialog(mContext);
        if (status.equalsIgnoreCase("FROM")){
            dialog.setTitle(mContext.getString(R.string.select_from_time));
        } else{
            dialog.setTitle(mContext.getString(R.string.select_to_time));
        }
        dialog.setContentView(R.layout.spinner_time_picker_dialog);

        simpleTimePicker = (TimePicker) dialog.findViewById(R.id.simpleTimePicker); // initiate a time picker
        // The picker works in 24-hour values, which matches the hour produced by getHour.
        simpleTimePicker.setIs24HourView(true);
        Button set_time = (Button) dialog.findViewById(R.id.set_time);
        Button cancel_time = (Button) dialog.findViewById(R.id.cancel_time);

        // The start time is set before the change listener is attached, so opening the dialog
        // writes nothing to the row or the list.
        simpleTimePicker.setCurrentHour(hour);
        simpleTimePicker.setCurrentMinute(min);
        simpleTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view,int hourOfDay, int minute) {
                // Every picker movement is committed at once to the view and the day list; no
                // pending value waits for Set.
                if (status.equalsIgnoreCase("FROM")) {
                    String new_time = converttoampm(view, hourOfDay, minute);
                    FromTextView.setText(new_time);
                    // recyclerviewid selects the fragment list; an id outside 1 to 7 updates only
                    // the text view.
                    if(recyclerviewid==1){

                        // The stored value is read back from the view, so it equals new_time.
                        fragment.mondayinnerBreaksList.get(pos).setTime_from(FromTextView.getText().toString());
                    }
                    else if (recyclerviewid==2){

                        fragment.tuesdayinnerBreaksList.get(pos).setTime_from(FromTextView.getText().toString());
                    }
                    else if (recyclerviewid==3){

                        fragment.wedinnerBreaksList.get(pos).setTime_from(FromTextView.getText().toString());
                    }
                    else if (recyclerviewid==4){

                        fragment.thursdayinnerBreaksList.get(pos).setTime_from(FromTextView.getText().toString());
                    }
                    else if (recyclerviewid==5){

                        fragment.fridayinnerBreaksList.get(pos).setTime_from(FromTextView.getText().toString());
                    }
                    else if (recyclerviewid==6){

                        fragment.satinnerBreaksList.get(pos).setTime_from(FromTextView.getText().toString());
                    }
                    else if (recyclerviewid==7){

                        fragment.suninnerBreaksList.get(pos).setTime_from(FromTextView.getText().toString());
                    }

                } else {
                    String new_time_to = converttoampm(view, hourOfDay, minute);
                    ToTextView.setText(new_time_to);
                    if(recyclerviewid==1){

                        fragment.mondayinnerBreaksList.get(pos).setTime_to(ToTextView.getText().toString());
                    }
                    else if (recyclerviewid==2){

                        fragment.tuesdayinnerBreaksList.get(pos).setTime_to(ToTextView.getText().toString());
                    }
                    else if (recyclerviewid==3){

                        fragment.wedinnerBreaksList.get(pos).setTime_to(ToTextView.getText().toString());
                    }
                    else if (recyclerviewid==4){

                        fragment.thursdayinnerBreaksList.get(pos).setTime_to(ToTextView.getText().toString());
                    }
                    else if (recyclerviewid==5){

                        fragment.fridayinnerBreaksList.get(pos).setTime_to(ToTextView.getText().toString());
                    }
                    else if (recyclerviewid==6){

                        fragment.satinnerBreaksList.get(pos).setTime_to(ToTextView.getText().toString());
                    }
                    else if (recyclerviewid==7){

                        fragment.suninnerBreaksList.get(pos).setTime_to(ToTextView.getText().toString());
                    }
                }
            }

        });
        set_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set only closes the dialog, since the listener has already stored every change.
                dialog.cancel();
            }
        });

        cancel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the picker puts the starting time back into the day list, then the
                // texts captured when the row was clicked are put back.
                simpleTimePicker.setCurrentHour(hour);
                simpleTimePicker.setCurrentMinute(min);
                FromTextView.setText(getFrom_time);
                ToTextView.setText(getTo_time);
                dialog.cancel();

            }
        });
        dialog.show();
        // Sizing is applied after show, widening the dialog to the screen width while its height
        // follows the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

    }
    // Returns the 24-hour hour part of a "hh:mm AM/PM" string
    public String getHour(String timeWith12Hours) {
        String result = "";
        // Trace: "01:30 PM" splits into "01:30" and "PM", and hour "01" is not 12, so the result
        // is "13"; "12:45 PM" returns "12" and "12:45 AM" returns "0". Input without a space or a
        // colon throws ArrayIndexOutOfBoundsException.
        String[] arr = timeWith12Hours.split(" ");
        String[] arr1 = arr[0].split(":");
        if (arr[1].equalsIgnoreCase("AM")) {
            if (Integer.parseInt(arr1[0]) == 12) {
                result = "0";
            } else if (Integer.parseInt(arr1[0]) <= 12) {
                // Returned as written, keeping any leading zero such as "09"; callers parse it
                // with Integer.parseInt.
                result = arr1[0];

            } else {
                result = String.valueOf(Integer.parseInt(arr1[0]) + 12);
            }
        } else if (Integer.parseInt(arr1[0]) == 12) {
            result = arr1[0];
        } else {
            result = String.valueOf(Integer.parseInt(arr1[0]) + 12);
        }

        return result;
    }
    /**
     * Returns the minute text as written, e.g. "05" from "12:05 AM"; it needs a colon in the part
     * before the first space.
     */
    public String getMin(String timeWith12Hours) {
        String[] arr = timeWith12Hours.split(" ");
        String[] arr1 = arr[0].split(":");
        String result = arr1[1];
        return result;
    }
    }
