/*
 * Lists wallet transactions in a RecyclerView, choosing one of two row layouts for the whole list
 * from the type passed in. Each bind shows the amount, a sentence built from the transaction type,
 * the updated balance and the creation time. It also colors the rupee icon and the amount green or
 * red by type. Holders are recycled, so each branch of the bind sets or resets both colors and the
 * title.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.VoucherHistoryModel;

import java.util.ArrayList;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.ViewHolder> {

    private ArrayList<VoucherHistoryModel> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * A value of 1 selects wallet_item for every row, and any other value selects
     * wallet_offer_item. It is fixed per adapter, not per row, so getItemViewType is not
     * overridden.
     */
    int type = 0;

    public WalletHistoryAdapter(Context context, ArrayList<VoucherHistoryModel> data, int type) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        ViewHolder viewHolder;
        // Both layouts share one ViewHolder, so each must contain the ids it looks up; amount in
        // particular is read for its colors in the constructor.
        if (type == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.wallet_item, parent, false);
            viewHolder = new ViewHolder(v);

        } else {
            v = LayoutInflater.from(context).inflate(R.layout.wallet_offer_item, parent, false);
            viewHolder = new ViewHolder(v);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.message.setText(data.get(position).getAmount());
        // The type must be non-null. It matches ignoring case; REFER and CASHBACK show green and
        // DEDUCTION shows red. Any other type clears the title and restores the layout's colors.
        if (data.get(position).getType().equalsIgnoreCase("REFER")) {
            holder.rupeeimg.setColorFilter(context.getResources().getColor(R.color.green_color));
            holder.title.setText("You have redeemed " + data.get(position).getAmount() + " rupees");
            holder.message.setTextColor(context.getResources().getColor(R.color.green_color));

        } else if (data.get(position).getType().equalsIgnoreCase("CASHBACK")) {
            holder.rupeeimg.setColorFilter(context.getResources().getColor(R.color.green_color));
            holder.message.setTextColor(context.getResources().getColor(R.color.green_color));
            holder.title.setText("You have received " + data.get(position).getAmount() + " rupees");

        } else if (data.get(position).getType().equalsIgnoreCase("DEDUCTION")) {
            holder.rupeeimg.setColorFilter(context.getResources().getColor(R.color.red));
            holder.message.setTextColor(context.getResources().getColor(R.color.red));

            holder.title.setText("You have debited " + data.get(position).getAmount() + " rupees");
        } else {
            holder.rupeeimg.clearColorFilter();
            holder.message.setTextColor(holder.defaultMessageColors);
            holder.title.setText("");
        }
        // Puts a fixed label before the new balance; the date text comes straight from getCreated.
        holder.updated_balance.setText("Updated wallet balance: " + data.get(position).getNew_wallet_amount());
        holder.date.setText(data.get(position).getCreated());

    }

    @Override
    public int getItemCount() {
        // One row per entry; an empty list shows no rows.
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView message, title, date, updated_balance;
        ImageView shareoffer, rupeeimg;
        private ColorStateList defaultMessageColors;

        public ViewHolder(View v) {
            super(v);
            message = (TextView) v.findViewById(R.id.amount);
            // Captured right after inflation, before any bind tints the text, so it holds the
            // layout's own colors for the fallback branch to restore.
            defaultMessageColors = message.getTextColors();
            title = (TextView) v.findViewById(R.id.title);
            date = (TextView) v.findViewById(R.id.date);
            updated_balance = (TextView) v.findViewById(R.id.updated_balance);
            shareoffer = (ImageView) v.findViewById(R.id.shareoffer);
            rupeeimg = (ImageView) v.findViewById(R.id.rupeeimg);

        }

    }
}
