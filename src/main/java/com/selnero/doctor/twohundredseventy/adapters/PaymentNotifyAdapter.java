/*
 * Binds notification records to list rows, showing each record's title and its module type with
 * underscores turned into spaces. An unread record (is_read "0") gets a blinking "chat" badge, and
 * a read one has the badge hidden. Tapping the badge hides it, opens a payment detail screen
 * chosen by the record's flag, and then asks ChatDao to mark that notification read and to run
 * deleteOther on it. The adapter reads the shared list by index on every bind and click, so
 * positions must stay valid while the list is shown.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.PaymentDetail;
import com.selnero.doctor.twohundredseventy.activities.PaymentMyHistoryDetail;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;

import java.util.ArrayList;

public class PaymentNotifyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<ChatModel> data;

    public PaymentNotifyAdapter(Context context, ArrayList<ChatModel> data) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /* *
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Declared final so the click listener created below can reach this row's badge view.
        final ViewHolder holder;

        // A null convertView means a new row is inflated and its views are looked up once; a
        // recycled row gets them back from the tag set here.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.notification_list_item, parent, false);

            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.chat = (TextView) convertView.findViewById(R.id.chat);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getIs_read must not be null, or equalsIgnoreCase throws; only "0", in any case, counts
        // as unread.
        if (data.get(position).getIs_read().equalsIgnoreCase("0")) {

            blink(holder.chat);
            holder.chat.setVisibility(View.VISIBLE);
        } else {
            holder.chat.setVisibility(View.GONE);
            // A recycled row may still carry the blinking animation from a row bound earlier, so
            // it is cleared even though the badge is gone.
            removeblink(holder.chat);
        }
        // A new listener is set on every bind so that it captures this call's position and not
        // that of a row this view showed before.
        holder.chat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                removeblink(holder.chat);
                holder.chat.setVisibility(View.GONE);
                // Flags are compared case-sensitively; any other flag starts no screen, but still
                // hides the badge and runs both DAO calls.
                if (data.get(position).getFlag().equals("PAYMENT_ITEM")) {

                    Intent intent = new Intent(context, PaymentMyHistoryDetail.class);
                    intent.putExtra("ID", data.get(position).getModule_type_id());
                    intent.putExtra("Transaction_id", data.get(position).getTransaction_id());
                    context.startActivity(intent);

                    } else if (data.get(position).getFlag().equals("PAYMENT_VIA_FILE")) {
                        Intent intent = new Intent(context, PaymentDetail.class);
                        intent.putExtra("ID", data.get(position).module_type_id);
                        context.startActivity(intent);
                    }


                // These run after startActivity only queues the new screen, so the database is
                // updated while this list is still showing.
                ChatDao.getInstance(context).updateReadStatus(1, data.get(position).getNotification_id(), 0);
                ChatDao.getInstance(context).deleteOther(data.get(position).getNotification_id());

            }


        });


        holder.message.setText(data.get(position).getModule_title());
        String type = data.get(position).getModule_type();
        // String.replace swaps every underscore, so "A_B_C" is shown as "A B C"; a null module
        // type would throw here.
        type = type.replace("_", " ");
        holder.type.setText(type);


        return convertView;
    }

    /**
     * The animation is loaded from resources afresh on each call and runs on the given view until
     * removeblink clears it.
     */
    public void blink(final TextView blink) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink);
        blink.startAnimation(anim);

    }
    public void removeblink(final TextView blink) {
        blink.clearAnimation();

    }

    /**
     * Holds a row's three text views so recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        private TextView message;
        private TextView chat;
        private TextView type;
    }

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
        // The list position serves as the row id, so ids are not stable when the list changes.
        return position;
    }


}
