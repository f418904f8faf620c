/*
 * Lists payment plans in a ListView, binding each row's title, last date, price, discount and
 * banner. It toggles the home delivery, last date, discount and free markers from the model's
 * YES/NO strings and payment type. Rows are recycled through a holder kept in the view's tag. It
 * also acts as a web-service listener for collaborator role changes: change_collaborator_role
 * posts a command with this adapter as callback, and onWSResultEvent closes the progress dialog
 * and shows the server message. The Context must be an AddCollaborator for the cancel-request
 * result path.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AddCollaborator;
import com.selnero.doctor.twohundredseventy.datamodels.PaymentListModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDChangeCollaboratorRole;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class PaymentFactoryListAdapter extends BaseAdapter implements WSEventListener {
    private LayoutInflater layoutInflater;
    private ArrayList<PaymentListModel> data;
    private Context context;
    String role;
    /**
     * Index that the cancel-request result passes to AddCollaborator.removeItem.
     */
    int pos;
    boolean userSelect;

    public PaymentFactoryListAdapter(Context context, ArrayList<PaymentListModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.payment_row_item, parent, false);
            holder.homedelivery = view.findViewById(R.id.homedelivery);
            holder.lastdate = view.findViewById(R.id.lastdate);
            holder.title = view.findViewById(R.id.title);
            holder.price = view.findViewById(R.id.price);
            holder.discount = view.findViewById(R.id.discount);
            holder.free = view.findViewById(R.id.free);
            holder.rllastdate = view.findViewById(R.id.rllastdate);
            holder.rlcutdiscount = view.findViewById(R.id.rlcutdiscount);
            holder.image = view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.lastdate.setText(data.get(position).getLast_date() + "");
        holder.title.setText(data.get(position).getTitle() + "");
        // The discount text is filled only when the flag is exactly "YES", case-sensitive, while
        // the discount row's visibility below matches "YES" case-insensitively.
        if (data.get(position).getDiscount_enable().equals("YES")) {
            holder.discount.setText(data.get(position).getAmount() + "");
        }
        // A null or empty total shows as "0" instead of the string "null" or a blank.
        if (data.get(position).getTotal_amount() != null && !data.get(position).getTotal_amount().equals("")) {
            holder.price.setText(data.get(position).getTotal_amount() + "");
        } else {
            holder.price.setText("0");
        }
        if (data.get(position).getHome_delivery().equalsIgnoreCase("YES")) {
            holder.homedelivery.setVisibility(View.VISIBLE);
        } else {
            holder.homedelivery.setVisibility(View.GONE);
        }
        if (data.get(position).getShow_last_date().equalsIgnoreCase("YES")) {
            holder.rllastdate.setVisibility(View.VISIBLE);
        } else {
            holder.rllastdate.setVisibility(View.GONE);
        }
        if (data.get(position).getDiscount_enable().equalsIgnoreCase("YES")) {
            holder.rlcutdiscount.setVisibility(View.VISIBLE);
        } else {
            holder.rlcutdiscount.setVisibility(View.GONE);

        }
        // This block runs after the discount block and can override it: a FREE plan with
        // discount_enable "YES" has its discount row made visible and then hidden again, and so
        // does an AMOUNT plan whose amount type is not ADMIN_DEFINED.
        if (data.get(position).getPayment_type().equalsIgnoreCase("FREE")) {
            holder.free.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.GONE);
            holder.rlcutdiscount.setVisibility(View.GONE);
        } else if (data.get(position).getPayment_type().equalsIgnoreCase("AMOUNT")) {
            // Only ADMIN_DEFINED amounts show a price; any other amount type hides both the price
            // and the free marker.
            if (data.get(position).getAmount_type().equalsIgnoreCase("ADMIN_DEFINED")) {
                holder.free.setVisibility(View.GONE);
                holder.price.setVisibility(View.VISIBLE);
            } else {
                holder.free.setVisibility(View.GONE);
                holder.price.setVisibility(View.GONE);
                holder.rlcutdiscount.setVisibility(View.GONE);
            }
        }

        Util.loadImage(holder.image, data.get(position).getImage_path(), R.drawable.payment_banner);


        return view;
    }

    /**
     * Opens a progress dialog that onWSResultEvent closes, then posts the role and col_id fields
     * with this adapter as the result listener.
     */
    public void change_collaborator_role(String role, String col_id) {
        Util.showProDialog(context);
        Cmd cmd = new CMDChangeCollaboratorRole();
        cmd.addData("role", role);
        cmd.addData("col_id", col_id);

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute(new Void[0]);
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The dialog is dismissed before the success check, so it closes on both success and
        // failure.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {

            // The action name selects the follow-up: a role change only shows a toast, while a
            // cancelled request also removes the row at pos from the AddCollaborator screen.
            if (nResponse.action.equals("change_collaborator_role")) {
                Util.showCenteredToast(context, nResponse.getMessage());
            } else if (nResponse.action.equals("cancel_collaborator_request")) {
                Util.showCenteredToast(context, nResponse.getMessage());
                ((AddCollaborator) context).removeItem(pos);
            }

        } else {
            Util.showCenteredToast(context, nResponse.getMessage());
        }
    }

    class ViewHolder {
        private ImageView homedelivery, image;
        private TextView lastdate, title, price, discount, free;
        private RelativeLayout rllastdate, rlcutdiscount;
    }
}
