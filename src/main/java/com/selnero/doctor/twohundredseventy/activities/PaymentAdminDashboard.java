/*
 * Shows an admin list of payment orders fetched from the server, lets the admin filter it by
 * redeem status, unique id, date or mobile, and lets them mark an unredeemed order as redeemed.
 * Each button calls orderList, which stores the offset, scroll flag and row position in fields and
 * posts a GetAllOrderList command. The reply reaches onWSResultEvent, which fills orderList and
 * calls setList to rebuild the adapter and restore the scroll position. The inner adapter draws
 * each row and posts ChangeOrderRedeemStatus when the not-redeemed label is tapped. When that
 * succeeds, it reloads from offset 0 so the list scrolls back to the changed row.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.AllOrderListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseAllOrderList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.ChangeOrderRedeemStatus;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.network.cmds.GetAllOrderList;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Calendar;

public class PaymentAdminDashboard extends BaseActivity implements WSEventListener {
    MaterialEditText mobile,date,uidcode;
    ListView lvorderlist;
    PaymentAdminAdapter adapter;
    /**
     * Offset of the most recent request; onWSResultEvent reads it to decide whether to clear
     * orderList, so orderList sets it before sending.
     */
    int offset;
    /**
     * The adapter is given this same list object, so rows appended here are the rows the adapter
     * draws.
     */
    ArrayList<AllOrderListModel> orderList = new ArrayList<>();
    private View footerLayout;
    private ProgressBar progressBar;
    public int offsetCounter;
    private TextView txtfilter,txtpending,completed,txtNoChannel;
    private LinearLayout filtercard,llsearch;
    private TextView btnStartDate;
    private ImageView back;
    /**
     * Tracks whether the filter card is shown; txtfilter toggles it and a search sets it back to
     * false.
     */
    boolean isVisible;
    /**
     * isSet and postion are copied from orderList's arguments; when isSet is true, setList scrolls
     * to postion instead of value.
     */
    private boolean isSet;
    int postion;
    public int value;
    /**
     * Refilled with the current date each time the picker opens, so the dialog starts on today.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_admin_dashboard);
        mobile=(MaterialEditText)findViewById(R.id.mobile);
        date=(MaterialEditText)findViewById(R.id.date);
        uidcode=(MaterialEditText)findViewById(R.id.uidcode);
        lvorderlist=(ListView)findViewById(R.id.lvorderlist);
        txtfilter=(TextView)findViewById(R.id.txtfilter);
        txtpending=(TextView)findViewById(R.id.txtpending);
        completed=(TextView)findViewById(R.id.completed);
        txtNoChannel=(TextView)findViewById(R.id.txtNoChannel);

        filtercard=(LinearLayout)findViewById(R.id.filtercard);
        llsearch=(LinearLayout)findViewById(R.id.llsearch);

        btnStartDate=(TextView)findViewById(R.id.btnStartDate);
        date=(MaterialEditText)findViewById(R.id.date);

        Util.applyRippleEffect(completed);
        Util.applyRippleEffect(txtpending);

        back = (ImageView)findViewById(R.id.back);
        Util.applyRippleEffect(back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker();
            }
        });

        // A search sends the three text filters as typed, with the redeem status passed as an
        // empty string, and hides the filter card.
        llsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isVisible = false;
                filtercard.setVisibility(View.GONE);
                orderList(0,"",uidcode.getText().toString(),date.getText().toString(),mobile.getText().toString(),false,
                        0);
            }
        });

        txtfilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(!isVisible){
                    isVisible=true;
                    filtercard.setVisibility(View.VISIBLE);
                }else
                {
                    isVisible=false;
                    filtercard.setVisibility(View.GONE);
                }
            }
        });

        // Pending and completed send "NO" and "YES" with the other filters empty, matching the YES
        // check the adapter uses to pick the redeemed label.
        txtpending.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                orderList(0,"NO", "", "","",false,
                        0);
            }
        });

        completed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                orderList(0,"YES", "", "","",false,0);
            }
        });

        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
        progressBar = (ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);
        // First load runs with no filters from offset 0, so the reply replaces the list.
        orderList(0,"","","","",false,0);

    }

    public void datepicker() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(PaymentAdminDashboard.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                try {
                    // DatePicker months are zero-based, so monthOfYear 2 is written as 3; month
                    // and day are not zero-padded.
                    date.setText((year) + "-" + (monthOfYear + 1) + "-" + (dayOfMonth));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, mYear, mMonth, mDay);
        dpd.show();
    }


    /**
     * Starts a fresh order query; the result is handled asynchronously in onWSResultEvent using
     * the fields set here.
     */
    public void orderList(int offset,String redeem_status,String uniqueid,String redeem_time,String mobile,boolean isSet,int pos) {
        this.offset = offset;
        this.isSet=isSet;
        this.postion=pos;
        // The progress dialog opened here is dismissed at the top of onWSResultEvent, whether the
        // request succeeds or fails.
        Util.showProDialog(this);
        Cmd cmd = new GetAllOrderList();
        cmd.addData("offset", offset);
        cmd.addData("redeem_status", redeem_status);
        cmd.addData("unique_id",uniqueid);
        cmd.addData("redeem_time",redeem_time);
        cmd.addData("mobile",mobile);
        // The reply is parsed as ResponseAllOrderList and delivered to this activity's
        // onWSResultEvent, not to the adapter.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                ResponseAllOrderList.class, this).execute();

    }


    private void setList() {
        if (orderList.size() > 0) {
            txtNoChannel.setVisibility(View.GONE);
            lvorderlist.setVisibility(View.VISIBLE);
            // A new adapter is built on every result, which resets the list to the top; the
            // setSelection call below restores the position.
            adapter = new PaymentAdminAdapter(this, orderList);
            lvorderlist.setAdapter(adapter);
            if(isSet){
                lvorderlist.setSelection(postion);
            }else {
                lvorderlist.setSelection(value);
            }
        } else {
            // An empty result hides the list and shows the no-data text in its place.
            txtNoChannel.setVisibility(View.VISIBLE);
            lvorderlist.setVisibility(View.GONE);

        }

    }



    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("get_all_order_list")) {
                // Offset 0 marks a fresh query, so old rows are dropped; any other offset would
                // append to the rows already shown.
                if (offset == 0)
                    orderList.clear();
                ResponseAllOrderList respnse = (ResponseAllOrderList) nResponse.data;
                for (AllOrderListModel list : respnse.getOrder_list())
                    orderList.add(list);
                setList();
            }
        }else {
            // On failure the current rows stay; setList runs only when nothing is loaded, so the
            // no-data text appears.
            if(orderList.size()==0){
                orderList.clear();
                setList();
            }
        }
    }

    /**
     * Implements its own WSEventListener so that replies to redeem changes come here, not to the
     * activity's handler.
     */
    public class PaymentAdminAdapter extends BaseAdapter implements WSEventListener {
        private LayoutInflater mInflater;
        private Context context;
        ArrayList<AllOrderListModel> data;
        /**
         * Index of the row whose status change is in flight; the reply handler passes it to
         * orderList for scrolling.
         */
        int pos;
        public PaymentAdminAdapter(Context context, ArrayList<AllOrderListModel> alImage) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
            this.data = alImage;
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates a row and caches its views in a ViewHolder only when no recycled view is
            // offered; recycled rows reuse the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.payment_admin_list_item, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.imgcompleted = (ImageView) convertView.findViewById(R.id.imgcompleted);
                holder.imgpending = (ImageView) convertView.findViewById(R.id.imgpending);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.mobile = (TextView) convertView.findViewById(R.id.mobile);
                holder.uid = (TextView) convertView.findViewById(R.id.uid);
                holder.qty = (TextView) convertView.findViewById(R.id.qty);
                holder.redeemStatus = (TextView) convertView.findViewById(R.id.redeemStatus);
                holder.redeemstatusno = (TextView) convertView.findViewById(R.id.redeemstatusno);

                holder.Amount = (TextView) convertView.findViewById(R.id.Amount);
                holder.dateposted = (TextView) convertView.findViewById(R.id.dateposted);
                holder.llredeem=(LinearLayout)convertView.findViewById(R.id.llredeem);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            Util.loadImage(holder.image, data.get(position).getImage_path(), R.drawable.defoult_img1);
            holder.title.setText(data.get(position).getTitle());
            holder.mobile.setText(data.get(position).getMobile());
            holder.uid.setText(data.get(position).getUnique_id());
            holder.Amount.setText(data.get(position).getTotal_amount());
            holder.dateposted.setText(data.get(position).getCreated());
            // A status equal to YES, ignoring case, shows the redeemed label; any other value
            // shows the tappable not-redeemed label.
            if (data.get(position).getRedeem_status().equalsIgnoreCase("YES")){
                holder.redeemStatus.setVisibility(View.VISIBLE);
                holder.redeemstatusno.setVisibility(View.GONE);
            }else {
                holder.redeemStatus.setVisibility(View.GONE);
                holder.redeemstatusno.setVisibility(View.VISIBLE);
            }
            // The listener is set again on every bind, so a recycled row changes the order at its
            // current position, not at the position it showed before.
            holder.redeemstatusno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    change_order_redeem_status(position);
                }
            });
            // FAILED transactions hide the redeem area with INVISIBLE, which keeps its space so
            // row layouts stay the same height.
            if (data.get(position).getTransaction_status().equalsIgnoreCase("FAILED")){
                holder.llredeem.setVisibility(View.INVISIBLE);
            }
            else{
                holder.llredeem.setVisibility(View.VISIBLE);
            }
            // Concatenating with "" passes a String; passing an int to setText would be treated as
            // a string resource id.
            holder.qty.setText("" + data.get(position).getQuantity());

            // Only SUCCESS shows the completed icon; every other transaction status, FAILED
            // included, shows the pending icon.
            if (data.get(position).getTransaction_status().equalsIgnoreCase("SUCCESS")) {
                holder.imgpending.setVisibility(View.GONE);
                holder.imgcompleted.setVisibility(View.VISIBLE);
            } else {
                holder.imgpending.setVisibility(View.VISIBLE);
                holder.imgcompleted.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Records the row index for the reply and sends that order's id, with no response class
         * since only success is checked.
         */
        private void change_order_redeem_status(int position) {
            pos=position;
            Util.showProDialog(context);

            Cmd cmd = new ChangeOrderRedeemStatus();
            cmd.addData("app_payment_transaction_id", data.get(position).getId());
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                    null, this).execute();

        }

        @Override
        public void onWSResultEvent(NetworkResponse nResponse) {
            Util.dimissProDialog();
            if(nResponse.isSuccess()){
                if(nResponse.action.equals("change_order_redeem_status")){
                    // After a successful change, reloads from offset 0 with no filters and isSet
                    // true, so setList scrolls to the changed row; active filters are not kept.
                    orderList(0,"","","","",true,pos);
                }
            }
        }

        /**
         * Caches the row's child views so getView skips findViewById on recycled rows.
         */
        private class ViewHolder {
            private ImageView image,imgpending,imgcompleted;
            private TextView title,mobile,uid,qty,redeemStatus,redeemstatusno,Amount,dateposted;
            private LinearLayout llredeem;
        }
    }
}
