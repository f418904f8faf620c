/*
 * Lists reminders in a ListView, showing each one's message and date, and recycles rows by keeping
 * a ViewHolder in the view's tag. Each row's menu icon opens a popup whose delete and edit entries
 * pass that reminder's id, plus its date and message for edit, to the TabActivity given to the
 * constructor.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TabReminderAdapter extends BaseAdapter {
    private Context mContext;
    EditText reminder_date,remark;
    TextView set_reminder;
    CircleImageView select_date_icon;
    Dialog reminder_dialog;
    private LayoutInflater layoutInflater;
    List<TabDataModal> data;
    TabActivity activity;
    public TabReminderAdapter(Context context,List<TabDataModal> data,TabActivity activity){
        mContext = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(mContext);
        this.activity=activity;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data;
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder menuHolder;
        // A new row is inflated and its views looked up once, then cached in the tag; a recycled
        // row gets its holder back from the tag.
        if (view == null) {
            menuHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.tab_reminder_list_layout, parent, false);
            menuHolder.menu_icon=(RelativeLayout) view.findViewById(R.id.menu_icon);
            menuHolder.date=(TextView)view.findViewById(R.id.reminder_date);
            menuHolder.remark=(TextView)view.findViewById(R.id.remark_text);
            view.setTag(menuHolder);
        }
        else
        {
            menuHolder = (ViewHolder) view.getTag();
        }

        // Concatenating with "" turns a null message or date into the text "null" instead of
        // throwing.
        menuHolder.remark.setText(""+data.get(position).getReminder_message());
        menuHolder.date.setText(""+data.get(position).getReminder_date());


        // The listener is set again on every call, so a recycled row's menu acts on the position
        // it currently shows.
        menuHolder.menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(mContext, menuHolder.menu_icon);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.appointment_reminder_menu, popup.getMenu());
                popup.getMenu();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        // Any other menu id does nothing, but the click is still reported as
                        // handled.
                        if (id == R.id.action_reminder_delete)
                        {
                            activity.deleteReminder(data.get(position).getReminder_id());
                        }
                        else if(id==R.id.action_reminder_edit)
                        {
                            activity. editReminder(data.get(position).getReminder_id(),
                                    data.get(position).getReminder_date(),
                                    data.get(position).getReminder_message());
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });


        return view;
    }
    public class ViewHolder {
        private TextView date,remark;
        private RelativeLayout menu_icon;
    }
}
