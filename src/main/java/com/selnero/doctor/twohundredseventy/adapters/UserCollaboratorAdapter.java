/*
 * Lists collaborator entries in an Android list adapter, showing each row's mobile number, role
 * and status, with accept and decline buttons visible only while the status is "PENDING" (ignoring
 * case). Tapping either button stores the row index in pos and posts an AcceptCollaboratorRequest
 * with that row's col_id and the status "ACTIVE" or "DECLINE", behind a progress dialog. The
 * adapter is its own WSEventListener. A successful "accept_collaborator_request" response shows
 * the server message and asks the hosting UserCollaborator activity to reload its list, so the
 * context must be that activity. A failed response shows the message only.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.UserCollaborator;
import com.selnero.doctor.twohundredseventy.datamodels.CollaboratorList;
import com.selnero.doctor.twohundredseventy.datamodels.CollaboratorResponse;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.AcceptCollaboratorRequest;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class UserCollaboratorAdapter extends BaseAdapter implements WSEventListener {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<CollaboratorList> data;
    String role;

    /**
     * Index of the row whose accept or decline button was tapped last; the click listeners set it
     * just before calling acceptCollaboratorRequest, which reads it.
     */
    int pos;

    public UserCollaboratorAdapter(Context context, ArrayList<CollaboratorList> data) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);


    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are plain positions, so an id is only meaningful for the current contents of
        // data.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // Child views are looked up and cached in a ViewHolder tagged on the row only when no
        // recycled view is passed in; recycled rows take the holder back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.user_collaborator_list_row, viewGroup, false);
            holder.txtContactNumber = (TextView) view.findViewById(R.id.txtcontactnumber);
            holder.accept = (TextView) view.findViewById(R.id.accept);
            holder.decline = (TextView) view.findViewById(R.id.decline);
            holder.txtCollaboratorStatus = (TextView) view.findViewById(R.id.txtCollaboratorStatus);
            holder.role=(TextView)view.findViewById(R.id.role);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both branches set visibility because a recycled row keeps the previous row's state.
        // INVISIBLE rather than GONE keeps the buttons' space, so rows keep the same layout.
        if (data.get(position).getCol_status().equalsIgnoreCase("PENDING")) {
            holder.accept.setVisibility(View.VISIBLE);
            holder.decline.setVisibility(View.VISIBLE);
        } else {

            holder.accept.setVisibility(View.INVISIBLE);
            holder.decline.setVisibility(View.INVISIBLE);
        }


        // The listeners are replaced on every bind so they capture this call's position, and the
        // status is read again at click time from data.
        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.get(position).getCol_status().equalsIgnoreCase("PENDING")) {
                    pos = position;
                    acceptCollaboratorRequest("ACTIVE");
                }

            }
        });
        holder.decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.get(position).getCol_status().equalsIgnoreCase("PENDING")) {
                    pos = position;
                    acceptCollaboratorRequest("DECLINE");
                }
            }
        });


        // Concatenating with "" turns a null status into the text "null" instead of passing null
        // to setText.
        holder.txtCollaboratorStatus.setText("" + data.get(position).getCol_status());
        holder.txtContactNumber.setText(data.get(position).getCol_mobile());
        holder.role.setText(data.get(position).getCol_role());




        return view;
    }


    /**
     * Sends data.get(pos).getCol_id() with the given action, so pos must be a valid index of data.
     * The reply arrives later in onWSResultEvent, parsed as CollaboratorResponse.
     */
    public void acceptCollaboratorRequest(String action) {
        Util.showProDialog(context);
        Cmd cmdReq = new AcceptCollaboratorRequest();
        cmdReq.addData("col_id", data.get(pos).getCol_id());
        cmdReq.addData("status", action);
        WSInteraction ws = WSInteraction.getInstance("post", cmdReq.getJsonData(), cmdReq.getCmd(), CollaboratorResponse.class, this);
        ws.execute();

    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The dialog is dismissed before branching so it closes on both outcomes. A successful
        // response with any other action produces neither a toast nor a reload.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {

            if (nResponse.action.equals("accept_collaborator_request")) {
                Util.showCenteredToast(context, nResponse.getMessage());
                ((UserCollaborator) context).getUserCollaboratorList();
            }
        } else {

            Util.dimissProDialog();
            Util.showCenteredToast(context, nResponse.getMessage());
        }
    }

    class ViewHolder {
        TextView txtContactNumber, accept, decline, txtCollaboratorStatus,role;

    }
}
