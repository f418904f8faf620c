/*
 * Backs a ListView of support tickets and sends ticket delete and status-change requests to the
 * web service. Row buttons are shown from the ticket's is_owner and is_app_owner flags. Delete
 * posts at once, while a status change first opens a dialog whose comment, spinner status and
 * optional uploaded file name feed changeStatus. Both requests report to onWSResultEvent, which
 * closes the progress dialog and asks the hosting activity to remove the row or reload the list.
 * The fields pos, status, comment and dialog carry state between these steps, and context is cast
 * to ComplaintList throughout, so it must be that activity.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.ComplaintList;
import com.selnero.doctor.twohundredseventy.datamodels.TicketGetListModal;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDupdate_ticket_status;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.network.cmds.CmdDelteTickit;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class TicketListAdapter extends BaseAdapter implements WSEventListener{

    /**
     * pos records the row whose delete is pending, so the response handler knows which item to
     * remove.
     */
    int pos,pos1;
    private ArrayList<TicketGetListModal> data;
    private LayoutInflater layoutInflater;
    private Context context;
    String role;
    /**
     * Holds the last value chosen in the status spinner, and changeStatus sends it exactly as
     * stored.
     */
    String status;
    boolean userSelect;
    Dialog dialog;
    EditText comment;
    public ImageView imgVCCProfile;
    public TicketListAdapter(Context context, ArrayList<TicketGetListModal> data) {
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
        // Positions serve as ids, so an id changes when rows before it are added or removed.
        return position;
    }

    class ViewHolder {
        private TextView title,date,mobile,status,type,delete,edit,updatestatus;
        private ImageView image;

    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
       final ViewHolder holder;
        // A new row inflates its views once and stores the holder in the view tag, and recycled
        // rows reuse that holder. Every field below must therefore be set on each call, or a
        // previous ticket's values would remain.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.ticket_list_item, parent, false);
            holder.title = convertView.findViewById(R.id.title);
            holder.date = convertView.findViewById(R.id.date);
            holder.mobile = convertView.findViewById(R.id.mobile);
            holder.status = convertView.findViewById(R.id.status);
            holder.type = convertView.findViewById(R.id.type);
            holder.delete = convertView.findViewById(R.id.delete);
            holder.edit = convertView.findViewById(R.id.edit);
            holder.updatestatus = convertView.findViewById(R.id.updatestatus);
            holder.image = convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(data.get(position).getIs_owner().equalsIgnoreCase("YES")){
            holder.delete.setVisibility(View.VISIBLE);
        }else {
            holder.delete.setVisibility(View.GONE);
        }
        if(data.get(position).getIs_app_owner().equalsIgnoreCase("YES")){
            holder.updatestatus.setVisibility(View.VISIBLE);
        }else {
            holder.updatestatus.setVisibility(View.GONE);
        }
        // Listeners are replaced on every call, so they capture this call's position and not the
        // one the recycled view was first built for.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos=position;
             deletTickit(position);
            }
        });
        holder.updatestatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos1 = position;
                add_dialog(position);
            }
        });

        holder.title.setText(data.get(position).getDescription());

        holder.mobile.setText(data.get(position).getCreated_by());

        holder.status.setText(data.get(position).getStatus());

        holder.type.setText(data.get(position).getType());

        holder.date.setText(data.get(position).getDate());

        Util.loadImage(holder.image, data.get(position).getImage(), R.drawable.defoult_img1);
        return convertView;
    }

    public void deletTickit(int pos) {
        Util.showProDialog(context );
        // The ticket id is the only field sent. The result arrives in onWSResultEvent with the
        // action delete_ticket.
        Cmd cmd = new CmdDelteTickit();
        cmd.addData("ticket_id", data.get(pos).getId());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    public void changeStatus(int pos) {
        // An empty comment stops the request with a toast. When the activity holds a file name,
        // media_path is the upload base URL followed by that name. Otherwise an empty path is
        // sent, and all other fields are the same in both branches.
        if (comment.getText().toString().length() > 0) {
            if(((ComplaintList)context).fileName!=null){
                String _finalUrl = "https://uploads.example/" + ((ComplaintList)context).fileName;
                Util.showProDialog(context );
                Cmd cmd = new CMDupdate_ticket_status();
                cmd.addData("ticket_id", data.get(pos).getId());
                cmd.addData("status", status);
                cmd.addData("comment", comment.getText().toString());
                cmd.addData("media_path", _finalUrl);
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
            }else {
                Util.showProDialog(context );
                Cmd cmd = new CMDupdate_ticket_status();
                cmd.addData("ticket_id", data.get(pos).getId());
                cmd.addData("status", status);
                cmd.addData("comment", comment.getText().toString());
                cmd.addData("media_path", "");
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
            }

        } else {
            Toast.makeText(context, "Please Enter Comment", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The progress dialog is closed first for every response, success or failure. A failure
        // only shows the server message, so the status dialog stays open for another try.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {

            if (nResponse.action.equals("update_ticket_status")) {

                // After a status change, the list is reloaded with the type and status extras the
                // activity was started with, and only then is the dialog closed.
                Util.showCenteredToast(context, nResponse.getMessage());
                ((ComplaintList)context).getlist(((ComplaintList)context).getIntent().getStringExtra("type"),((ComplaintList)context).getIntent().getStringExtra("status"), "");
                dialog.dismiss();
            }else if(nResponse.action.equals("delete_ticket")){

                // The activity removes the row saved in pos when delete was tapped.
                Util.showCenteredToast(context, nResponse.getMessage());
                ((ComplaintList)context).removeItem(pos);
            }


        } else {

            Util.showCenteredToast(context, nResponse.getMessage());
        }

    }

    private void add_dialog(final int pos) {
        // fileName is cleared before the dialog opens, so an image picked for an earlier ticket is
        // not sent with this one. Tapping the dialog image asks the activity to pick a new one,
        // and changeStatus later reads the activity's fileName.
        Util.hideKeyBordOnStartup(context);
        ((ComplaintList)context).fileName=null;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ticket_status_popup);
        dialog.setCancelable(true);
        comment = (EditText) dialog.findViewById(R.id.comment);
        imgVCCProfile = (ImageView) dialog.findViewById(R.id.imgVCCProfile);
        imgVCCProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ComplaintList)context).selectImage();
            }
        });
        Spinner spinner=(Spinner) dialog.findViewById(R.id.statusspinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.tickits, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // status changes only when the spinner reports a selection. Until then it keeps whatever
        // value it held before.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                status = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Submit does not close the dialog itself. The dialog closes in the success branch of
        // onWSResultEvent or through the cross button.
        TextView submit = (TextView) dialog.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus(pos);
            }
        });
        TextView cross = (TextView) dialog.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
