/*
 * Binds a list of recharge transactions to RecyclerView rows. The recharge_for value selects the
 * SMS or cloud-storage form of icon, amount and headline, and transaction_status selects success
 * or failure text. Date, time, price and payer are set on every row, whatever its type.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.TransactionHistoryModal;

import java.util.ArrayList;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.ViewHolder> {
    private Context context;
    private ArrayList<TransactionHistoryModal> data;
    private LayoutInflater layoutInflater;



    public TransactionHistoryAdapter(Context context, ArrayList<TransactionHistoryModal> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent to get its layout params but not attached, because
        // RecyclerView attaches rows itself.
        View v1 = LayoutInflater.from(context).inflate(R.layout.transaction_history_item, parent, false);
        ViewHolder v = new ViewHolder(v1);
        return v;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // For any other recharge_for value, the type-specific icon and text are cleared so a
        // recycled holder does not keep those of its previous row.
        if (data.get(position).getRecharge_for().equalsIgnoreCase("SMS")) {

            holder.pic.setImageResource(R.drawable.sms_phone);
            holder.sms.setText(data.get(position).getTotal_sms());
            holder.type.setText(context.getString(R.string.sms2));
            // The status check is exact and case-sensitive, so anything other than "SUCCESS" shows
            // as a failure; for example, total_sms "500" with "SUCCESS" gives the headline "500
            // sms added Successfully".
            if (data.get(position).getTransaction_status().equals("SUCCESS")) {
                holder.status.setText(context.getString(R.string.recharge_success));
                holder.smshead.setText(data.get(position).getTotal_sms() + " sms added Successfully");
            } else {
                holder.status.setText(context.getString(R.string.recharge_fail));
                holder.smshead.setText(context.getString(R.string.fail_to_add) + " " + data.get(position).getTotal_sms() + " sms");
            }

        } else if (data.get(position).getRecharge_for().equalsIgnoreCase("CLOUD")) {

            holder.pic.setImageResource(R.drawable.cloud_store);
            holder.sms.setText(data.get(position).getTotal_cloud_storage());
            // A single space blanks the type label for storage rows, which have no unit string of
            // their own.
            holder.type.setText(" ");
            if (data.get(position).getTransaction_status().equals("SUCCESS")) {
                holder.status.setText(context.getString(R.string.recharge_success));
                holder.smshead.setText(data.get(position).getTotal_cloud_storage() + " added Successfully");
            } else {
                holder.status.setText(context.getString(R.string.recharge_fail));
                holder.smshead.setText(context.getString(R.string.fail_to_add) + " " + data.get(position).getTotal_cloud_storage() + " storage");
            }
        } else {
            holder.pic.setImageDrawable(null);
            holder.sms.setText("");
            holder.type.setText("");
            holder.status.setText("");
            holder.smshead.setText("");
        }
        // These fields are written for every row regardless of recharge type, so recycled holders
        // never keep stale values for them.
        holder.smsdate.setText(data.get(position).getDate());
        holder.smstime.setText(data.get(position).getTime());
        holder.price.setText(data.get(position).getTotal_price());
        holder.recharge_by.setText(data.get(position).getRecharge_by());

    }


    @Override
    public int getItemCount() {
        // Reads the list held by reference, so a change made by the caller shows up only after a
        // notify call.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView smshead;
        private TextView smsdate;
        private TextView smstime;
        private TextView status;
        private TextView price;
        private ImageView pic;
        private TextView sms;
        private TextView type;
        private TextView recharge_by;

        /**
         * Each view is looked up once per holder, so binding a recycled row needs no further
         * lookups.
         */
        public ViewHolder(View v) {

            super(v);
            smshead = (TextView) v.findViewById(R.id.smshead);
            smsdate = (TextView) v.findViewById(R.id.smsdate);
            smstime = (TextView) v.findViewById(R.id.smstime);
            status = (TextView) v.findViewById(R.id.status);
            price = (TextView) v.findViewById(R.id.price);
            sms = (TextView) v.findViewById(R.id.sms);
            type = (TextView) v.findViewById(R.id.type);
            recharge_by = (TextView) v.findViewById(R.id.recharge_by);
            pic = (ImageView) v.findViewById(R.id.pic);


        }
    }


}
