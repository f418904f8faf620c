/*
 * Fills a ListView with Facebook posts, one row per post showing the message, the created time and
 * a picture loaded with Picasso. Rows reuse recycled views through a ViewHolder stored in the
 * view's tag, so findViewById runs only when a new row is inflated. The adapter also receives web
 * service results: it dismisses the progress dialog and toasts the server message, and after a
 * successful cancel_collaborator_request it asks the AddCollaborator context to remove the row at
 * pos.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AddCollaborator;
import com.selnero.doctor.twohundredseventy.datamodels.FacebookPost;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.utilities.FontTypeface;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FacebookAdapter extends BaseAdapter implements WSEventListener {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<FacebookPost> data;

    public FacebookAdapter(Context context, ArrayList<FacebookPost> data) {

        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);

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
        // Row ids are plain positions, so an id is tied to a place in the list rather than to a
        // particular post.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means no recycled row is available; otherwise the holder stored in
        // the view's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.my_facebook_list_row_item, null);

            holder.txtContactNumber = (TextView) convertView.findViewById(R.id.txtcontactnumber);
            holder.imgVChannelIcon = (ImageView) convertView.findViewById(R.id.imgVChannelIcon);
            holder.txtCollaboratorStatus = (TextView) convertView.findViewById(R.id.txtCollaboratorStatus);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }



        // Typeface and texts are set on every bind, because a recycled row still carries the
        // previous post's values.
        holder.txtContactNumber.setTypeface(FontTypeface.getTypeFace(context,"Roboto-Light.ttf"));

        holder.txtCollaboratorStatus.setText(data.get(position).getCreated_time());
        holder.txtContactNumber.setText(data.get(position).getMessage());

        // Picasso targets the holder's ImageView, so any earlier load into a recycled row is
        // replaced by this post's picture.
        Picasso.with(context).load(data.get(position).getPicture()).into(holder.imgVChannelIcon);

        return convertView;
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The progress dialog is dismissed before the result is checked, so it closes on success
        // and on failure alike.
        Util.dimissProDialog();
        // Failures toast the server message for any action; successful actions other than the two
        // named ones show nothing.
        if (nResponse.isSuccess()) {
            if ((nResponse.action).equals("change_collaborator_role")) {
                Util.showCenteredToast(context, nResponse.getMessage());
            } else if ((nResponse.action).equals("cancel_collaborator_request")) {
                Util.showCenteredToast(context, nResponse.getMessage());
                ((AddCollaborator) context).removeItem(pos);
            }

        } else {
            Util.showCenteredToast(context, nResponse.getMessage());
        }
    }

    /**
     * Row index passed to AddCollaborator.removeItem after a successful
     * cancel_collaborator_request; in that case the context must be an AddCollaborator.
     */
    int pos;

    class ViewHolder {
        private TextView txtContactNumber, txtCollaboratorStatus;
        private ImageView imgVChannelIcon;
    }

}
