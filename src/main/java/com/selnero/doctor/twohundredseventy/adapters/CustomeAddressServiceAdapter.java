/*
 * Shows staff address entries with place, address, from and to times, and a checkbox that mirrors
 * the entry's is_associated flag. Toggling the checkbox rewrites that flag and rebinds the list.
 * Tapping a time opens a dialog with a 24-hour picker seeded from the shown time. Each picker
 * change is formatted by converttoampm and stored at once in the entry and the tapped view; Set
 * rebinds the list and Cancel restores the text saved at tap time. The hour, min, saved texts and
 * current_position fields are shared by all rows and rewritten by each time tap before Time_Picker
 * reads them.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.AppointmentStaffAddressListModel;

import java.util.ArrayList;

public class CustomeAddressServiceAdapter extends RecyclerView.Adapter<CustomeAddressServiceAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener {
    private Context mContext;
    ArrayList<AppointmentStaffAddressListModel> serviceList = new ArrayList<>();
    int count=1;
    TimePicker simpleTimePicker;
    /**
     * Start values for the next picker, parsed from the tapped time by getHour and getMin.
     */
    int hour, min;
    /**
     * Both times as shown when a time was tapped; Cancel puts back the one being edited.
     */
    String  from_time_text,to_time_text;
    public CustomeAddressServiceAdapter(Context context, ArrayList<AppointmentStaffAddressListModel> serviceList) {
        mContext = context;
        this.serviceList=serviceList;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Never intercepts a touch, so taps reach the checkbox and time views; the other two touch
        // callbacks are empty.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


    @Override
    public CustomeAddressServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.staffaddressservicelistrow, parent, false);
        CustomeAddressServiceAdapter.ViewHolder vh = new CustomeAddressServiceAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(CustomeAddressServiceAdapter.ViewHolder holder, int position) {
        holder.txtServiceName.setText(serviceList.get(position).getPlace());
        holder.addres.setText(serviceList.get(position).getAddress());
        holder.from_time.setText(serviceList.get(position).getFrom_time());
        holder.to_time.setText(serviceList.get(position).getTo_time());
        // isChecked is derived again from is_associated on every bind, so is_associated decides
        // what the checkbox shows.
        if(serviceList.get(position).getIs_associated().equalsIgnoreCase("YES")){
            serviceList.get(position).setIsChecked(true);
        }else{
            serviceList.get(position).setIsChecked(false);
        }
        // The old listener is removed before setChecked, so setting a recycled holder's state does
        // not fire the listener of the row it showed before.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(serviceList.get(position).getIsChecked());
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the bind-time index captured by this listener; the rebind below
                // attaches a fresh listener with the current index.
                serviceList.get(position).setIsChecked(isChecked);
                holder.checkbox.setChecked(isChecked);
                count=++count;
                // The flag has to change as well as isChecked, because the next bind recomputes
                // isChecked from it.
                if(isChecked){
                    serviceList.get(position).setIs_associated("YES");
                }else{
                    serviceList.get(position).setIs_associated("NO");

                }

                // Rebinding all rows refreshes every checkbox from the updated flags.
                notifyDataSetChanged();
            }
        });
        holder.from_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both texts are saved before the picker opens, because its live updates overwrite
                // the view and the list entry.
                from_time_text = holder.from_time.getText().toString();
                to_time_text = holder.to_time.getText().toString();
                // E.g. "01:30 PM" gives hour 13 and min 30, the picker's start time; a text
                // without "hh:mm AM/PM" shape throws here.
                hour = Integer.parseInt(getHour(holder.from_time.getText().toString()));
                min = Integer.parseInt(getMin(holder.from_time.getText().toString()));
                current_position=position;
                // The same view is passed for both text arguments, so whichever status is used,
                // only the tapped view changes.
                Time_Picker(holder.from_time, holder.from_time, "FROM", current_position);
            }
        });
        holder.to_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_time_text = holder.from_time.getText().toString();
                to_time_text = holder.to_time.getText().toString();
                // Same steps as the from-time tap, but the picker starts from the to time.
                hour = Integer.parseInt(getHour(holder.to_time.getText().toString()));
                min = Integer.parseInt(getMin(holder.to_time.getText().toString()));
                current_position=position;
                Time_Picker(holder.to_time, holder.to_time, "TO", current_position);
            }
        });
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public ImageView img1;
        public TextView txtServiceName;
        public TextView serviceAmount;
        public TextView addres;
        public RelativeLayout rlmain;
        CheckBox checkbox;
        TextView from_time,to_time;
        public ViewHolder(View v) {
            super(v);
            mView = v;
            rlmain =(RelativeLayout) v.findViewById(R.id.rlmain);
            txtServiceName = (TextView) v.findViewById(R.id.txtServiceName);
            serviceAmount = (TextView) v.findViewById(R.id.serviceAmount);
            addres = (TextView) v.findViewById(R.id.addres);
            img1 = (ImageView) v.findViewById(R.id.img1);
            checkbox=(CheckBox)v.findViewById(R.id.checkbox);
            from_time=(TextView)v.findViewById(R.id.from_time);
            to_time=(TextView)v.findViewById(R.id.to_time);
            getAdapterPosition();

        }

    }
    /**
     * Row index of the last tapped time, set by the click handlers and passed on to Time_Picker.
     */
    int current_position;
    /**
     * status "FROM" writes from_time of the entry at pos, and any other value writes to_time; pos
     * has to be a valid index into serviceList.
     */
    public void Time_Picker(TextView FromTextView, TextView ToTextView, String status,int pos){
        final Dialog dialog = new Dialog(mContext);
        if (status.equalsIgnoreCase("FROM")) {
            dialog.setTitle(mContext.getString(R.string.select_from_time));
        } else {
            dialog.setTitle(mContext.getString(R.string.select_to_time));
        }
        dialog.setContentView(R.layout.spinner_time_picker_dialog);

        simpleTimePicker = (TimePicker) dialog.findViewById(R.id.simpleTimePicker); // initiate a time picker
        // The picker works in 24-hour values, which matches the hour produced by getHour.
        simpleTimePicker.setIs24HourView(true);
        Button set_time = (Button) dialog.findViewById(R.id.set_time);
        Button cancel_time = (Button) dialog.findViewById(R.id.cancel_time);

        // The start time is set before the listener is attached, so opening the dialog changes
        // nothing.
        simpleTimePicker.setCurrentHour(hour);
        simpleTimePicker.setCurrentMinute(min);
        simpleTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view,int hourOfDay, int minute) {
                if (status.equalsIgnoreCase("FROM")) {
                    String new_time = converttoampm(view, hourOfDay, minute);
                    FromTextView.setText(new_time);
                    // Changes are stored immediately, so the list already holds the picked time
                    // when Set is pressed.
                    serviceList.get(pos).setFrom_time(new_time);
                } else {
                    String new_time_to = converttoampm(view, hourOfDay, minute);
                    ToTextView.setText(new_time_to);
                    serviceList.get(pos).setTo_time(new_time_to);
                }
            }

        });

        set_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set only rebinds and closes, since the listener has already stored the value.
                notifyDataSetChanged();
                dialog.cancel();
            }
        });

        cancel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the edited field is restored, in both the view and the entry, from the text
                // saved at tap time.
                if (status.equalsIgnoreCase("FROM")) {
                    FromTextView.setText(from_time_text);
                    serviceList.get(pos).setFrom_time(from_time_text);
                } else {
                    ToTextView.setText(to_time_text);
                    serviceList.get(pos).setTo_time(to_time_text);
                }
                dialog.cancel();

            }
        });
        dialog.show();

        // Applied after show, widening the dialog to the screen width while its height follows the
        // content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Formats a 24-hour value as zero-padded 12-hour text, e.g. 0:05 gives "12:05 AM" and 13:30
     * gives "01:30 PM". getHour and getMin parse this same format.
     */
    public String converttoampm(TimePicker view, int hourOfDay, int minute) {
        String timeSet = "";

        // Hours 13 to 23 drop by 12 with PM, 0 becomes 12 AM, 12 stays PM, and 1 to 11 stay AM;
        // minute 5 becomes "05".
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
    // Returns the 24-hour hour part of a "hh:mm AM/PM" string
    public String getHour(String timeWith12Hours) {
        String result = "";
        // Trace: "12:05 AM" splits into "12:05" and "AM", and hour "12" gives "0"; "07:40 PM"
        // gives "19"; "12:10 PM" stays "12". Input without a space or a colon throws
        // ArrayIndexOutOfBoundsException.
        String[] arr = timeWith12Hours.split(" ");
        String[] arr1 = arr[0].split(":");
        if (arr[1].equalsIgnoreCase("AM")) {
            if (Integer.parseInt(arr1[0]) == 12) {
                result = "0";
            } else if (Integer.parseInt(arr1[0]) <= 12) {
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
     * Returns the minute text after the colon as written, e.g. "05"; the caller parses it with
     * Integer.parseInt.
     */
    public String getMin(String timeWith12Hours) {
        String[] arr = timeWith12Hours.split(" ");
        String[] arr1 = arr[0].split(":");
        String result = arr1[1];
        return result;
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

}
