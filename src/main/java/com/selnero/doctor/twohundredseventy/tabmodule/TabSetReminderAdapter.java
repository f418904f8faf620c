/*
 * Shows reminder input rows in a RecyclerView, each with a date field pre-filled with the day the
 * holder was created, a message field and a set button. The date icon opens a DatePickerDialog
 * with the adapter as its listener, and onDateSet writes the chosen day-month-year into the date
 * field of the row whose icon was tapped. The set button checks that both fields are non-empty,
 * then calls tabActivity.tabManageReminder with "0" as the id when action_type is "ADD", or with
 * tabActivity.reminder_id when it is "UPDATE". The item count is one more than data.size(), so an
 * empty list still shows one input row.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.List;

/**
 * Each row is a reminder form. reminder_date, remark, reminder_title and now are adapter fields
 * that every ViewHolder constructor overwrites, so they refer to the most recently created
 * holder's views, except that tapping a row's date icon points reminder_date at that row.
 */
public class TabSetReminderAdapter extends RecyclerView.Adapter<TabSetReminderAdapter.ViewHolder> implements DatePickerDialog.OnDateSetListener {

    EditText reminder_date,remark;
    private List<TabDataModal> data;
    private LayoutInflater layoutInflater;
    private Context context;
    TabActivity tabActivity;

    public TabSetReminderAdapter(Context context, List<TabDataModal> data, TabActivity tabActivity) {
        this.data = data;
        this.context = context;
        this.tabActivity=tabActivity;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(context).
                inflate(R.layout.tabsetreminderlayout, parent, false);
        // Replaces the inflated root's layout params with full width and content height.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final ViewHolder holder=new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TabSetReminderAdapter.ViewHolder holder, final int position)
    {
        holder.select_date_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The field is pointed at this row's date box before the dialog opens, so
                // onDateSet fills the right row; the dialog opens on the date held in now, which
                // is the creation time of the newest holder.
                reminder_date=(EditText)holder.itemView.findViewById(R.id.reminder_date);
                DatePickerDialog datePickerDialog= new DatePickerDialog(tabActivity,TabSetReminderAdapter.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        holder.set_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These locals shadow the adapter fields, so validation reads this row's own boxes
                // rather than those of the most recently created holder.
                final EditText reminder_date=(EditText)holder.itemView.findViewById(R.id.reminder_date);
                final EditText remark=(EditText)holder.itemView.findViewById(R.id.remark);
                String reminder_date_=reminder_date.getText().toString();
                String reminder_message=remark.getText().toString();
                // The date is checked first, so at most one error shows per tap; text made only of
                // spaces counts as filled.
                if (reminder_date_.equals(""))
                {
                    reminder_date.setError("Please select reminder date");
                }
                else if (reminder_message.equals(""))
                {
                    remark.setError("Enter your reminder message");
                }
                else
                {
                    // When action_type is neither "ADD" nor "UPDATE" (ignoring case), a valid form
                    // does nothing; a null action_type would throw.
                    if(tabActivity.action_type.equalsIgnoreCase("ADD"))
                    {
                        tabActivity.tabManageReminder("0",reminder_message,reminder_date_);
                    }
                    else if(tabActivity.action_type.equalsIgnoreCase("UPDATE"))
                    {
                        tabActivity.tabManageReminder(tabActivity.reminder_id,reminder_message,reminder_date_);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // With 2 items there are 3 rows, positions 0 to 2; onBindViewHolder never reads data, so
        // the extra position is never used as a list index.
        return data.size()+1;
    }
    Calendar now;
    TextView reminder_title;
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView set_reminder;
        CircleImageView select_date_icon;
        public ViewHolder(View v) {
            super(v);
            reminder_date=(EditText)v.findViewById(R.id.reminder_date);
            remark=(EditText)v.findViewById(R.id.remark);
            set_reminder=(TextView)v.findViewById(R.id.set_reminder);
            select_date_icon=(CircleImageView)v.findViewById(R.id.date_icon);
            reminder_title=(TextView)v.findViewById(R.id.reminder_title);

            // now is an adapter field, so each new holder resets the shared starting date for
            // every date dialog.
            now = Calendar.getInstance();

            // Calendar.MONTH is zero-based, so month index 2 becomes 3 before it is written out.
            int mCurrentDay = now.get(Calendar.MONTH);

            mCurrentDay = mCurrentDay+1;


            // The date box is filled only when the holder is created, not on each bind, as
            // day-month-year with no zero padding.
            reminder_date.setText(""+String.valueOf(now.get(Calendar.DAY_OF_MONTH))+"-" + String.valueOf(mCurrentDay) + "-" + String.valueOf(now.get(Calendar.YEAR)));


        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based like Calendar.MONTH, so 1 is added to match the pre-filled
        // format.
        reminder_date.setText(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year));
    }
}
